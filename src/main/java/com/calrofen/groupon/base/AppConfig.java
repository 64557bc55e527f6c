/*
 * Holds app and device state in a lazily created singleton: device details from initDeviceInfo, a
 * device id kept in shared preferences and in a file on external storage, and the user's session
 * and user ids. Callers get the instance through getInstance or getInstanceAndRefresh, and the
 * latter also re-reads network type and operator once more than six seconds have passed.
 * fillAuthParams and fillDeviceParams copy this state into request parameters, and saveUserSession
 * updates the ids. The static appContext must be set first, as GrouponApplication does, because
 * getDid and saveDid open shared preferences through it.
 */
package com.calrofen.groupon.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;

import com.calrofen.groupon.common.download.DownloadConfigHolder;
import com.calrofen.groupon.common.download.StartPageLoader;
import com.calrofen.groupon.common.download.model.UserInfo;
import com.calrofen.groupon.common.util.DeviceUtils;

/**
 * 记录应用运行状态的配置
 *
 */
public class AppConfig {
	
	
	/**
	 * Shared preferences file and key that hold the device id; getDid reads them first and saveDid
	 * writes them.
	 */
	public static final String didPrefsName = "common_did_share_preferences";
	public static final String didPrefKey = "did_pref_key";
	
  /**
   * Static, so every instance and both static getters share one Context; setAppContext and the
   * Context constructor both overwrite it.
   */
  public static Context appContext = null;
  private final static String configFileName = "config";
  
  private final static int cacheVersion = 5;
  
  
  public static String sdkVersion;
  /**
   * Fallback directory for the device id, built once at class load from the external storage root;
   * the file inside it is configDirPath plus configFileName.
   */
  private final static String configDirPath = Environment
          .getExternalStorageDirectory().getAbsolutePath() + "/." + "ZZMerchant"
          + "/config/";

  public static AppConfig instance = null;

  public static String appName;
  /**
   * Static time of the last network refresh in milliseconds. refreshNetworkInfo and initDeviceInfo
   * set it, and getInstanceAndRefresh checks it for the six-second rule.
   */
  private static long lastRefreshTime = 0;

  private String macAddress;

  /**
   * APP的版本名
   */
  private String appVersionName = "";

  /**
   * 最新的网络连接类型
   */
  private String networkName = "";

  /**
   * 移动网络运营商
   */
  private String mobileOperator = "";

  /**
   * 屏幕分辨率
   */
  private String screenSize = "";

  /**
   * 屏幕密度dpi
   */
  private int densityDpi;

  /**
   * 用户设备号
   */
  private String did = "";

  /**
   * 用户userId
   */
  private String userId = "";

  /**
   * 登录验证码
   */
  private String sessionId = "";

  /**
   * 设备IMEI号码(国际移动设备识别码)
   */
  private String imei = "";

  /**
   * 应用包名类型
   */
  private String packageType = "";

  /**
   * 友盟渠道ID
   */
  private String channelId = "";

  /**
   * 手机操作系统版本号
   */
  private String osVersion = "";

  /**
   * 设备型号
   */
  private String deviceModel = "";
  /**
   * 设备推送的token
   */
  private String deviceToken = "";

  public String getDeviceToken() {
    if (deviceToken == null || "".equals(deviceToken)) {
    }

    return deviceToken;
  }

  /**
   * 屏幕宽
   */
  private int screenWidth = 0;

  /**
   * 屏幕高
   */
  private int screenHeight = 0;

  /**
   * Counts getDid calls that missed the cached id.
   */
  private int didReadCount = 0;


  public static Context getAppContext() {
    return appContext;
  }

  public void setAppContext(Context c) {
    appContext = c;
  }

  /**
   * Double-checked lazy creation with the no-arg constructor, which leaves every device field at
   * its default and does not run initDeviceInfo.
   */
  public static AppConfig getInstance() {
    if (instance == null) {
      synchronized (AppConfig.class) {
        if (instance == null) {
          instance = new AppConfig();
        }
      }
    }
    return instance;
  }

  public AppConfig() {

  }

  /**
   * Stores the context statically, then fills the device fields through initDeviceInfo.
   */
  public AppConfig(Context context) {
    appContext = context;
    initDeviceInfo(context);
  }

  /***
   * 获取实例，距上次刷新超过6秒时刷新网络信息
   *
   * @param context 上下文
   */
  public static AppConfig getInstanceAndRefresh(Context context) {
    // A missing instance is built from the static appContext, not from the argument; the argument
    // is used only for the network refresh.
    if (instance == null) {
      synchronized (AppConfig.class) {
        if (instance == null) {
          instance = new AppConfig(appContext);
        }
      }
    }

    // Without a static context no refresh happens, even when a context is passed in. Otherwise a
    // refresh needs more than 6000 ms since the last one: with lastRefreshTime at 10000, a call at
    // 16000 skips it and a call at 16001 runs it.
    if (appContext != null) {
      // 距离上次刷新要相差6秒以上
      if ((System.currentTimeMillis() - lastRefreshTime) > 6000) {
        instance.refreshNetworkInfo(context);
      }
    }
    return instance;
  }

  /***
   * 检查用户是否登录
   */
  public boolean isLoggedIn() {
    // Both userId and sessionId must be non-null and non-empty; if either is missing, the user
    // counts as logged out.
    return (this.userId != null && userId.length() > 0 && this.sessionId != null && sessionId
            .length() > 0);
  }

  /**
   * 填充业务需要的认证请求参数
   *
   * @param params 业务API请求参数
   */
  public void fillAuthParams(com.calrofen.groupon.common.xutils.http.RequestParams params) {

    // did is always sent and may be loaded from storage through getDid. sid and uid are added only
    // when non-empty, and deviceToken always goes into the body.
    params.addQueryStringParameter("did", getDid());

    if (!isEmpty(this.sessionId)) {
      params.addQueryStringParameter("sid", this.sessionId);
    }
    if (!isEmpty(this.userId)) {
      params.addQueryStringParameter("uid", this.userId);
    }
    params.addBodyParameter("deviceToken", getDeviceToken());
  }

  /**
   * 填充业务需要的设备信息请求参数
   *
   * @param params 业务API请求参数
   */
  public void fillDeviceParams(com.calrofen.groupon.common.xutils.http.RequestParams params) {
    params.addQueryStringParameter("did", getDid());
    // Unlike fillAuthParams, sid is sent whenever it is non-null, so an empty session id still
    // goes out as an empty parameter.
    if (this.sessionId != null) {
      params.addQueryStringParameter("sid", this.sessionId);
    }

    if (!isEmpty(this.userId)) {
      params.addQueryStringParameter("uid", this.userId);
    }

    if (!isEmpty(this.imei)) {
      params.addBodyParameter("imei", this.imei);
    }
    if (!isEmpty(this.channelId)) {
      params.addBodyParameter("cid", this.channelId);
    }
    if (!isEmpty(this.appVersionName)) {
      params.addBodyParameter("appVersion", this.appVersionName);
    }
    if (!isEmpty(this.deviceModel)) {
      params.addBodyParameter("device", this.deviceModel);
    }
    params.addBodyParameter("deviceToken", getDeviceToken());

    if (!isEmpty(this.screenSize)) {
      params.addBodyParameter("screen", this.screenSize);
    }

    // The string form of an int is never empty, so ppi is always sent, as 0 if initDeviceInfo has
    // not run.
    if (!isEmpty("" + this.densityDpi)) {
      params.addBodyParameter("ppi", this.densityDpi + "");
    }

    params.addBodyParameter("os", "android");

    if (!isEmpty(this.osVersion)) {
      params.addBodyParameter("osVersion", this.osVersion);
    }

    if (!isEmpty(this.networkName)) {
      params.addBodyParameter("nm", this.networkName);
    }

    if (!isEmpty(this.mobileOperator)) {
      params.addBodyParameter("mno", this.mobileOperator);
    }

    if (!isEmpty(this.macAddress)) {
      params.addBodyParameter("mac", this.macAddress);
    }
  }

  public boolean isNetworkConnected() {
    return DeviceUtils.isNetworkConnected(appContext);
  }

  /***
   * 刷新网络连接类型和运营商
   *
   * @param context 上下文
   */
  public void refreshNetworkInfo(Context context) {
    // Updates only the network name and operator, and restarts the six-second window that
    // getInstanceAndRefresh checks.
    this.networkName = DeviceUtils.getNetworkName(context);
    this.mobileOperator = DeviceUtils.getMobileOperator(context);
    lastRefreshTime = System.currentTimeMillis();
  }

  /***
   * 初始化用户设备配置信息
   *
   * @param context 上下文
   */
  public void initDeviceInfo(Context context) {

    DisplayMetrics display = context.getResources().getDisplayMetrics();
    this.screenWidth = (display.widthPixels);
    this.screenHeight = (display.heightPixels);

    PackageManager packageManager = context.getPackageManager();
    PackageInfo packageInfo = null;

    // If the package is not found, appVersionName keeps its previous value and the rest of the
    // setup still runs.
    try {
      // 版本名
      packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
      this.appVersionName = packageInfo.versionName;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    // 网络类型
    this.networkName = DeviceUtils.getNetworkName(context);
    // 运营商
    this.mobileOperator = DeviceUtils.getMobileOperator(context);

    // Width and height are in pixels; a 1080 by 1920 display gives "1080*1920".
    this.screenSize = screenWidth + "*" + screenHeight;

    // 屏幕密度
    this.densityDpi = display.densityDpi;

    // IMEI
    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    // A null device id is replaced by a fixed fallback, so imei is never null when
    // fillDeviceParams reads it.
    this.imei = tm.getDeviceId();
    if (imei == null) {
      imei = "0000000000000";
    }

    this.macAddress = DeviceUtils.getMacAddress();

    ApplicationInfo appInfo;
    // Any failure while reading meta-data is caught as a Throwable, leaving packageType and
    // channelId unchanged. A null packageType becomes an empty string, while channelId may stay
    // null.
    try {
      appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
              PackageManager.GET_META_DATA);
      if (appInfo.metaData != null) {
        this.packageType = appInfo.metaData
                .getString("com.zhuzhusy.packageType");
        if (this.packageType == null) {
          this.packageType = "";
        }
        this.channelId = appInfo.metaData
                .getString("UMENG_CHANNEL");
      }
    } catch (Throwable e) {
      e.printStackTrace();
    }

    // 手机型号
    this.deviceModel = (android.os.Build.MODEL != null) ? android.os.Build.MODEL : "";
    // 操作系统版本
    this.osVersion = (android.os.Build.VERSION.RELEASE != null) ? android.os.Build.VERSION.RELEASE
            : "";

    // Counts as a network refresh, so getInstanceAndRefresh skips refreshing for the next six
    // seconds.
    lastRefreshTime = System.currentTimeMillis();

    // Loads the device id into the field now; when it is not yet cached, this also triggers
    // getDid's start page request.
    this.getDid();

    deviceToken = getDeviceToken();
  }

  /**
   * Ignores null or empty ids. The id always goes to shared preferences, but the file is written
   * only when it does not exist yet, so the file keeps the first id saved. Any exception is
   * swallowed, so the id may not be saved at all.
   */
  private void saveDid(String did) {
    if (did != null && did.length() >= 1) {
      PrintWriter pw = null;
      FileWriter fw = null;
      try {
      		SharedPreferences prefs = getAppContext().getSharedPreferences(didPrefsName,Context.MODE_PRIVATE);
    	  	prefs.edit().putString(didPrefKey, did).apply();
        	
        
          File csdir = new File(configDirPath);
          File csfile = new File(configDirPath + configFileName);

          if (!csdir.exists())
              csdir.mkdirs();

        // 文件已存在时不覆盖
        if (!csfile.exists()) {
        	csfile.createNewFile();
            fw = new FileWriter(csfile, true);
            pw = new PrintWriter(fw);
            pw.println(did);
            // The writers are closed here and then nulled, so the finally block does not close
            // them a second time.
            pw.close();
            fw.close();
            pw = null;
            fw = null;
        }

      } catch (Exception e) {
        // 保存失败时忽略
      } finally {
        try {
          if (pw != null) {
            pw.close();
          }
          if (fw != null) {
            fw.close();
          }
        } catch (IOException e) {
          // 忽略关闭异常
        }
      }
    }
  }

  public String getDid() {
    // The cached id is returned only when it is longer than one character; a shorter value falls
    // through and is re-read from storage.
    if (this.did != null && this.did.length() > 1) {
      return this.did;
    } else {
      File csfile = new File(configDirPath + configFileName);
      
        SharedPreferences prefs = getAppContext().getSharedPreferences(didPrefsName,Context.MODE_PRIVATE);
        if(prefs!=null){
        	// Preferences come first; the file is read only when they hold nothing under the key.
        	this.did = prefs.getString(didPrefKey, "");
        }


        if (this.did == null || "".equals(this.did)) {

          if (csfile.exists()) {
            BufferedReader br = null;
            try {

              InputStreamReader inputStreamReader = new InputStreamReader(
                      new FileInputStream(csfile), "UTF-8");
              br = new BufferedReader(inputStreamReader);
              String line = null;
              // File lines are joined without separators and then cut to the first 30 characters.
              while ((line = br.readLine()) != null) {
                this.did += line;
              }
              this.did = this.did.substring(0, 30);
            } catch (Throwable e) {
              e.printStackTrace();
            } finally {
              try {
                if (br != null)
                  br.close();
              } catch (IOException e) {

              }
            }
          }

        }

        // Every uncached lookup, from any caller, also asks StartPageLoader for the start page and
        // bumps didReadCount, even when no id was found.
        StartPageLoader.getInstance().requestStartPage();
        didReadCount++;

        return this.did;
      
    }
  }

  /**
   * Caches the id in memory, then persists it through saveDid.
   */
  public void setDid(String did) {
    this.did = did;
    this.saveDid(did);
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  public void setSessionId(String sessionId) {
    this.sessionId = sessionId;
  }


  /**
   * Returns an empty string when the package cannot be found.
   */
  public static String getAppName(Context context) {
    PackageManager pm = context.getPackageManager();
    String name = "";
    try {
      PackageInfo pi = pm.getPackageInfo(context.getPackageName(),
              PackageManager.GET_ACTIVITIES);
      name = pm.getApplicationLabel(pi.applicationInfo).toString();
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }

    return name;
  }
  
  /**
   * Null and zero-length strings count as empty; a string of only whitespace does not.
   */
  public boolean isEmpty(String str){
    if(str == null || str.length() < 1){
      return true;
    }
    
    return false;
  }

  /**
   * 更新用户凭证信息
   *
   * @param model 新的用户凭证信息
   */
  public void saveUserSession(UserInfo model) {
    // A null model changes nothing. Otherwise the model goes to DownloadConfigHolder, and its ids
    // are set on the shared instance fetched through getInstanceAndRefresh, which may also refresh
    // network info.
    if (model != null) {
      DownloadConfigHolder.getInstance().setConfig(model);
      AppConfig.getInstanceAndRefresh(appContext).setSessionId(model.sessionId);
      AppConfig.getInstanceAndRefresh(appContext).setUserId(model.userId);
    }
  }
}
