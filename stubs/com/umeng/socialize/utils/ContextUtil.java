// Stand-in for the Umeng social SDK (com.umeng.socialize.utils.ContextUtil), which no registry
// serves: the app Context the SDK keeps. UMConfigure.init and UMShareAPI.get set it; before that
// the package name comes from the running Application.
package com.umeng.socialize.utils;

import android.app.Application;
import android.content.Context;

public final class ContextUtil {

    private static volatile Context context;

    private ContextUtil() {
    }

    public static void setContext(Context c) {
        if (c != null) {
            context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
        }
    }

    public static String getPackageName() {
        Context c = context;
        if (c == null) {
            try {
                c = (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            } catch (ReflectiveOperationException | RuntimeException e) {
                return null;
            }
        }
        return c == null ? null : c.getPackageName();
    }
}
