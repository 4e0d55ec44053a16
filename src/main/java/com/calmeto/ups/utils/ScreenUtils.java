package com.calmeto.ups.utils;

import android.content.Context;
import android.view.View;

public class ScreenUtils {
    /**
     * Height of a drop-down under anchor that reaches the bottom of the screen.
     */
    public static int getPopHeight(Context context, View anchor) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        return screenHeight - location[1] - anchor.getHeight();
    }
}
