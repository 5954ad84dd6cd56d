package com.melrirex.project628all_tablet.jobs.health;

import backend.BackendServer;

import android.app.Activity;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.luck.picture.lib.PictureSelectorActivity;
import com.melrirex.project628all_tablet.AppRunner;
import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.jobs.ChairSteps;
import com.melrirex.project628all_tablet.util.PreferenceUtil;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.imageio.ImageIO;

/** Shared steps of the health, data and message job tests. */
public final class HealthSteps {

    private HealthSteps() {
    }

    /** Registers mobile at the backend stand-in and logs in through the login screen. */
    public static Activity loggedIn(String mobile) throws Exception {
        AppRunner.newProcess();
        AppRunner.startStandIns();
        AppRunner.register(mobile, "secret1");
        return AppRunner.logIn(mobile, "secret1");
    }

    /** Opens a screen as its caller does and lets the backend answer. */
    public static Activity open(Class<? extends Activity> screen) throws Exception {
        Activity activity = AppRunner.start(new Intent(AppRunner.app(), screen));
        AppRunner.idle(300);
        return activity;
    }

    /** Taps row i of the list with id listId, as a user does. */
    public static void tapRow(Activity activity, int listId, int i) throws Exception {
        tapRow(activity.getWindow().getDecorView(), listId, i);
    }

    public static void tapRow(View root, int listId, int i) throws Exception {
        RecyclerView list = root.findViewById(listId);
        AppRunner.idleUntil(() -> list.getChildCount() > i, 3000);
        list.getChildAt(i).performClick();
        AppRunner.idle(300);
    }

    /** Taps the card at adapter position of the health manager's carousel. */
    public static void tapCard(Activity health, int position) throws Exception {
        RecyclerView cards = health.findViewById(R.id.recycler);
        AppRunner.idleUntil(() -> cards.getLayoutManager().findViewByPosition(position) != null, 3000);
        AppRunner.waitOutTapGuard();
        cards.getLayoutManager().findViewByPosition(position).performClick();
        AppRunner.idle(300);
    }

    /** The shared user with a connected chair (ChairSteps) goes from Home to the health manager. */
    public static Activity healthWithChair() throws Exception {
        AppRunner.newProcess();
        Activity home = ChairSteps.homeWithChair();
        home.findViewById(R.id.ll_health).performClick();
        Activity health = AppRunner.next(home);
        AppRunner.idle(500);
        return health;
    }

    /** Lets time pass until view shows text (the backend answers on real threads); returns what it shows. */
    public static String waitFor(View view, String text) throws Exception {
        AppRunner.idleUntil(() -> shown(view).contains(text), 15000);
        return shown(view);
    }

    public static String waitFor(Activity activity, String text) throws Exception {
        return waitFor(activity.getWindow().getDecorView(), text);
    }

    /** The window shown last (a popup or dialog). */
    public static View topWindow() {
        List<View> views = WindowManagerGlobal.getInstance().getWindowViews();
        return views.get(views.size() - 1);
    }

    /** The text of the latest toast, also of one with its own view (ToastUtils). */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null || ShadowToast.getTextOfLatestToast() != null) {
            return ShadowToast.getTextOfLatestToast();
        }
        return toast.getView() == null ? null : shown(toast.getView());
    }

    public static String shown(Activity activity) {
        return String.join("|", AppRunner.texts(activity.getWindow().getDecorView()));
    }

    public static String shown(View view) {
        return String.join("|", AppRunner.texts(view));
    }

    /** What another device of the user sends the backend: method, path and JSON body with the logged-in token. */
    public static String api(String method, String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(BackendServer.url() + path.substring(1)).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("token", PreferenceManager.getDefaultSharedPreferences(AppRunner.app()).getString("user_token", ""));
        c.setRequestProperty("Content-Type", "application/json");
        if (json != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Takes a photo (left half brightness left, right half right) and picks it in the picture picker screen opened by screen. */
    public static void pickPhoto(Activity screen, int left, int right) throws Exception {
        BufferedImage image = new BufferedImage(40, 80, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 40; x++) {
            for (int y = 0; y < 80; y++) {
                int v = x < 20 ? left : right;
                image.setRGB(x, y, v << 16 | v << 8 | v);
            }
        }
        File photo = File.createTempFile("photo", ".png", screen.getCacheDir());
        ImageIO.write(image, "png", photo);
        ShadowActivity.IntentForResult toPicker = shadowOf(screen).getNextStartedActivityForResult();
        Activity picker = Robolectric.buildActivity(PictureSelectorActivity.class, toPicker.intent).setup().get();
        ShadowActivity.IntentForResult toSystem = shadowOf(picker).getNextStartedActivityForResult();
        shadowOf(picker).receiveResult(toSystem.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        shadowOf(screen).receiveResult(toPicker.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        AppRunner.idle(300);
    }

    /** The user's messages at the backend, newest first. */
    public static JsonArray pushes() throws Exception {
        return new JsonParser().parse(api("GET", "/api/servicePush/v1/push?page=1&rows=50", null))
                .getAsJsonObject().getAsJsonObject("data").getAsJsonArray("list");
    }

    /** The user binds a chair of this serial on another device: the backend sends a maintenance message. */
    public static void chairBound(String serial) throws Exception {
        api("POST", "/api/service628/v2/userDevice", "{\"sn\":\"" + serial + "\"}");
    }

    /** A finished health check of the 628X chair (oxygen 97, pulse 72, fatigue 2, neck pain 2): the backend writes its report. */
    public static void healthCheckDone() throws Exception {
        api("POST", "/api/service628/v2/healthCheck/fatigue", "{\"typeCode\":\"628X\",\"appId\":\"app_628_pad\","
                + "\"healthReport\":{\"list\":[{\"list\":[{\"basic\":98,\"value\":97},{\"basic\":249,\"value\":72},{\"basic\":259,\"value\":2}]}]},"
                + "\"painReport\":{\"fatigueResult\":2,\"painList\":[{\"partId\":11,\"painCheckResult\":2}]}}");
    }

    /** The user's chair at home ran program 09 for seconds, starting now: the app there sent the record. */
    public static void massageRecorded(int seconds) throws Exception {
        api("POST", "/api/service628/v2/version/programs/records", "{\"appId\":\"app_628_pad\",\"typeCode\":\"628X\","
                + "\"program\":{\"programName\":\"肩颈放松\",\"command\":\"09\",\"duration\":" + seconds + ",\"startTime\":\""
                + new java.text.SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new java.util.Date()) + "\"}}");
    }
}
