package com.melrirex.project628all_tablet.jobs.chair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.melrirex.project628all_tablet.AppRunner;
import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.jobs.ChairSteps;
import com.melrirex.project628all_tablet.ui.home.HomeActivity;
import com.melrirex.project628all_tablet.ui.setting.device.add.AddDeviceActivity;
import com.melrirex.project628all_tablet.util.PreferenceUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import chair.ChairStandIn;

/** Connect to a bound chair (scan, connect, central version and serial check). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class ConnectJobsTest {

    /**
     * Runs after every test, so the chair and login left by one test do not carry into the next.
     */
    @After
    public void leaveNothingBehind() throws Exception {
        AppRunner.newProcess();
    }


    @Test
    public void tappingTheBoundChairConnectsAndOpensHome() throws Exception {
        Activity home = ChairSteps.homeWithChair();
        // The activity itself is the failure message, so a failure shows which screen was reached.
        assertTrue(String.valueOf(home), home instanceof HomeActivity);
        assertTrue(ChairStandIn.get().isConnected());
        assertTrue(ShadowToast.showedToast(home.getString(R.string.device_success)));
        PreferenceUtil sp = PreferenceUtil.newInstance(home);
        // Connecting saves the chair's serial and the version it reports under these keys.
        assertEquals(ChairSteps.SERIAL, sp.getStringValue("device_serial_no", ""));
        assertEquals("EC628X6_V1.0", sp.getStringValue("central_version", ""));
    }

    /** The disconnect dialog shows, asking to try again. */
    private static boolean askedToRetry(Activity add) {
        // There may be no dialog at all, in which case this returns false rather than failing.
        Dialog dialog = AppRunner.dialog();
        // Searches all text in the dialog's views for the serial-error message, so it does not
        // depend on which view holds it.
        return dialog != null && AppRunner.texts(dialog.getWindow().getDecorView()).contains(add.getString(R.string.ble_error_sn));
    }

    @Test
    public void aChairReportingAnotherSerialIsRefusedAndTheRightOneConnectsOnRetry() throws Exception {
        // Once connected, the chair's address is stored: a tap on it scans for that address and connects.
        ChairSteps.chair(ChairSteps.SERIAL);
        Activity first = ChairSteps.deviceScreen(ChairSteps.MOBILE, ChairSteps.PASSWORD);
        // The account may already have this serial bound, and binding it again is skipped in that
        // case.
        if (ChairSteps.row(first, ChairSteps.SERIAL) < 0) {
            ChairSteps.bindByQr(first, ChairSteps.SERIAL);
        }
        Activity home = ChairSteps.connect(first, ChairSteps.SERIAL);
        // The first device screen is removed so only the one opened below receives the taps.
        ChairSteps.destroy(first);
        // A chair with another serial replaces the bound one, so the next connection meets a
        // serial that does not match.
        ChairSteps.chair("628X00000009");
        AppRunner.idle(1000);
        Activity add = AppRunner.start(new Intent(home, AddDeviceActivity.class));
        AppRunner.idle(1000);
        // null here means the attempt did not reach Home.
        assertNull(ChairSteps.connect(add, ChairSteps.SERIAL));
        assertTrue(askedToRetry(add));
        // The chair with the wrong serial must not stay connected.
        assertFalse(ChairStandIn.get().isConnected());
        // Bluetooth goes off: the dialog closes and is asked for again.
        ChairSteps.bluetooth(false);
        assertTrue(askedToRetry(add));
        // Cancelling closes the dialog so the next attempt starts without one.
        AppRunner.dialog().findViewById(R.id.tv_select_cancel).performClick();
        ChairSteps.bluetooth(true);
        // The chair is away (another one is near): the scan for its address ends with the dialog too.
        System.setProperty("chair.address", "C0:62:8A:00:00:02");
        ChairSteps.chair(ChairSteps.SERIAL);
        System.clearProperty("chair.address");
        assertNull(ChairSteps.connect(add, ChairSteps.SERIAL));
        assertTrue(askedToRetry(add));
        AppRunner.dialog().findViewById(R.id.tv_select_cancel).performClick();
        // Setting the chair up again without the property should make the bound serial reachable
        // again.
        ChairSteps.chair(ChairSteps.SERIAL);
        assertTrue(ChairSteps.connect(add, ChairSteps.SERIAL) instanceof HomeActivity);
    }
}
