/*
 * Reads the system screen brightness and sets a brightness for one activity's window only, both on
 * the 0..255 scale.
 */
package com.melrirex.project628all_tablet.baiduface.widget;

import android.app.Activity;
import android.provider.Settings;
import android.view.WindowManager;

public class BrightnessTools {

    public static int getScreenBrightness(Activity activity) {
        // Falls back to 255, full brightness, when the setting cannot be read.
        return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
    }

    public static void setBrightness(Activity activity, int brightness) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Window brightness is a 0..1 fraction: 128 becomes about 0.5, and the system setting
        // itself is left as it was.
        lp.screenBrightness = brightness / 255f;
        activity.getWindow().setAttributes(lp);
    }
}
