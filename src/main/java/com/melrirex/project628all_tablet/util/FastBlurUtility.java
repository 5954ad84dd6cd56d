/*
 * Makes a blurred copy of the window's decor view by drawing it at one eighth of its size and then
 * scaling it back up with filtering.
 */
package com.melrirex.project628all_tablet.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * 当前界面的模糊截图（缩小后再以滤波放大），每次返回新的图片
 */
public class FastBlurUtility {

    private static final int SCALE = 8;

    public static Bitmap getBlurBackgroundDrawer(Activity activity) {
        View view = activity.getWindow().getDecorView();
        // The 1-pixel floors keep createBitmap from getting a zero size before layout.
        int width = Math.max(1, view.getWidth());
        int height = Math.max(1, view.getHeight());
        // Example: a 1080x1920 window is drawn into 135x240.
        Bitmap small = Bitmap.createBitmap(Math.max(1, width / SCALE), Math.max(1, height / SCALE), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(small);
        canvas.scale(1f / SCALE, 1f / SCALE);
        view.draw(canvas);
        Bitmap blurred = Bitmap.createScaledBitmap(small, width, height, true);
        // Only the scaled copy is returned, so the small bitmap is recycled here.
        small.recycle();
        return blurred;
    }
}
