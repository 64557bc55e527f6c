/*
 * Answers device and network questions for the app. Each method falls back to AppConfig.appContext
 * when given a null context and returns a neutral value ("none", "" or false) instead of throwing.
 * Connection state and type come from the active NetworkInfo, the operator code from
 * TelephonyManager, and the Wi-Fi MAC from the network interfaces, with a sysfs file as backup.
 */
package com.calrofen.groupon.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.calrofen.groupon.base.AppConfig;

import java.io.BufferedReader;
import java.io.FileReader;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

/**
 * 设备与网络信息. Context为null时使用AppConfig.appContext
 */
public class DeviceUtils {

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // Returns false both when there is no active network and when one exists but is not
        // connected.
        return info != null && info.isConnected();
    }

    /**
     * "wifi", "2g", "3g", "4g", "5g", "mobile" or another connection type name; "none" when not
     * connected.
     */
    public static String getNetworkName(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            // Other transports give their type name in lower case, so "ETHERNET" becomes
            // "ethernet"; "unknown" is returned when there is no name.
            return info.getTypeName() == null ? "unknown" : info.getTypeName().toLowerCase();
        }
        // Mobile subtypes are grouped by generation; any subtype not listed here gives "mobile".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3g";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4g";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5g";
            default:
                return "mobile";
        }
    }

    /**
     * SIM operator as MCC+MNC (e.g. "46000"), or "" when unknown.
     */
    public static String getMobileOperator(Context context) {
        Context ctx = resolve(context);
        if (ctx == null) {
            return "";
        }
        try {
            // Any exception from the telephony service also gives "".
            TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            String operator = tm == null ? null : tm.getSimOperator();
            return operator == null ? "" : operator;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Wi-Fi MAC address in "aa:bb:cc:dd:ee:ff" form, or "" when it cannot be read.
     */
    public static String getMacAddress() {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface ni : interfaces) {
                // Only the interface named wlan0 is considered.
                if (!"wlan0".equalsIgnoreCase(ni.getName())) {
                    continue;
                }
                byte[] mac = ni.getHardwareAddress();
                if (mac == null || mac.length == 0) {
                    // A missing hardware address ends the loop and falls through to the sysfs
                    // file.
                    break;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    // %02x prints a byte as unsigned, so the byte 0xA4 (-92) becomes "a4" and 0x05
                    // becomes "05".
                    sb.append(String.format("%02x", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
        }
        BufferedReader reader = null;
        try {
            // Reached when no wlan0 interface gave an address or when listing the interfaces
            // threw; the file's first line is returned trimmed, and an empty file gives "".
            reader = new BufferedReader(new FileReader("/sys/class/net/wlan0/address"));
            String line = reader.readLine();
            return line == null ? "" : line.trim();
        } catch (Exception e) {
            return "";
        } finally {
            if (reader != null) {
                try {
                    // A failure to close is ignored, since the result is already decided.
                    reader.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Returns whether a connection is up; when not and showToast is set, tells the user.
     */
    public static boolean checkNetwork(Context context, boolean showToast) {
        boolean connected = isNetworkConnected(context);
        Context ctx = resolve(context);
        // The toast needs a context, so when there is neither an argument nor AppConfig.appContext
        // the check stays silent.
        if (!connected && showToast && ctx != null) {
            Toast.makeText(ctx, "网络不可用，请检查网络设置", Toast.LENGTH_SHORT).show();
        }
        return connected;
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        Context ctx = resolve(context);
        if (ctx == null) {
            return null;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            // getActiveNetworkInfo can return null; the callers treat that as no network.
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }

    private static Context resolve(Context context) {
        return context != null ? context : AppConfig.appContext;
    }
}
