/*
 * Thin facade over Universal Image Loader. The displayImage overloads build per-call options and
 * pass a normalised URI to the library's singleton; clearCache empties its caches and the cache
 * folder; getCachePath looks up the disk-cached file for a URL. Local paths starting with "/" are
 * turned into file URIs in every method, so cache keys match what was displayed.
 */
package com.calrofen.groupon.common.util;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import java.io.File;

/**
 * 图片加载, 封装Universal Image Loader (在GrouponApplication.initImageLoader中配置)
 */
public class ImageLoader {

    private static ImageLoader instance;

    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null)
                    instance = new ImageLoader();
            }
        }
        return instance;
    }

    private ImageLoader() {
    }

    /**
     * With the loader's default options, as Universal Image Loader's own displayImage(uri, view):
     * nothing is cached, so a URL that serves a new picture each time (the login captcha) is
     * fetched again on every call.
     */
    public void displayImage(String url, ImageView imageView) {
        getConfig().displayImage(toUri(url), imageView);
    }

    /**
     * defaultResId is shown while loading, for an empty url and on failure; 0 means none.
     */
    public void displayImage(String url, ImageView imageView, int defaultResId) {
        // A radius of 0 means square corners.
        displayImage(url, imageView, defaultResId, 0);
    }

    /**
     * cornerRadiusPx above 0 rounds the corners; a radius of half the view size or more gives a
     * circle.
     */
    public void displayImage(String url, ImageView imageView, int defaultResId, int cornerRadiusPx) {
        // Options are built fresh for each call, and memory and disk caching are always on here,
        // unlike in the two-argument overload.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true);
        // One resource covers the loading, empty-URI and failure states together.
        if (defaultResId != 0) {
            builder.showImageOnLoading(defaultResId)
                    .showImageForEmptyUri(defaultResId)
                    .showImageOnFail(defaultResId);
        }
        if (cornerRadiusPx > 0) {
            builder.displayer(new RoundedBitmapDisplayer(cornerRadiusPx));
        }
        getConfig().displayImage(toUri(url), imageView, builder.build());
    }

    /**
     * Clears the memory and disk caches, and empties the disk cache directory's sub-folders
     * (other loaders' caches, which the cache size counts too).
     */
    public void clearCache() {
        getConfig().clearMemoryCache();
        getConfig().clearDiskCache();
        // Runs after clearDiskCache to delete files the library's cache does not track; the
        // folders themselves are kept.
        emptyFolders(getConfig().getDiskCache().getDirectory());
    }

    /**
     * Deletes every file under dir at any depth, including files directly in dir, but leaves the
     * directories. listFiles returns null for a missing or unreadable dir, and that branch then
     * ends quietly.
     */
    private static void emptyFolders(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    emptyFolders(file);
                } else {
                    file.delete();
                }
            }
        }
    }

    /**
     * The underlying Universal Image Loader, which GrouponApplication initialises at start.
     */
    public com.nostra13.universalimageloader.core.ImageLoader getConfig() {
        return com.nostra13.universalimageloader.core.ImageLoader.getInstance();
    }

    /**
     * Absolute path of the disk-cached file for url, or null when it is not cached.
     */
    public String getCachePath(String url) {
        if (url == null || url.length() == 0) {
            return null;
        }
        // The same toUri mapping used for display is needed here, or a local path would miss its
        // cache entry.
        File file = DiskCacheUtils.findInCache(toUri(url), getConfig().getDiskCache());
        return file == null ? null : file.getAbsolutePath();
    }

    /**
     * Plain local paths get the "file://" scheme the loader needs.
     */
    private String toUri(String url) {
        if (url != null && url.startsWith("/")) {
            return "file://" + url;
        }
        return url;
    }
}
