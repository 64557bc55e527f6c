package com.calrofen.groupon.base;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.calrofen.groupon.common.BitmapUtils;
import com.calrofen.groupon.common.a.b.e_2;
import com.calrofen.groupon.common.a.b.g_2;
import com.calrofen.groupon.common.download.StartPageLoader;
import com.calrofen.groupon.common.util.AppLog;
import com.calrofen.groupon.common.util.AppRuntime;
import com.calrofen.groupon.common.util.DensityUtils;
import com.calrofen.groupon.common.util.LocationManager;
import com.calrofen.groupon.common.util.NetworkManager;
import com.calrofen.groupon.net.RequestDispatcher;

public class GrouponApplication extends Application {
  public static Context appContext;

  public static Context getAppContext() {
    return appContext;
  }

  /**
   * 配置ImageLoader
   */
  public static void initImageLoader(Context context) {
    g_2 config = new g_2.a_2(context)
            .b(3)
            .a()
            .b(new com.calrofen.groupon.common.a.a.a.b.b())
            .a(com.calrofen.groupon.common.a.b.a.g.LIFO)
            .a(new com.calrofen.groupon.common.a.b.d.a_2(context))
            .b()
            .c();

    e_2.a().a(config);

  }

  @Override
  protected void attachBaseContext(Context base) {
   // MultiDex must be installed before super.attachBaseContext so classes in secondary dex files
   // can load afterwards.
   MultiDex.install(base);
    super.attachBaseContext(base);
  }

  @Override
  public void onCreate() {
    // Set before super.onCreate and the initialisers below, which may read it.
    appContext = getApplicationContext();
    super.onCreate();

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

    // Until this runs, getInstanceAndRefresh skips the network refresh and getDid cannot reach
    // preferences.
    AppConfig.getInstance().setAppContext(appContext);

    BitmapUtils.setAppContext(getApplicationContext());

    StartPageLoader.getInstance().setContext(getApplicationContext());

  }


}
