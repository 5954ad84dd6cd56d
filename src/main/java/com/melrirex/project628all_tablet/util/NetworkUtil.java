/*
 * Reports the type of the active connected network as a ConnectivityManager.TYPE_* value, or -1
 * when there is none.
 */
package com.melrirex.project628all_tablet.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

    /**
     * 当前网络的 ConnectivityManager.TYPE_*，无网络时返回 -1
     */
    public static int getNetworkState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A missing manager, no active network, or a network that is not connected all give -1.
        // Otherwise the result is getType, for example TYPE_WIFI.
        if (info == null || !info.isConnected()) {
            return -1;
        }
        return info.getType();
    }
}
