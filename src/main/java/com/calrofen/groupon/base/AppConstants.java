/*
 * Holds app-wide constants used elsewhere, such as the log tag, a default type value and several
 * key strings.
 */
package com.calrofen.groupon.base;

/**
 * App相关常量信息
 *
 */
public class AppConstants {
    // App日志输出TAG
    public final static String appTag = "zz_app";


    public final static int defaultType = 1;

    public final static String pushIntentKey = "intent_from_umeng_push";

    public final static String currentCityKey = "key_current_city";
}
