/*
 * Binds chairs on the device screen by feeding QR codes to it and checks the toast and the device
 * rows that result. Each test first calls ChairSteps.chair for the serial it needs, opens the
 * device screen for a new account, then scans. The @After hook calls AppRunner.newProcess after
 * each test.
 */
package com.melrirex.project628all_tablet.jobs.chair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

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

/** Bind a chair by its QR code on the device screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class BindJobsTest {

    @After
    public void leaveNothingBehind() throws Exception {
        // Runs after every test, so a bound chair or login from one test is not carried into the
        // next.
        AppRunner.newProcess();
    }


    @Test
    public void scanningTheChairsQrCodeBindsIt() throws Exception {
        // The chair with this serial is set up before the screen opens, so the bind has a chair to
        // find.
        ChairSteps.chair("628X20240002");
        Activity add = ChairSteps.deviceScreen("13710000002", ChairSteps.PASSWORD);
        ChairSteps.bindByQr(add, "628X20240002");
        assertEquals(add.getString(R.string.toast_add_success), ShadowToast.getTextOfLatestToast());
        int row = ChairSteps.row(add, "628X20240002");
        // The new row's text must show the serial's leading "628X" part.
        assertTrue(AppRunner.texts(ChairSteps.rowView(add, row)).contains("628X"));
        // Abroad, the code of a model sold there binds too.
        PreferenceUtil.newInstance(add).setStringValueAndApply("country_areaCode", "0001");
        // Clears earlier toasts so the check below can only see the one from this bind.
        ShadowToast.reset();
        ChairSteps.bindByQr(add, "EC628XOGJ20240001");
        assertEquals(add.getString(R.string.toast_add_success), ShadowToast.getTextOfLatestToast());
        // A negative row means the serial is absent from the list, so any non-negative index shows
        // the bind added a row.
        assertTrue(ChairSteps.row(add, "EC628XOGJ20240001") >= 0);
    }

    @Test
    public void codesWithoutASerialOfAnAcceptedModelAreRefused() throws Exception {
        ChairSteps.chair("628X20240002");
        Activity add = ChairSteps.deviceScreen("13710000003", ChairSteps.PASSWORD);
        // no serial, a model only sold abroad, a serial the backend doesn't know
        for (String qr : new String[]{"https://qr.example/p?id=7", "https://qr.example/p?sn=EC628X0420240001",
                "https://qr.example/p?sn=628X99999999"}) {
            // Reset on each pass so every code is checked against its own toast only.
            ShadowToast.reset();
            ChairSteps.scanQr(add, qr);
            // The code itself is the failure message, so a failing case names which code was
            // accepted.
            assertEquals(qr, add.getString(R.string.invalid_qr_code), ShadowToast.getTextOfLatestToast());
        }
        // Checked after all three scans, so a code refused by toast that still added a row would
        // push the count above one.
        assertEquals(1, ChairSteps.devices(add).size());
    }
}
