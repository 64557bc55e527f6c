/*
 * Keeps one process-wide listener for connectivity-change broadcasts and, on each broadcast, asks
 * the current AppConfig to refresh its network information. Nothing is listened for until init
 * runs. The receiver is a static nested class, so it holds no reference to the manager or to its
 * context.
 */
package com.calrofen.groupon.common.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.calrofen.groupon.base.AppConfig;

/**
 * 网络状态监听: 网络变化时刷新AppConfig中的网络类型和运营商
 */
public class NetworkManager {

    private static NetworkManager instance;

    private Context context;

    private BroadcastReceiver receiver;

    /**
     * Lazily creates the single instance; the second null check inside the lock stops two threads
     * that both saw null from building two.
     */
    public static NetworkManager getInstance() {
        if (instance == null) {
            synchronized (NetworkManager.class) {
                if (instance == null)
                    instance = new NetworkManager();
            }
        }
        return instance;
    }

    private NetworkManager() {
    }

    /**
     * Registers the connectivity receiver once; later calls only replace the context.
     */
    public void init(Context context) {
        // The application context is preferred so the registration is not tied to one Activity's
        // lifetime; the given context is used only when it has none.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (receiver == null) {
            receiver = new NetworkChangeReceiver();
            this.context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    private static class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only an existing config is refreshed; none is created here.
            AppConfig config = AppConfig.instance;
            if (config != null) {
                config.refreshNetworkInfo(context);
            }
        }
    }
}
