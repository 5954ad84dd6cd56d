package com.melrirex.project628all_tablet.jobs.chair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import java.util.function.BooleanSupplier;

import com.melrirex.project628all_tablet.AppRunner;
import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.jobs.ChairSteps;
import com.melrirex.project628all_tablet.util.PreferenceUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Set up the chair's Wi-Fi over BLE from the prompt Home shows after connecting. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class WifiJobsTest {

    @After
    public void leaveNothingBehind() throws Exception {
        AppRunner.newProcess();
    }


    private static void send(Dialog wifi, String ssid, String password) {
        ((EditText) wifi.findViewById(R.id.et_wifi_name)).setText(ssid);
        ((EditText) wifi.findViewById(R.id.et_wifi_password)).setText(password);
        wifi.findViewById(R.id.tv_wifi_complete).performClick();
    }

    /** The title bar's Wi-Fi icon, once the chair has reported its Wi-Fi state (every 5 s while off). */
    private static void openFromTitleBar(Activity home) throws Exception {
        AppRunner.idle(6000);
        if (AppRunner.dialog() != null && AppRunner.dialog().findViewById(R.id.tv_next_time) != null) {
            AppRunner.dialog().findViewById(R.id.tv_next_time).performClick(); // the prompt Home may show after connecting
        }
        home.findViewById(R.id.iv_wifi).performClick();
        AppRunner.idle(500);
    }

    /** The dialog times its packets on real threads (3 s, 11 s): app time runs at twice real time here. */
    private static boolean waitFor(BooleanSupplier condition, long realMs) throws Exception {
        for (long t = 0; t < realMs && !condition.getAsBoolean(); t += 100) {
            Thread.sleep(100);
            AppRunner.idle(200);
        }
        return condition.getAsBoolean();
    }

    @Test
    public void theChairJoinsTheNetwork() throws Exception {
        Activity home = ChairSteps.homeWithChair();
        openFromTitleBar(home);
        send(AppRunner.dialog(), "HomeNet", "secret-pass");
        assertTrue(waitFor(() -> AppRunner.dialog() != null && AppRunner.dialog().findViewById(R.id.tv_wifi_ok_china) != null, 16000));
        assertTrue(PreferenceUtil.newInstance(home).getBooleanValue("is_wifi_success", false));
    }

    @Test
    public void aTooShortPasswordFails() throws Exception {
        Activity home = ChairSteps.homeWithChair();
        openFromTitleBar(home);
        send(AppRunner.dialog(), "HomeNet", "short");
        waitFor(() -> false, 21000);
        assertEquals(home.getString(R.string.wifi_failure), ShadowToast.getTextOfLatestToast());
    }
}
