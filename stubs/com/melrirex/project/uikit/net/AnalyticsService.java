package com.melrirex.project.uikit.net;

import android.util.Log;

/**
 * Stand-in for the maker's analytics server that the uikit module reports events to. It takes
 * each event of a registered app (non-empty app id), writes it to the log and accepts it; it sends
 * nothing anywhere.
 */
public final class AnalyticsService {

    private static final String TAG = "AnalyticsService";

    private AnalyticsService() {
    }

    /**
     * Receives one event; returns whether it was accepted.
     */
    public static boolean upload(String appId, boolean test, boolean china, String kind, String json) {
        if (appId == null || appId.isEmpty()) {
            return false;
        }
        Log.i(TAG, kind + " app=" + appId + " test=" + test + " china=" + china + " " + json);
        return true;
    }
}
