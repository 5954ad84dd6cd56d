// Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent), which no registry serves.
// Analytics is an outside service: this plain stand-in reports nothing outside the app. With
// UMConfigure.setLogEnabled(true) it writes the page times and events to logcat instead.
package com.umeng.analytics;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.umeng.commonsdk.UMConfigure;

import java.util.Map;

public final class MobclickAgent {

    public enum PageMode { AUTO, MANUAL }

    private static final String TAG = "MobclickAgent";
    private static volatile PageMode pageMode = PageMode.AUTO;
    private static String page;
    private static long pageStart;

    private MobclickAgent() {
    }

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }

    public static synchronized void onResume(Context context) {
        page = context.getClass().getSimpleName();
        pageStart = SystemClock.elapsedRealtime();
    }

    public static synchronized void onPause(Context context) {
        if (page != null && UMConfigure.isDebugLog()) {
            Log.d(TAG, "page " + page + " (" + pageMode + "): " + (SystemClock.elapsedRealtime() - pageStart) + " ms");
        }
        page = null;
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        if (UMConfigure.isDebugLog()) {
            Log.d(TAG, "event " + eventId + " " + map);
        }
    }
}
