/*
 * Sets up process-wide services when the application starts and tracks open activities so they can
 * all be finished at once. onCreate publishes the static context and instance and registers a
 * tracker that adds activities when created and removes them when destroyed. It then initializes
 * logging, networking, location and image loading, and hands the context to AppConfig, BitmapUtils
 * and StartPageLoader. exitApp finishes every tracked activity.
 */
package com.calrofen.groupon.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.multidex.MultiDex;

import com.calrofen.groupon.common.BitmapUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.calrofen.groupon.common.download.StartPageLoader;
import com.calrofen.groupon.common.util.AppLog;
import com.calrofen.groupon.common.util.AppRuntime;
import com.calrofen.groupon.common.util.DensityUtils;
import com.calrofen.groupon.common.util.LocationManager;
import com.calrofen.groupon.common.util.NetworkManager;
import com.calrofen.groupon.net.RequestDispatcher;

import java.util.ArrayList;
import java.util.List;

public class GrouponApplication extends Application {
  /**
   * Set in onCreate and null before it runs.
   */
  public static Context appContext;

  private static GrouponApplication instance;

  /**
   * Activities that are created and not yet destroyed, oldest first.
   */
  private final List<Activity> activities = new ArrayList<Activity>();

  public static Context getAppContext() {
    return appContext;
  }

  public static GrouponApplication getInstance() {
    return instance;
  }

  /**
   * Finishes every open activity. The process itself is left to the system.
   */
  public void exitApp() {
    // Iterates over a copy, because finishing leads to onActivityDestroyed removing entries from
    // the live list. Walking backwards finishes the newest activity first, and activities already
    // finishing are skipped.
    List<Activity> open = new ArrayList<Activity>(activities);
    for (int i = open.size() - 1; i >= 0; i--) {
      if (!open.get(i).isFinishing()) {
        open.get(i).finish();
      }
    }
  }

  /**
   * 配置ImageLoader
   */
  public static void initImageLoader(Context context) {
    // Loads images at thread priority 3 with the newest requests first (LIFO), keeps one cached
    // size per image in memory, and names disk cache files by MD5 hash.
    ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
            .threadPriority(3)
            .denyCacheImageMultipleSizesInMemory()
            .diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator())
            .tasksProcessingOrder(com.nostra13.universalimageloader.core.assist.QueueProcessingType.LIFO)
            .imageDownloader(new com.nostra13.universalimageloader.core.download.BaseImageDownloader(context))
            .writeDebugLogs()
            .build();

    ImageLoader.getInstance().init(config);

  }

  @Override
  protected void attachBaseContext(Context base) {
   // Runs before onCreate, so classes in secondary dex files can be loaded by the time onCreate
   // initializes services.
   MultiDex.install(base);
    super.attachBaseContext(base);
  }

  @Override
  public void onCreate() {
    // The static context and instance are set before anything else, so the later init calls can
    // already read them.
    appContext = getApplicationContext();
    instance = this;
    super.onCreate();

    // Registered before the rest of the setup, so every activity created afterwards is recorded.
    registerActivityLifecycleCallbacks(new ActivityTracker(activities));

    AppLog.enabled = true;

    RequestDispatcher.init();

    AppRuntime.init();
    AppRuntime.attach(this);

    //init map location
    LocationManager.getInstance().init(appContext);

    NetworkManager.getInstance().init(getApplicationContext());

    // init image loader
    initImageLoader(getApplicationContext());

    DensityUtils.init(getApplicationContext());

    // Gives AppConfig the static context that getDid and saveDid need; the getInstance call here
    // creates the singleton without device info.
    AppConfig.getInstance().setAppContext(appContext);

    BitmapUtils.setAppContext(getApplicationContext());

    StartPageLoader.getInstance().setContext(getApplicationContext());

  }

  /**
   * Keeps the list of open activities for exitApp.
   */
  private static class ActivityTracker implements ActivityLifecycleCallbacks {
    /**
     * The same list object the application owns, not a copy, so exitApp sees every add and remove.
     */
    private final List<Activity> activities;

    ActivityTracker(List<Activity> activities) {
      this.activities = activities;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
      activities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
      activities.remove(activity);
    }
  }

}
