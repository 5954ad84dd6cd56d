package com.melrirex.project628all_tablet.jobs.running;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrirex.project628all_tablet.AppRunner;
import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.jobs.ChairSteps;
import com.melrirex.project628all_tablet.bean.BaseResponse;
import com.melrirex.project628all_tablet.bean.ProgramListBean;
import com.melrirex.project628all_tablet.ble.MassageArmchair;
import com.melrirex.project628all_tablet.bean.Device;
import com.melrirex.project628all_tablet.bean.event.BindBluetoothEvent;
import com.melrirex.project628all_tablet.bean.event.DeviceEvent;
import com.melrirex.project628all_tablet.manager.DataManager;
import com.melrirex.project628all_tablet.network.RetrofitManager;
import com.melrirex.project628all_tablet.ui.home.HomeActivity;
import com.melrirex.project628all_tablet.util.ProjectSPUtils;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import chair.ChairStandIn;

import rx.Subscriber;

/** Steps of the running-the-chair tests: a connected Home, the carousel, the chair's reported program, dialogs. */
public class RunSteps {

    /** The shared user of ChairSteps with its connected 628X chair on Home, in a fresh app process. */
    public static HomeActivity home() throws Exception {
        AppRunner.newProcess();
        return (HomeActivity) ChairSteps.homeWithChair();
    }

    /** Taps the carousel card at pos. */
    public static void card(HomeActivity home, int pos) throws InterruptedException {
        RecyclerView list = home.findViewById(R.id.recycler);
        list.scrollToPosition(pos);
        shadowOf(Looper.getMainLooper()).idle();
        AppRunner.waitOutTapGuard();
        list.findViewHolderForAdapterPosition(pos).itemView.findViewById(R.id.home_itme_rl).performClick();
    }

    public static int cards(HomeActivity home) {
        return ((RecyclerView) home.findViewById(R.id.recycler)).getAdapter().getItemCount();
    }

    /** The program the chair reports running, by name (null: none). */
    public static String running() {
        ProgramListBean p = MassageArmchair.getInstance().getProgram();
        return p == null ? null : p.getName();
    }

    /** The program Home's running bar names. */
    public static String runningBar(HomeActivity home) {
        return ((TextView) home.findViewById(R.id.home_tv_run_program)).getText().toString();
    }

    /**
     * The screen of class type that from opened (started, created and resumed); other screens it opened are left.
     * The screens below it stop, as on a device (a started screen sends the fragments' commands too).
     */
    public static Activity opened(Activity from, Class<? extends Activity> type) throws Exception {
        Intent intent;
        while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
            if (intent.getComponent().getClassName().equals(type.getName())) {
                Activity a = AppRunner.start(intent);
                ChairSteps.stopBelow(a);
                return a;
            }
        }
        return null;
    }

    /** Idles until from opens a screen of type; each screen it opens on the way shows in turn, as on a device. */
    public static Activity follow(Activity from, Class<? extends Activity> type, long ms) throws Exception {
        Activity[] found = new Activity[1];
        AppRunner.idleUntil(() -> {
            try {
                Intent intent;
                while (found[0] == null && (intent = shadowOf(from).peekNextStartedActivity()) != null) {
                    Activity a = opened(from, Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class));
                    found[0] = type.isInstance(a) ? a : null;
                }
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return found[0] != null;
        }, ms);
        return found[0];
    }

    /** The view with id the user sees on screen (a ViewPager's other pages lie off screen). */
    public static View onScreen(Activity a, int id) {
        for (View v : ChairSteps.all(a.getWindow().getDecorView())) {
            if (v.getId() == id && v.isShown() && v.getGlobalVisibleRect(new Rect())) {
                return v;
            }
        }
        return null;
    }

    /** The latest dialog's views, laid out on the tablet screen. */
    public static View dialogRoot() {
        View root = AppRunner.dialog().getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1280, 800);
        return root;
    }

    /** The shown view of the given type (or a TextView when type is null) holding text. */
    public static View withText(View root, String text, Class<?> type) {
        for (View v : ChairSteps.all(root)) {
            if (v.isShown() && v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
                View t = v;
                while (t != null && (type != null ? !type.isInstance(t) : !t.isClickable())) {
                    t = (View) t.getParent();
                }
                return t;
            }
        }
        return null;
    }
}
