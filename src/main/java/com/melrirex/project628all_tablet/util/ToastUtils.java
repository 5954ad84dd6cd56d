/*
 * Thin wrappers that build and show a toast at once with the given context. The short one takes
 * text or a string resource, and the long one takes text only.
 */
package com.melrirex.project628all_tablet.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 应用内的提示
 */
public class ToastUtils {

    public static void showShortToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * The resource id is resolved to its string by Toast.makeText.
     */
    public static void showShortToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
