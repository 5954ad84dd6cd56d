package com.melrirex.project628all_tablet.jobs.settings;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melrirex.project628all_tablet.AppRunner;
import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.StartApp;
import com.melrirex.project628all_tablet.app.AppManager;
import com.melrirex.project628all_tablet.util.PreferenceUtil;
import com.melrirex.project628all_tablet.util.ProjectSPUtils;

import java.lang.reflect.Field;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/** Shared steps of the settings and help jobs: log in and walk to the user centre, the settings and about. */
public class SettingsSteps {

    /** What the backend stand-in logged, as a tester reads it. */
    public static final List<String> backendLog = Collections.synchronizedList(new ArrayList<>());

    static {
        Logger.getLogger("backend").addHandler(new Handler() {
            @Override
            public void publish(LogRecord r) {
                backendLog.add(r.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
    }

    /** Logs a fresh account in on a tablet that already knows its chair type; returns the home screen. */
    public static Activity home() throws Exception {
        AppRunner.newProcess();
        StartApp.walk();
        String mobile = String.format("1375000%04d", (System.nanoTime() / 1000) % 10000);
        AppRunner.register(mobile, "secret6");
        ProjectSPUtils.setTypeCode("628X");
        return AppRunner.logIn(mobile, "secret6");
    }

    /** Home -> bottom "user" -> the user centre; the system lists it as the top of the app's task. */
    public static Activity userCentre() throws Exception {
        return userCentre(home());
    }

    public static Activity userCentre(Activity home) throws Exception {
        Activity user = open(home, R.id.ll_user);
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = user.getComponentName();
        shadowOf((ActivityManager) user.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        return user;
    }

    /** The user centre -> "personal setting". */
    public static Activity settings() throws Exception {
        return settings(home());
    }

    public static Activity settings(Activity home) throws Exception {
        Activity user = userCentre(home);
        tapItem(user.findViewById(R.id.recycler), 1);
        return AppRunner.next(user);
    }

    /** Taps a view of the screen and returns the screen it opens. */
    public static Activity open(Activity screen, int id) throws Exception {
        screen.findViewById(id).performClick();
        AppRunner.idle(300);
        return AppRunner.next(screen);
    }

    /** Taps entry position of a list, as a user does. */
    public static void tapItem(RecyclerView list, int position) throws Exception {
        item(list, position).performClick();
        AppRunner.idle(300);
    }

    /** Entry position of a list, scrolled into view. */
    public static View item(RecyclerView list, int position) throws Exception {
        list.scrollToPosition(position);
        AppRunner.idle(300);
        list.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
