/*
 * Keeps small app flags in a private SharedPreferences file. attach opens the file from a context,
 * and every getter and setter first tries to open it lazily from GrouponApplication's context.
 */
package com.calrofen.groupon.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.calrofen.groupon.base.GrouponApplication;

/**
 * 应用运行时状态, 保存在SharedPreferences中
 */
public class AppRuntime {

    private static final String PREFS_NAME = "app_runtime";

    private static Context appContext;

    private static SharedPreferences prefs;

    /**
     * Idempotent. Opens the store from the application context when one is already known.
     */
    public static void init() {
        getPrefs();
    }

    public static void attach(Context context) {
        if (context == null) {
            return;
        }
        // The given context is used only when it has no application context; a later call reopens
        // the same named file.
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        prefs = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns def while no context is attached.
     */
    public static boolean getBoolean(String key, boolean def) {
        SharedPreferences sp = getPrefs();
        return sp == null ? def : sp.getBoolean(key, def);
    }

    public static void setBoolean(String key, boolean value) {
        SharedPreferences sp = getPrefs();
        // Without an attached context the write is silently dropped.
        if (sp != null) {
            // apply makes the value visible to reads at once but writes it to disk in the
            // background.
            sp.edit().putBoolean(key, value).apply();
        }
    }

    public static void setInt(String key, int value) {
        SharedPreferences sp = getPrefs();
        if (sp != null) {
            sp.edit().putInt(key, value).apply();
        }
    }

    private static SharedPreferences getPrefs() {
        if (prefs == null && GrouponApplication.getAppContext() != null) {
            attach(GrouponApplication.getAppContext());
        }
        return prefs;
    }
}
