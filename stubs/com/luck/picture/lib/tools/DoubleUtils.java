// Stand-in for PictureSelector 2.x (com.luck.picture.lib), which no registry serves: click debounce.
package com.luck.picture.lib.tools;

import android.os.SystemClock;

public final class DoubleUtils {

    private static final long TIME = 800;
    private static long lastClickTime = -1;

    private DoubleUtils() {
    }

    /** True when the previous accepted click was less than 800 ms ago; such a click is dropped. */
    public static boolean isClickFrequently() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime >= 0 && now - lastClickTime < TIME) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
