// Stand-in for okhttputils' L (com.zhy:okhttputils 2.6.x): its error log.
package com.zhy.http.okhttp.utils;

import android.util.Log;

public class L {

    public static void e(String msg) {
        Log.e("OkHttpUtils", msg);
    }
}
