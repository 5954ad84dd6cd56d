package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the push service's client (JPush). It keeps this device's alias in memory and
 * logs each change; no push server is contacted.
 */
public class JPushInterface {

    private static final String TAG = "JPushInterface";

    private static String alias;

    public static synchronized void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
        Log.i(TAG, "setAlias #" + sequence + " = " + newAlias);
    }

    public static synchronized void deleteAlias(Context context, int sequence) {
        Log.i(TAG, "deleteAlias #" + sequence + " (was " + alias + ")");
        alias = null;
    }
}
