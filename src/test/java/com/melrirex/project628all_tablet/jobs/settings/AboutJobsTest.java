/*
 * Drives the about screen reached from personal settings on a landscape tablet. It checks the
 * version line, the up-to-date toast and the two legal web pages. It then sets system properties
 * so the backend offers a newer version, and follows the download through to an install request. A
 * second test forces the update from home with a package path that does not exist and expects an
 * error toast. A third sends a feedback report with one picked picture. The properties only affect
 * version checks made after they are set, and the @After method clears them again.
 */
package com.melrirex.project628all_tablet.jobs.settings;

import static com.melrirex.project628all_tablet.AppRunner.texts;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelectorActivity;
import com.melrirex.project628all_tablet.AppRunner;
import com.melrirex.project628all_tablet.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.Permission;

/**
 * Every test runs on a 1280 by 800 dp landscape screen, the same size SettingsSteps.item measures
 * its lists against.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class AboutJobsTest {

    /**
     * Runs after each test: a new app process drops screens and stored state, the three backend.*
     * properties are removed so the next test is offered no update, and the exit-blocking security
     * manager from the update test is taken out.
     */
    @After
    public void noUpdateOffered() throws Exception {
        AppRunner.newProcess();
        System.clearProperty("backend.appVersion");
        System.clearProperty("backend.appForce");
        System.clearProperty("backend.apk");
        System.setSecurityManager(null);
    }

    @Test
    public void aboutShowsTheVersionAndLegalPagesAndInstallsAnOfferedUpdate() throws Exception {
        Activity settings = SettingsSteps.settings();
        Activity about = SettingsSteps.open(settings, R.id.item_about_us);
        // With no property set, the app reports version 1.0.
        assertTrue(texts(about.getWindow().getDecorView()).contains(about.getString(R.string.version_number, "1.0")));
        about.findViewById(R.id.item_version).performClick();
        // With no newer version offered, tapping the version row only shows the up-to-date toast.
        assertEquals(about.getString(R.string.last_version), ShadowToast.getTextOfLatestToast());
        // Each legal link opens a web screen, and the Robolectric shadow records the address that
        // screen loaded.
        WebView terms = SettingsSteps.open(about, R.id.tv_terms_service).findViewById(R.id.web_view);
        assertEquals("https://tech.vendor.example/condition/?key=zh-cn", shadowOf(terms).getLastLoadedUrl());
        WebView privacy = SettingsSteps.open(about, R.id.tv_agreement_protocol).findViewById(R.id.web_view);
        assertEquals("https://tech.vendor.example/privacy/?key=zh-cn", shadowOf(privacy).getLastLoadedUrl());

        // Version 99 is above 1.0, so any version check made from here on offers an update; the
        // about screen is opened again so that it checks again.
        System.setProperty("backend.appVersion", "99");
        Activity offered = SettingsSteps.open(settings, R.id.item_about_us);
        View version = offered.findViewById(R.id.item_version);
        // The red dot on the version row marks the offer; the check runs in the background, hence
        // the wait of up to 30000 ms.
        assertTrue(AppRunner.idleUntil(() -> version.findViewById(R.id.iv_red_dot).getVisibility() == View.VISIBLE, 30000));
        version.performClick();
        // The short idle lets the update dialog appear before the test fetches it.
        AppRunner.idle(300);
        Dialog update = AppRunner.dialog();
        // Once the installer is started the app ends its process; the host keeps the test's process.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                // Turning every exit into an exception keeps the test's JVM alive while the app
                // tries to end its process.
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        update.findViewById(R.id.tv_update_immediately).performClick();
        ShadowActivity screen = shadowOf(offered);
        // Downloading and handing over the package may take a while; the wait ends as soon as an
        // activity start is queued.
        assertTrue(AppRunner.idleUntil(() -> screen.peekNextStartedActivity() != null, 60000));
        Intent install = screen.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The dialog must show full progress by the time the installer is started.
        assertEquals(offered.getString(R.string.download_progress, 100), ((TextView) update.findViewById(R.id.tv_progress)).getText().toString());
        File saved = new File(offered.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "app.apk");
        // The package is saved as app.apk in the app's external downloads folder, and its bytes
        // must match the compared file exactly.
        assertArrayEquals(Files.readAllBytes(Paths.get("target/resources.ap_")), Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void aForcedUpdateOnHomeStaysOpenAndTellsOfAFailedDownload() throws Exception {
        // Home opens first, so the forced offer comes from a check made after the properties below
        // are set, with no tap needed.
        Activity home = SettingsSteps.home();
        System.setProperty("backend.appVersion", "99");
        System.setProperty("backend.appForce", "1");
        // A package path that does not exist makes the download fail.
        System.setProperty("backend.apk", "target/missing.apk");
        // The forced dialog is recognised by its own update button; polling for up to 30000 ms
        // covers the background check.
        assertTrue(AppRunner.idleUntil(() -> AppRunner.dialog() != null && AppRunner.dialog().findViewById(R.id.tv_update_immediately_force) != null, 30000));
        Dialog update = AppRunner.dialog();
        // A forced update cannot be dismissed with back or with a tap outside the dialog.
        assertFalse(shadowOf(update).isCancelable());
        update.findViewById(R.id.tv_update_immediately_force).performClick();
        // After the failed download the dialog closes, and the error toast is the latest one
        // shown.
        assertTrue(AppRunner.idleUntil(() -> !update.isShowing(), 60000));
        assertEquals(home.getString(R.string.download_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aProblemReportGoesOutWithItsPicture() throws Exception {
        Activity form = SettingsSteps.open(SettingsSteps.open(SettingsSteps.settings(), R.id.item_about_us), R.id.item_feedback);
        EditText text = form.findViewById(R.id.activity_commit_qudetion_edt);
        // This short text is rejected: pressing commit shows the notice toast instead of sending.
        text.setText("too short");
        form.findViewById(R.id.tv_commit).performClick();
        assertEquals(form.getString(R.string.commit_question_notice), ShadowToast.getTextOfLatestToast());

        GridView pictures = form.findViewById(R.id.photo);
        // The first cell of the empty picture grid starts the picture picker for a result; the
        // idle lets that start be queued.
        pictures.performItemClick(pictures.getChildAt(0), 0, 0);
        AppRunner.idle(300);
        ShadowActivity.IntentForResult toPicker = shadowOf(form).getNextStartedActivityForResult();
        // The picker is built by hand from the queued intent, and on setup it asks the system for
        // a picture.
        Activity picker = Robolectric.buildActivity(PictureSelectorActivity.class, toPicker.intent).setup().get();
        ShadowActivity.IntentForResult toSystem = shadowOf(picker).getNextStartedActivityForResult();
        File photo = new File(form.getCacheDir(), "photo.png");
        // An image from the app's own resources is copied into the cache to serve as the chosen
        // photo.
        Files.copy(Paths.get("src/main/res/mipmap/btn_shezhi_n.png"), photo.toPath());
        // The system's result goes to the picker, and the picker's own result is then passed back
        // to the feedback screen, the same chain a real pick follows.
        shadowOf(picker).receiveResult(toSystem.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        shadowOf(form).receiveResult(toPicker.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The counter shows one picture out of a possible four.
        assertEquals("1/4", ((TextView) form.findViewById(R.id.max_pic)).getText().toString());

        // Choosing the suggestion kind, which the backend logs as type 2.
        form.findViewById(R.id.activity_rb_suggest).performClick();
        text.setText("The chair squeaks when it reclines.");
        form.findViewById(R.id.tv_commit).performClick();
        // A successful send closes the form; the wait allows up to 60000 ms.
        assertTrue(AppRunner.idleUntil(form::isFinishing, 60000));
        assertEquals(form.getString(R.string.commit_question_succeed), ShadowToast.getTextOfLatestToast());
        // The backend's log line must name type 2, exactly one image and the full text; the user
        // id may be any number.
        assertTrue(SettingsSteps.backendLog.stream().anyMatch(m -> m.matches("backend stand-in: feedback \\(type 2\\) from user \\d+ with 1 images: The chair squeaks when it reclines.")));
    }
}
