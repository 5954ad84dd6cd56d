package com.melrirex.project628all_tablet.jobs.chairuse;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melrirex.project628all_tablet.AppRunner;
import com.melrirex.project628all_tablet.jobs.ChairSteps;
import com.melrirex.project628all_tablet.ui.home.HomeActivity;

import chair.ChairStandIn;

/** Steps of the chair-use jobs: reach Home with the shared connected chair, open screens, tap list rows. */
public class ChairUseSteps {

    /** The shared user with the bound, connected chair, on HomeActivity. */
    public static Activity home() throws Exception {
        ChairSteps.chair(ChairSteps.SERIAL);
        Activity add = ChairSteps.deviceScreen(ChairSteps.MOBILE, ChairSteps.PASSWORD);
        if (add instanceof HomeActivity) {
            // the account has its chair already: Home connects to it by itself
            top(add);
            AppRunner.idleUntil(() -> ChairStandIn.get().isConnected(), 20000);
            AppRunner.idle(3000);
            return add;
        }
        if (ChairSteps.row(add, ChairSteps.SERIAL) < 0) {
            ChairSteps.bindByQr(add, ChairSteps.SERIAL);
            AppRunner.idleUntil(() -> row(add) >= 0, 10000);
        }
        while (shadowOf(add).getNextStartedActivity() != null) {
            // the scanner the bind opened is behind us
        }
        top(add);
        Activity home = top(ChairSteps.connect(add, ChairSteps.SERIAL));
        AppRunner.idle(1000);
        return home;
    }

    /** The activity the system reports on top of the app's task (as a device does for the app's own task). */
    public static Activity top(Activity activity) {
        if (activity != null) {
            ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
            task.topActivity = activity.getComponentName();
            shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE))
                    .setTasks(java.util.Collections.singletonList(task));
        }
        return activity;
    }

    private static int row(Activity add) {
        try {
            return ChairSteps.row(add, ChairSteps.SERIAL);
        } catch (Exception e) {
            return -1;
        }
    }

    /** Clicks view and returns the screen it opened. */
    public static Activity open(Activity from, View view) throws Exception {
        view.performClick();
        AppRunner.idle(300);
        Activity next = top(AppRunner.next(from));
        AppRunner.idle(500);
        return next;
    }

    /** Lays the list out on the tablet screen and returns the row at position. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1280, 800);
        list.scrollToPosition(position);
        list.layout(0, 0, 1280, 800);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** The position of the first card whose texts hold text. */
    public static int card(RecyclerView cards, String text) {
        int position = 0;
        while (!AppRunner.texts(row(cards, position)).contains(text)) {
            position++;
        }
        return position;
    }

    /** The views under root with id. */
    public static java.util.List<View> all(View root, int id) {
        java.util.List<View> out = new java.util.ArrayList<>();
        java.util.List<View> todo = new java.util.ArrayList<>();
        todo.add(root);
        for (int i = 0; i < todo.size(); i++) {
            View v = todo.get(i);
            if (v.getId() == id) {
                out.add(v);
            }
            if (v instanceof ViewGroup) {
                for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) {
                    todo.add(((ViewGroup) v).getChildAt(k));
                }
            }
        }
        return out;
    }

    /** The view with id in a dialog the screen shows, or null. */
    public static View shown(Activity screen, int id) {
        for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            android.app.Dialog d = f instanceof androidx.fragment.app.DialogFragment ? ((androidx.fragment.app.DialogFragment) f).getDialog() : null;
            if (d != null && d.isShowing() && d.findViewById(id) != null) {
                return d.findViewById(id);
            }
        }
        return null;
    }

    /** Waits until a screen of type is opened and starts it (the screens opened before it are passed by); null if none. */
    public static Activity await(Activity from, Class<?> type, long ms) throws Exception {
        android.content.Intent[] found = new android.content.Intent[1];
        AppRunner.idleUntil(() -> {
            for (android.content.Intent i; found[0] == null && (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                found[0] = i.getComponent().getClassName().equals(type.getName()) ? i : null;
            }
            return found[0] != null;
        }, ms);
        return found[0] == null ? null : top(AppRunner.start(found[0]));
    }
}
