package com.calmeto.ups.custom;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Short and long toasts from a string resource or a text. A null or empty text shows nothing:
 * callers pass Utils.getErrMsg straight through, and it returns null for some errors.
 */
public class CustomToast {

    public static void longToast(Context context, int resId) {
        show(context, context.getString(resId), Toast.LENGTH_LONG);
    }

    public static void longToast(Context context, String msg) {
        show(context, msg, Toast.LENGTH_LONG);
    }

    public static void shortToast(Context context, int resId) {
        show(context, context.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void shortToast(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    private static void show(Context context, String msg, int duration) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        Toast.makeText(context, msg, duration).show();
    }
}
