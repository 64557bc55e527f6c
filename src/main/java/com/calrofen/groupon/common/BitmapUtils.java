/*
 * Decodes, shrinks and saves bitmaps as PNG files. loadThumbnail reads a content Uri through the
 * shared application context and crops it to a target size. compressImageFile subsamples an image
 * file and hands the result to saveBitmapAsPng, which writes it into a fixed folder on external
 * storage. saveBitmap writes to a path or folder given by the caller and returns the path it
 * wrote.
 */
package com.calrofen.groupon.common;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Environment;
import android.text.format.DateFormat;

import com.calrofen.groupon.common.util.DensityUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class BitmapUtils {

	/**
	 * Must be set through setAppContext before loadThumbnail runs; it is read without a null
	 * check, so an unset context fails at getContentResolver.
	 */
	private static Context appContext;
	
	public static void setAppContext(Context context) {
		appContext = context;
	}

	/**
	 * Decodes twice: a bounds-only pass to learn the size, then a subsampled pass, then a center
	 * crop to exactly tw by th. Both must be positive, since they are divisors.
	 */
	public static Bitmap loadThumbnail(Uri uri, int tw, int th) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;

		ContentResolver cs = appContext.getContentResolver();
		Bitmap bmp = null;
		InputStream in = null;
		try {
			in = cs.openInputStream(uri);
			bmp = BitmapFactory.decodeStream(in, null, opts);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			IoUtils.closeQuietly(in);
		}

		opts.inJustDecodeBounds = false;
		int w = opts.outWidth;
		int h = opts.outHeight;
		int size = 1;
		// The smaller integer ratio is used so that neither side falls below the target: 4000x2000
		// into 200x200 gives ratios 20 and 10, so size is 10, and the 400x200 decode is then
		// cropped to 200x200.
		if (w / tw >= h / th)
			size = h / th;
		else
			size = w / tw;
		// A ratio of 0 means the source is smaller than the target on some side, so the image is
		// decoded at full size.
		if (size <= 0)
			size = 1;
		opts.inSampleSize = size;

		try {
			in = cs.openInputStream(uri);
			bmp = BitmapFactory.decodeStream(in, null, opts);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			IoUtils.closeQuietly(in);
		}

		// OPTIONS_RECYCLE_INPUT frees the decoded bitmap once the crop is made from it, so only
		// the returned bitmap may be used.
		bmp = ThumbnailUtils.extractThumbnail(bmp, tw, th, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		return bmp;
	}

	/**
	 * Returns the full path of the written file, or an empty string when the file cannot be
	 * opened, for example when mkdirs failed. Names are only precise to the second, so two saves
	 * within one second use the same name.
	 */
	public static String saveBitmapAsPng(Bitmap bitmap) {
		DateFormat df = new DateFormat();
		String filename = df.format("yyyyMMdd_HHmmss", Calendar.getInstance(Locale.CHINA)) + ".png";
		String savedir = getUploadPictureSavePath();
		File pic = new File(savedir);
		if (!pic.isDirectory()) {
			pic.mkdirs();
		}
		FileOutputStream out = null;
		try {
			savedir += filename;
			out = new FileOutputStream(savedir);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			return savedir;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.flush();
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return "";
	}

	private static String getUploadPictureSavePath() {
		return Environment.getExternalStorageDirectory() + "/ZZMerchant/picture/upload/";
	}

	public static String compressImageFile(String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		// Each is the integer ratio of a side to DensityUtils.dpToPx(480); sampleSize is the
		// smaller ratio divided by 1.5 and truncated, with a floor of 1.
		int h = opts.outHeight / DensityUtils.dpToPx(480);
		int w = opts.outWidth / DensityUtils.dpToPx(480);
		int sampleSize = (int) (h / 1.5);
		if (h > w) sampleSize = (int) (w / 1.5);
		if (sampleSize < 1) sampleSize = 1;
		opts.inSampleSize = sampleSize;
		opts.inJustDecodeBounds = false;
		Bitmap bm = BitmapFactory.decodeFile(path, opts);
		// After the full decode, outWidth and outHeight hold the decoded size, so the size is
		// divided by sampleSize a second time: with sampleSize 2, a 4000x3000 file decodes to
		// 2000x1500 and is cut to 1000x750.
		bm = ThumbnailUtils.extractThumbnail(bm, opts.outWidth / sampleSize, opts.outHeight / sampleSize);
		return saveBitmapAsPng(bm);
	}

    /**
     * With isDir, path is a folder and the file is named by the current time as
     * yyyyMMddHHmmss.png; otherwise path is the file itself and must have a parent. Missing
     * folders are made through FilePathManager. PNG is lossless, so the quality of 80 has no
     * effect.
     */
    public static String saveBitmap(String path, boolean isDir, Bitmap bitmap) throws IOException {
        File file;
        if (isDir) {
            File dir = new File(path);
            Date date = new Date();
            SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
            String nowFileName = df.format(date) + ".png";
            if (!dir.exists()) {
            	FilePathManager.getInstance().mkdirsIfAbsent(dir);
            }
            file = new File(dir, nowFileName);
        } else {
            file = new File(path);
            if (!file.getParentFile().exists()) {
            	FilePathManager.getInstance().mkdirsIfAbsent(file.getParentFile());
            }
        }

        FileOutputStream fileOutputStream = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 80, fileOutputStream);
        IoUtils.closeQuietly(fileOutputStream);

        return file.getPath();
    }

}
