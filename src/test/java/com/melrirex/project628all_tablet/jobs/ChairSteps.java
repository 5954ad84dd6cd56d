package com.melrirex.project628all_tablet.jobs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.clj.fastble.data.BleDevice;
import com.melrirex.project628all_tablet.AppRunner;
import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.StartApp;
import com.melrirex.project628all_tablet.adapter.AddDeviceAdapter;
import com.melrirex.project628all_tablet.ble.BleHelper;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import chair.ChairStandIn;
import cn.bingoogolapple.qrcode.QRCodeScanActivity;

/**
 * Steps a user takes with the chair: log in, bind a chair by its QR code, connect to it, reach Home.
 * <p>
 * The backend stand-in binds a serial to one account for the whole run, so callers that only need "a user with a
 * connected chair on Home" share {@link #homeWithChair()} (one account, serial 628X20240001).
 */
public class ChairSteps {

    public static final String MOBILE = "13710000001";
    public static final String PASSWORD = "abc12345";
    public static final String SERIAL = "628X20240001";

    private static final Set<String> registered = new HashSet<>();

    /** The shared user, logged in, with a bound and connected chair, on HomeActivity. */
    public static Activity homeWithChair() throws Exception {
        return homeWithChair(MOBILE, PASSWORD, SERIAL);
    }

    /** A fresh chair that reports serial; the user logs in, binds it by QR code (once) and connects; returns Home. */
    public static Activity homeWithChair(String mobile, String password, String serial) throws Exception {
        chair(serial);
        Activity add = deviceScreen(mobile, password);
        if (row(add, serial) < 0) {
            bindByQr(add, serial);
        }
        return connect(add, serial);
    }

    /** Starts the stand-ins with a fresh chair reporting serial. */
    public static ChairStandIn chair(String serial) throws Exception {
        AppRunner.startStandIns();
        trackTopActivity();
        System.setProperty("chair.serial", serial);
        return ChairStandIn.reset();
    }

    /**
     * Starts the app to its login screen, registers the account (once per run) and logs in; with no chair type
     * stored the app opens AddDeviceActivity.
     */
    public static Activity deviceScreen(String mobile, String password) throws Exception {
        trackTopActivity();
        StartApp.walk();
        if (registered.add(mobile)) {
            AppRunner.register(mobile, password);
        }
        Activity add = AppRunner.logIn(mobile, password);
        AppRunner.idle(1000);
        return add;
    }

    /** Taps "+" with qrText before the camera; the scanner's result goes back to the device screen. */
    public static void scanQr(Activity add, String qrText) throws Exception {
        System.setProperty(QRCodeScanActivity.CAMERA_PROPERTY, qrText);
        RecyclerView list = add.findViewById(R.id.recycle_view_add_device);
        list.getChildAt(list.getChildCount() - 1).findViewById(R.id.constraint_layout_device_add).performClick();
        ShadowActivity.IntentForResult request = shadowOf(add).getNextStartedActivityForResult();
        shadowOf(add).getNextStartedActivity();
        ActivityController<QRCodeScanActivity> scan = Robolectric.buildActivity(QRCodeScanActivity.class, request.intent).setup();
        Activity scanner = scan.get();
        AppRunner.idleUntil(scanner::isFinishing, 3000);
        scan.pause().stop().destroy();
        shadowOf(add).receiveResult(request.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        AppRunner.idle(1500);
    }

    /** Binds the chair with serial by scanning its QR code. */
    public static void bindByQr(Activity add, String serial) throws Exception {
        scanQr(add, "https://qr.example/p?sn=" + serial);
        AppRunner.idleUntil(() -> {
            try {
                return row(add, serial) >= 0;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }, 5000);
    }

    /** The user switches Bluetooth on or off; the system announces the new state to the app. */
    public static void bluetooth(boolean on) throws Exception {
        Application app = AppRunner.app();
        shadowOf(((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()).setEnabled(on);
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, on ? BluetoothAdapter.STATE_ON : BluetoothAdapter.STATE_OFF));
        AppRunner.idle(500);
    }

    private static Application tracked;
    private static final Set<Activity> started = new HashSet<>();

    /** The user leaves the app (home key): every screen still started stops, as on a device. */
    public static void toBackground() throws Exception {
        stopBelow(null);
    }

    /** A screen opened over the others: the screens below it stop, as on a device (the app stays in front). */
    public static void stopBelow(Activity screen) throws Exception {
        for (Activity a : new ArrayList<>(started)) {
            if (a != screen) {
                InstrumentationRegistry.getInstrumentation().callActivityOnPause(a);
                InstrumentationRegistry.getInstrumentation().callActivityOnStop(a);
            }
        }
        AppRunner.idle(1000);
    }

    /** A screen that finished goes away as on a device: paused, stopped and destroyed (Robolectric keeps it). */
    public static void destroy(Activity screen) throws Exception {
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(screen);
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(screen);
        AppRunner.idle(500);
    }

    /** The user comes back to screen. */
    public static void toForeground(Activity screen) throws Exception {
        InstrumentationRegistry.getInstrumentation().callActivityOnStart(screen);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
        AppRunner.idle(500);
    }

    /**
     * The host's part Robolectric leaves out: ActivityManager.getRunningTasks reports the app's own task with the
     * resumed activity on top, as a device does (BleHelper routes the chair's serial number by it).
     */
    public static void trackTopActivity() throws Exception {
        Application app = AppRunner.app();
        if (tracked == app) {
            return;
        }
        tracked = app;
        started.clear();
        List<Activity> stack = new ArrayList<>();
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        Runnable publish = () -> {
            ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
            task.topActivity = stack.isEmpty() ? null : stack.get(stack.size() - 1).getComponentName();
            shadowOf(am).setTasks(stack.isEmpty() ? Collections.emptyList() : Collections.singletonList(task));
        };
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                stack.remove(activity);
                stack.add(activity);
                publish.run();
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle state) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                started.add(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                started.remove(activity);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle state) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                stack.remove(activity);
                publish.run();
            }
        });
    }

    /** The devices the device screen lists (the last entry is the "+" row). */
    @SuppressWarnings("unchecked")
    public static List<BleDevice> devices(Activity add) throws Exception {
        RecyclerView list = add.findViewById(R.id.recycle_view_add_device);
        Field f = AddDeviceAdapter.class.getDeclaredField("bleDeviceList");
        f.setAccessible(true);
        return (List<BleDevice>) f.get(list.getAdapter());
    }

    /** The position of the bound chair with serial in the device grid, -1 if it isn't listed. */
    public static int row(Activity add, String serial) throws Exception {
        List<BleDevice> devices = devices(add);
        for (int i = 0; i < devices.size() - 1; i++) {
            if (serial.equals(devices.get(i).getSn())) {
                return i;
            }
        }
        return -1;
    }

    /** The grid row of the device at position. */
    public static View rowView(Activity add, int position) {
        RecyclerView list = add.findViewById(R.id.recycle_view_add_device);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /**
     * Taps the bound chair; without a stored address the scan dialog lists the chairs found, the user picks the
     * chair and confirms. Waits for the connection and serial check; returns Home (null if the app stays).
     */
    public static Activity connect(Activity add, String serial) throws Exception {
        AppRunner.waitOutTapGuard();
        rowView(add, row(add, serial)).findViewById(R.id.constraint_layout_device_item).performClick();
        AppRunner.idleUntil(() -> scanDialog() != null || shadowOf(add).peekNextStartedActivity() != null, 5000);
        Dialog dialog = scanDialog();
        if (dialog != null) {
            pickInScanDialog(dialog, ChairStandIn.get().getName());
        }
        AppRunner.idleUntil(() -> shadowOf(add).peekNextStartedActivity() != null, 20000);
        Activity home = AppRunner.next(add);
        if (home != null) {
            AppRunner.idle(1000);
        }
        return home;
    }

    /** The scan dialog (the device list of AddDeviceActivity) when it shows. */
    public static Dialog scanDialog() {
        Dialog d = AppRunner.dialog();
        if (d != null) {
            for (View v : all(d.getWindow().getDecorView())) {
                if (v instanceof ListView) {
                    return d;
                }
            }
        }
        return null;
    }

    /** Selects the found chair named name in the scan dialog and confirms. */
    public static void pickInScanDialog(Dialog dialog, String name) throws Exception {
        View root = dialog.getWindow().getDecorView();
        root.measure(0, 0);
        root.layout(0, 0, 1280, 800);
        for (View v : all(root)) {
            if (v.getId() == R.id.show_every_device && name.equals(((TextView) v).getText().toString())) {
                v.performClick();
                break;
            }
        }
        String sure = dialog.getContext().getString(R.string.dialog_sure);
        for (View v : all(root)) {
            if (v instanceof Button && sure.equals(((Button) v).getText().toString())) {
                v.performClick();
                break;
            }
        }
        AppRunner.idle(500);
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
}
