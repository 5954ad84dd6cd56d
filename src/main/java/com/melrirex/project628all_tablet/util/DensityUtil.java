/*
 * Converts dp to pixels and reports the screen width and height in pixels from the context's
 * display metrics.
 */
package com.melrirex.project628all_tablet.util;

import android.content.Context;

/**
 * dp 与像素的换算、屏幕尺寸
 */
public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel. Example: 3
        // dp at density 1.5 gives 4.5 + 0.5, which is 5 px.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDisplayHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
