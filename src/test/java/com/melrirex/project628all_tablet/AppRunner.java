package com.melrirex.project628all_tablet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.PopupWindow;

import com.bumptech.glide.Glide;
import com.clj.fastble.BleManager;
import com.jeremyliao.liveeventbus.core.LiveEventBusCore;
import com.melrirex.project628all_tablet.app.AppManager;
import android.widget.EditText;
import android.widget.TextView;

import com.melrirex.project628all_tablet.baiduface.Config;
import com.melrirex.project628all_tablet.bean.BaseResponse;
import com.melrirex.project628all_tablet.bean.User;
import com.melrirex.project628all_tablet.bean.event.RegisterEvent;
import com.melrirex.project628all_tablet.network.RetrofitManager;
import com.melrirex.project628all_tablet.ui.account.login_register.LoginRegisterActivity;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Subscriber;

import backend.BackendServer;

/**
 * Does the host's part for the start command and the job tests: brings up the backend and chair stand-ins, grants
 * the runtime permissions as a user would, launches the app from its launcher intent, lets time pass and follows
 * the screens it opens.
 */
public class AppRunner {

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static Application lastApp;

    /** Brings up the stand-ins for this test's application (a new one starts as a new process: see newProcess). */
    public static void startStandIns() throws Exception {
        if (app() != lastApp) {
            newProcess();
            lastApp = app();
        }
        // A crash reporter the app started in an earlier test would end the whole test JVM on an uncaught exception.
        Thread.setDefaultUncaughtExceptionHandler(null);
        BackendServer.start();
        Application app = app();
        // The app's server setting points at the stand-in on this machine.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(RetrofitManager.KEY_SERVER_URL, BackendServer.url()).commit();
        RetrofitManager.getInstance(app).initServiceUrl();
        Config.tokenUrl = BackendServer.url() + "oauth/2.0/token";
        shadowOf(((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()).setEnabled(true);
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        shadowOf(app).grantPermissions(info.requestedPermissions);
    }

    /**
     * A device runs one application per process; Robolectric makes a new one for every test in the same JVM. The
     * app's singletons that keep the application's preferences, database, user or screens would still hold the
     * previous test's: forget them, as a new process would.
     */
    public static void newProcess() throws Exception {
        String p = "com.melrirex.project628all_tablet.";
        String[][] singletons = {{"util.PreferenceUtil", "instance"}, {"database.DaoManager", "daoManager"},
                {"database.DataManager", "mInstance"}, {"manager.DataManager", "mInstance"}, {"ble.BleHelper", "instance"},
                {"ble.BleHelper", "bleDevice"}, {"ble.MassageArmchair", "instance"}};
        for (String[] s : singletons) {
            Field f = Class.forName(p + s[0]).getDeclaredField(s[1]);
            f.setAccessible(true);
            f.set(null, null);
        }
        // Click debounce times of the old clock.
        Object[][] clicks = {{p + "util.AppUtil", 0L}, {p + "widget.PopupDialogFragment", 0L},
                {"com.luck.picture.lib.tools.DoubleUtils", -1L}};
        for (Object[] c : clicks) {
            Field f = Class.forName((String) c[0]).getDeclaredField("lastClickTime");
            f.setAccessible(true);
            f.set(null, c[1]);
        }
        AppManager.getInstance().getActivityStack().clear();
        Glide.tearDown();
        Field retrofit = RetrofitManager.class.getDeclaredField("instance");
        retrofit.setAccessible(true);
        retrofit.set(null, null);
        BleManager.getInstance().clearBleManager();
        // The screens of the test before stay registered on the event buses and would get (and send) events too.
        Field bus = LiveEventBusCore.class.getDeclaredField("bus");
        bus.setAccessible(true);
        ((Map<?, ?>) bus.get(LiveEventBusCore.get())).clear();
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    /** The activity the launcher starts, created and resumed. */
    public static Activity launch() throws Exception {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return start(intent);
    }

    public static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The app ignores a tap within a wall-clock second of the one before (AppUtil.isNormalClick): waits that second. */
    public static void waitOutTapGuard() throws InterruptedException {
        Thread.sleep(1000);
    }

    /** Lets the main looper run for ms of app time, waiting a little real time between steps for the stand-ins. */
    public static void idle(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 100) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * Idles until the condition holds, for ms of app time; on a slow machine it goes on, app time then running at real
     * time, until ms of real time have passed (the backend and the chair answer on real threads).
     */
    public static boolean idleUntil(BooleanSupplier condition, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        for (long t = 0; !condition.getAsBoolean() && (t < ms || System.currentTimeMillis() < end); t += 100) {
            if (t >= ms) {
                Thread.sleep(80);
            }
            idle(100);
        }
        return condition.getAsBoolean();
    }

    /** The screen that current opened last, created and resumed; null when it opened none. */
    public static Activity next(Activity current) throws Exception {
        Intent intent = shadowOf(current).getNextStartedActivity();
        Intent last = null;
        while (intent != null) {
            last = intent;
            intent = shadowOf(current).getNextStartedActivity();
        }
        return last == null ? null : start(last);
    }

    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The popup window shown last. */
    public static PopupWindow popup() {
        return shadowOf(app()).getLatestPopupWindow();
    }

    /** The texts a user sees under root. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static final AtomicReference<String> lastCode = new AtomicReference<>("");
    /** Held here: the logging system keeps loggers only weakly, and a collected one would drop the handler. */
    private static final Logger backendLog = Logger.getLogger("backend");

    static {
        // The code the backend stand-in sends is read from its log, as a tester would.
        backendLog.addHandler(new Handler() {
            @Override
            public void publish(LogRecord r) {
                Matcher m = Pattern.compile(" is (\\d{6})$").matcher(r.getMessage());
                if (m.find()) {
                    lastCode.set(m.group(1));
                }
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
    }

    /** The last verification code the backend stand-in issued. */
    public static String lastCode() {
        return lastCode.get();
    }

    /** Registers an account at the backend stand-in with an issued code (no screen involved). */
    public static void register(String mobile, String password) throws Exception {
        startStandIns();
        RetrofitManager rm = RetrofitManager.getInstance(app());
        AtomicReference<BaseResponse> out = new AtomicReference<>();
        rm.getCode(mobile, 2, 1, "0086", "", subscriber(out));
        idleUntil(() -> out.get() != null, 5000);
        RegisterEvent event = new RegisterEvent();
        event.setRegisterType("mobile");
        event.setMobile(mobile);
        event.setSmsCode(lastCode());
        event.setPassword(password);
        event.setConfirmPwd(password);
        event.setNickname("tester");
        AtomicReference<BaseResponse<User>> registered = new AtomicReference<>();
        rm.doRegister(event, subscriber(registered));
        idleUntil(() -> registered.get() != null, 5000);
    }

    private static <T> Subscriber<T> subscriber(AtomicReference<T> out) {
        return new Subscriber<T>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                throw new AssertionError(e);
            }

            @Override
            public void onNext(T t) {
                out.set(t);
            }
        };
    }

    /** Logs in on the login screen as a user does; returns the screen the app opens next (null if it stays). */
    public static Activity logIn(String mobile, String password) throws Exception {
        Activity login = start(new Intent(app(), LoginRegisterActivity.class));
        ((EditText) login.findViewById(R.id.et_login_account)).setText(mobile);
        ((EditText) login.findViewById(R.id.et_login_password)).setText(password);
        ((CheckBox) login.findViewById(R.id.cb_agreement)).setChecked(true);
        login.findViewById(R.id.tv_login_next_step).performClick();
        idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null, 10000);
        return next(login);
    }

    /** Draws root into target/screens/name.png. */
    public static File screenshot(View root, String name) throws Exception {
        int width = Math.max(1, root.getWidth());
        int height = Math.max(1, root.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
