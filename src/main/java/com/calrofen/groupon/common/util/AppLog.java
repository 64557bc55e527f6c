/*
 * Error logging behind the enabled switch, which is off by default.
 */
package com.calrofen.groupon.common.util;

import android.util.Log;

/**
 * 日志工具, enabled为false时不输出
 */
public class AppLog {

    public static boolean enabled = false;

    public static void e(String tag, String msg) {
        if (enabled) {
            // String.valueOf turns a null msg into "null".
            Log.e(tag, String.valueOf(msg));
        }
    }
}
