/*
 * Keeps a process-wide stack of activities in creation order, newest on top, which
 * ActivityLifecycle fills and empties. Callers use the singleton to look up the top activity or
 * one of a given class, and to finish one, all, or all but one; each finish path also drops the
 * finished entries from the stack. AppExit finishes everything and then ends the process.
 */
package com.melrirex.project628all_tablet.app;

import android.app.Activity;
import android.util.Log;

import java.util.Stack;

/**
 * Description：Activity统一管理
 */
public class AppManager {

    private static AppManager appManager = null;
    /**
     * Static, so every caller shares one stack; entries stay until removeActivity, a finish method
     * or a clear drops them.
     */
    private final static Stack<Activity> mActivityStack = new Stack<>();
    private static final String TAG = AppManager.class.getSimpleName();

    private AppManager() {
    }

    //单例模式
    public static AppManager getInstance() {
        if (null == appManager) {
            synchronized (AppManager.class) {
                appManager = new AppManager();
            }
        }
        return appManager;
    }

    /**
     * 获取Activity堆栈
     */
    public Stack<Activity> getActivityStack() {
        return mActivityStack;
    }

    /**
     * 将当前Activity推入栈中
     */
    public void addActivity(Activity activity) {
        mActivityStack.add(activity);
        Log.i(TAG,"addActivity --- activity = "+activity.getLocalClassName());

    }

    /**
     * 将指定Activity移出栈
     */
    public void removeActivity(Activity activity) {
        if (mActivityStack.isEmpty()) {
            return;
        }
        mActivityStack.remove(activity);
        Log.i(TAG,"removeActivity = "+activity.getLocalClassName());
    }

    /**
     * 获取栈顶Activity
     */
    public Activity currentActivity() {
        // lastElement throws NoSuchElementException on an empty stack, so at least one activity
        // must be tracked; finishActivity() has the same precondition.
        return mActivityStack.lastElement();
    }

    /**
     * 关闭当前activity
     */
    public void finishActivity() {
        Activity activity = mActivityStack.lastElement();
        finishActivity(activity);
    }

    /**
     * 结束指定的Activity
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            mActivityStack.remove(activity);
            Log.i(TAG,"finishActivity = "+activity.getLocalClassName());
            activity.finish();
        }
    }

    /**
     * 结束指定类名的Activity
     */
    public void finishActivity(Class<?> cls) {
        // Matches the exact class, not subclasses, and finishes only the oldest match. The break
        // is required because finishActivity removes from the stack being iterated, and continuing
        // the loop would throw ConcurrentModificationException.
        for (Activity activity : mActivityStack) {
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
                break;
            }
        }
    }

    public Activity getActivity(Class<?> cls){
        for (Activity activity : mActivityStack) {
            if (activity.getClass().equals(cls)) {
                return activity;
            }
        }
        return null;
    }
    /**
     * 结束所有Activity
     */
    public void finishAllActivity() {
        try {
            for (Activity activity : mActivityStack) {
                if (null != activity) {
                    activity.finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mActivityStack.clear();
    }

    /**
     * 结束所有Activity,除了参数之外
     */
    public void finishAllActivity(String unequalsAll) {
        // Compares simple class names, so every activity with that name is kept, in order, and the
        // name must be non-null. For a stack of MainActivity, LoginActivity and SettingsActivity
        // with the argument "MainActivity", the last two are finished and the stack ends as just
        // MainActivity.
        Stack<Activity> kept = new Stack<>();
        try {
            for (Activity activity : mActivityStack) {
                if (!unequalsAll.equals(activity.getClass().getSimpleName())) {
                    if (null != activity) {
                        activity.finish();
                    }
                } else {
                    kept.add(activity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The kept activity is put back on the stack after clearing, so it stays tracked.
        mActivityStack.clear();
        mActivityStack.addAll(kept);
    }

    /**
     * 结束除参数之外的所有Activity
     */
    public void finishAllOtherActivity(Activity unequalsAll) {
        try {
            for (Activity activity : mActivityStack) {
                // Matches by reference, so another instance of the same class is still finished.
                if (null != activity && activity != unequalsAll) {
                    activity.finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The kept activity stays on the stack if it was tracked.
        boolean keep = unequalsAll != null && mActivityStack.contains(unequalsAll);
        mActivityStack.clear();
        if (keep) {
            mActivityStack.add(unequalsAll);
        }
    }

    public void recreateAllOtherActivity(Activity unequalsAll) {
        try {
            for (Activity activity : mActivityStack) {
                if (null != activity && activity != unequalsAll) {
                    // The stack is not changed here; ActivityLifecycle swaps the entries as the
                    // old instance is destroyed and the new one is created.
                    activity.recreate();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 退出应用程序
     */
    public void AppExit() {
        try {
            finishAllActivity();
            // System.exit(0) ends the process right after the finish requests, without waiting for
            // the activities to be destroyed; exceptions are ignored.
            System.exit(0);
        } catch (Exception e) {
        }
    }

}
