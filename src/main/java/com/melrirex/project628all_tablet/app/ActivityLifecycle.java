/*
 * Bridges activity lifecycle callbacks to AppManager once this object is registered with the
 * Application. Created activities are pushed onto its stack and destroyed ones are removed, so the
 * stack follows the live activities. The other callbacks only log, and each resume schedules
 * checkClip on the main thread.
 */
package com.melrirex.project628all_tablet.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;

/**
 * activity 生命周期监听
 */
public class ActivityLifecycle implements Application.ActivityLifecycleCallbacks{

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        LogUtils.e(activity.getLocalClassName() + " - onActivityCreated");
        AppManager.getInstance().addActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        LogUtils.i(activity.getLocalClassName() + " - onActivityStarted");
    }

    @Override
    public void onActivityResumed(final Activity activity) {
        LogUtils.i(activity.getLocalClassName() + " - onActivityResumed");
        try {
            // A Handler on the activity's main looper runs checkClip 500 ms after resume. The
            // runnable keeps the activity referenced until it runs, and any exception from
            // checkClip is discarded.
            Handler handler = new Handler(activity.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        checkClip(activity);
                    } catch (Exception e) {
                    }
                }
            }, 500);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        LogUtils.i(activity.getLocalClassName() + " - onActivityPaused");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        LogUtils.i(activity.getLocalClassName() + " - onActivityStopped");
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        LogUtils.i(activity.getLocalClassName() + " - onActivitySaveInstanceState");
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // The soft keyboard is hidden before the activity is dropped from AppManager's stack.
        KeyboardUtils.hideSoftInput(activity);
        LogUtils.e(activity.getLocalClassName() + " - onActivityDestroyed");
        AppManager.getInstance().removeActivity(activity);
    }

    public void checkClip(Activity context) {
    }

}
