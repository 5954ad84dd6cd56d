package com.melrirex.project628all_tablet.jobs.running;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import chair.ChairStandIn;
import rx.Subscriber;

/** Steps of the running-the-chair tests: a connected Home, the carousel, the chair's reported program, dialogs. */
public class RunSteps {

    /** The shared user of ChairSteps with its connected 628X chair on Home, in a fresh app process. */
    public static HomeActivity home() throws Exception {
        newProcess();
        return (HomeActivity) ChairSteps.homeWithChair();
    }

    /**
     * Each test has a new Application, as a new app process has; the app's singletons that hold the old one's
     * context or state (preferences, database, BLE helper, chair state) are dropped as a new process would have them.
     */
    public static void newProcess() throws Exception {
        String p = "com.melrirex.project628all_tablet.";
        String[][] singletons = {{"util.PreferenceUtil", "instance"}, {"database.DaoManager", "daoManager"},
                {"manager.DataManager", "mInstance"}, {"database.DataManager", "mInstance"}, {"ble.BleHelper", "instance"},
                {"ble.BleHelper", "bleDevice"}, {"ble.MassageArmchair", "instance"}};
        for (String[] s : singletons) {
            java.lang.reflect.Field f = Class.forName(p + s[0]).getDeclaredField(s[1]);
            f.setAccessible(true);
            f.set(null, null);
        }
        // Click debounce times of the old clock.
        Object[][] clicks = {{p + "util.AppUtil", 0L}, {p + "widget.PopupDialogFragment", 0L},
                {"com.luck.picture.lib.tools.DoubleUtils", -1L}};
        for (Object[] c : clicks) {
            java.lang.reflect.Field f = Class.forName((String) c[0]).getDeclaredField("lastClickTime");
            f.setAccessible(true);
            f.set(null, c[1]);
        }
    }

    /** Taps the carousel card at pos. */
    public static void card(HomeActivity home, int pos) {
        RecyclerView list = home.findViewById(R.id.recycler);
        list.scrollToPosition(pos);
        shadowOf(Looper.getMainLooper()).idle();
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

    /** The screen of class type that from opened (started, created and resumed); other screens it opened are left. */
    public static Activity opened(Activity from, Class<? extends Activity> type) throws Exception {
        Intent intent;
        while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
            if (intent.getComponent().getClassName().equals(type.getName())) {
                return AppRunner.start(intent);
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

    public static List<View> all(View root) {
        List<View> out = new ArrayList<>();
        out.add(root);
        for (int i = 0; i < out.size(); i++) {
            if (out.get(i) instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) out.get(i);
                for (int k = 0; k < g.getChildCount(); k++) {
                    out.add(g.getChildAt(k));
                }
            }
        }
        return out;
    }

    /** The shown view of the given type (or a TextView when type is null) holding text. */
    public static View withText(View root, String text, Class<?> type) {
        for (View v : all(root)) {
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
