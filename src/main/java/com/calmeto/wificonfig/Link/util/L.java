package com.calmeto.wificonfig.Link.util;

import android.util.Log;

/**
 * Log wrapper of the Wi-Fi setup screens; the one-argument forms use the default tag, and nothing
 * is logged when isDebug is off.
 */
public class L {
    private static final String TAG = "Link";
    public static boolean isDebug = true;

    private L() {
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (isDebug) Log.e(tag, String.valueOf(msg));
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (isDebug) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (isDebug) Log.i(tag, String.valueOf(msg));
    }
}
