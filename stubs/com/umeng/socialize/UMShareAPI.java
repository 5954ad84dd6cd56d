// Stand-in for the Umeng social SDK (com.umeng.socialize.UMShareAPI), which no registry serves.
// Social sign-in is an outside service: this plain stand-in answers getPlatformInfo from the
// account a tester sets in Java system properties, per platform (qq, weixin, facebook):
//   standin.umeng.<platform>.uid   the user id; unset = the platform's app is not installed (onError),
//                                  empty = the user cancels the sign-in (onCancel)
//   standin.umeng.<platform>.name  the user name
// onComplete gets the keys "uid" and "name". QQ and WeChat also need their PlatformConfig keys.
// All answers arrive on the main thread, after onStart.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.ContextUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class UMShareAPI {

    private static UMShareAPI instance;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        ContextUtil.setContext(context);
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /** The stand-in signs in anew on every call, so no option changes what it does. */
    public void setShareConfig(UMShareConfig config) {
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        int action = UMAuthListener.ACTION_GET_PROFILE;
        String prefix = "standin.umeng." + platform.name().toLowerCase(Locale.ROOT) + ".";
        String uid = System.getProperty(prefix + "uid");
        handler.post(() -> listener.onStart(platform));
        if (!PlatformConfig.isConfigured(platform)) {
            handler.post(() -> listener.onError(platform, action,
                    new IllegalStateException(platform + " has no app key in PlatformConfig")));
        } else if (uid == null) {
            handler.post(() -> listener.onError(platform, action,
                    new IllegalStateException(platform + " client is not installed")));
        } else if (uid.isEmpty()) {
            handler.post(() -> listener.onCancel(platform, action));
        } else {
            Map<String, String> data = new HashMap<>();
            data.put("uid", uid);
            data.put("name", System.getProperty(prefix + "name", ""));
            handler.post(() -> listener.onComplete(platform, action, data));
        }
    }

    /** The stand-in signs in without leaving the app, so no platform screen returns here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** No sign-in state lives outside the pending answers. */
    public void onSaveInstanceState(Bundle outState) {
    }

    /** Drops the answers not yet delivered. */
    public void release() {
        handler.removeCallbacksAndMessages(null);
    }
}
