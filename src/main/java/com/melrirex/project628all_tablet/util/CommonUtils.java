/*
 * Static helpers. One checks the Bluetooth connection through BleHelper, with an optional toast
 * when it is not connected. One decides whether the app is in the background from the running
 * process list. One checks whether the device maker is Huawei.
 */
package com.melrirex.project628all_tablet.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.ble.BleHelper;

import java.util.List;

public class CommonUtils {

    public static boolean isBleConnect() {
        return BleHelper.isBleConnect();
    }

    /**
     * 蓝牙未连接时提示用户
     */
    public static boolean isBleConnect(Activity activity) {
        boolean connect = BleHelper.isBleConnect();
        if (!connect) {
            ToastUtils.showShortToast(activity, R.string.ble_no_connected);
        }
        return connect;
    }

    /**
     * 应用是否在后台
     */
    public static boolean isAppIsInBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // With no process list, the app is treated as being in the background.
        if (processes == null) {
            return true;
        }
        // The loop finds this app's process by package name. Only IMPORTANCE_FOREGROUND counts as
        // foreground, and a process with no match also falls through to background.
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.processName.equals(context.getPackageName())) {
                return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return true;
    }

    public static boolean isHuawei(Context context) {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
