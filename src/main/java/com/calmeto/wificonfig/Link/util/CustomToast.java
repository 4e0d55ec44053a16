/*
 * Keeps the last toast in a static field, and show cancels it before making a new one with the
 * application context. A message therefore replaces the previous one rather than queueing behind
 * it, and the field holds no activity.
 */
package com.calmeto.wificonfig.Link.util;

import android.content.Context;
import android.widget.Toast;

/**
 * One toast at a time: a new message replaces the one still showing.
 */
public class CustomToast {
    private static Toast mToast;

    public static void longToast(Context context, int resId) {
        show(context, context.getString(resId), Toast.LENGTH_LONG);
    }

    public static void longToast(Context context, String text) {
        show(context, text, Toast.LENGTH_LONG);
    }

    public static void shortToast(Context context, int resId) {
        show(context, context.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void calcelToast() {
        if (mToast != null) {
            mToast.cancel();
            mToast = null;
        }
    }

    private static void show(Context context, String text, int duration) {
        calcelToast();
        // The application context keeps the static field from holding an activity.
        mToast = Toast.makeText(context.getApplicationContext(), text, duration);
        mToast.show();
    }
}
