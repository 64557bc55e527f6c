/*
 * Lazily created singleton that stores an application context when init is called.
 */
package com.calrofen.groupon.common.util;

import android.content.Context;

/**
 * 定位管理. 目前只保存Context, 没有地方读取位置
 */
public class LocationManager {

    private static LocationManager instance;

    private Context context;

    public static LocationManager getInstance() {
        if (instance == null) {
            synchronized (LocationManager.class) {
                if (instance == null)
                    instance = new LocationManager();
            }
        }
        return instance;
    }

    private LocationManager() {
    }

    public void init(Context context) {
        // A null context throws NullPointerException here; a context without an application
        // context is stored as given.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
