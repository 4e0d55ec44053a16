package com.calmeto.ups.base;

import android.app.Application;
import android.content.Context;

/**
 * The manifest's application. mContext is the application context, for code that has no
 * activity at hand.
 */
public class BaseApplication extends Application {
    public static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
    }
}
