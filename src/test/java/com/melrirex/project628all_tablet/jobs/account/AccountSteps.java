package com.melrirex.project628all_tablet.jobs.account;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.EditText;

import com.melrirex.project628all_tablet.AppRunner;
import com.melrirex.project628all_tablet.StartApp;
import com.melrirex.project628all_tablet.app.AppManager;
import com.melrirex.project628all_tablet.ui.account.login_register.LoginRegisterActivity;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import javax.imageio.ImageIO;

import org.robolectric.shadows.ShadowToast;

/** Shared steps of the launch and account job tests: screens are driven as a user does. */
final class AccountSteps {

    private AccountSteps() {
    }

    /** Starts the app from its launcher and returns the screen it stops on (the login screen for a new user). */
    static Activity loginScreen() throws Exception {
        return StartApp.walk();
    }

    /** The login screen as the app opens it again for a user who is not on it (e.g. after logging out). */
    static Activity loginAgain() throws Exception {
        return AppRunner.start(new Intent(AppRunner.app(), LoginRegisterActivity.class));
    }

    /** A new process for the app (see AppRunner.newProcess), with no face in front of the camera. */
    static void newProcess() throws Exception {
        AppRunner.newProcess();
        System.clearProperty("standin.camera.face");
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) throws Exception {
        a.findViewById(id).performClick();
        AppRunner.idle(300);
    }

    static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Waits for a toast and returns its text (also of one with its own view, as ToastUtils shows). */
    static String toast() throws Exception {
        AppRunner.idleUntil(() -> ShadowToast.getLatestToast() != null, 10000);
        String text = ShadowToast.getTextOfLatestToast();
        if (text == null && ShadowToast.getLatestToast() != null) {
            text = String.join("", AppRunner.texts(ShadowToast.getLatestToast().getView()));
        }
        ShadowToast.reset();
        return text;
    }

    /** Waits until the activity opens another screen and returns it. */
    static Activity nextScreen(Activity a) throws Exception {
        AppRunner.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null, 15000);
        return AppRunner.next(a);
    }

    /** Puts a picture with its own colour in front of the face camera stand-in. */
    static void faceInView(int rgb) throws Exception {
        BufferedImage img = new BufferedImage(200, 240, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 240; y++) {
                img.setRGB(x, y, (x * y) % 7 == 0 ? rgb : new Color(rgb).darker().getRGB());
            }
        }
        File file = File.createTempFile("face", ".png");
        ImageIO.write(img, "png", file);
        System.setProperty("standin.camera.face", file.getPath());
    }

    /** Makes the app believe the named app (e.g. QQ) is installed on the tablet. */
    static void installed(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(AppRunner.app().getPackageManager()).installPackage(info);
    }

    /** Asks the backend stand-in for a password login, as a check of what it keeps; returns its errCode. */
    static String backendLogin(String account, String password) throws Exception {
        String body = "{\"loginType\":2,\"userName\":\"" + account + "\",\"password\":\"" + password + "\"}";
        String reply = http("POST", "api/service628/v2/login", body, null);
        return reply.replaceAll("(?s).*\"errCode\"\\s*:\\s*\"([^\"]*)\".*", "$1");
    }

    /** The user record the backend stand-in keeps, as it answers a password login. */
    static String backendUser(String account, String password) throws Exception {
        String body = "{\"loginType\":2,\"userName\":\"" + account + "\",\"password\":\"" + password + "\"}";
        return http("POST", "api/service628/v2/login", body, null);
    }

    /** Whether the user record the backend keeps holds the text (false while it can't be read). */
    static boolean backendHas(String account, String password, String text) {
        try {
            return backendUser(account, password).contains(text);
        } catch (Exception e) {
            return false;
        }
    }

    static String http(String method, String path, String body, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(BackendServer.url() + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Content-Type", "application/json");
        if (token != null) {
            c.setRequestProperty("token", token);
        }
        if (body != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (Scanner s = new Scanner(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8))) {
            return s.useDelimiter("\\A").hasNext() ? s.next() : "";
        }
    }
}
