package com.melrirex.project628all_tablet.jobs.chair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.melrirex.project628all_tablet.AppRunner;
import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.jobs.ChairSteps;
import com.melrirex.project628all_tablet.ui.home.HomeActivity;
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

    @After
    public void leaveNothingBehind() throws Exception {
        AppRunner.newProcess();
    }


    @Test
    public void tappingTheBoundChairConnectsAndOpensHome() throws Exception {
        Activity home = ChairSteps.homeWithChair();
        assertTrue(String.valueOf(home), home instanceof HomeActivity);
        assertTrue(ChairStandIn.get().isConnected());
        assertTrue(ShadowToast.showedToast(home.getString(R.string.device_success)));
        PreferenceUtil sp = PreferenceUtil.newInstance(home);
        assertEquals(ChairSteps.SERIAL, sp.getStringValue("device_serial_no", ""));
        assertEquals("EC628X6_V1.0", sp.getStringValue("central_version", ""));
    }

    @Test
    public void aChairReportingAnotherSerialIsRefusedAndTheRightOneConnectsOnRetry() throws Exception {
        ChairSteps.chair("628X00000009");
        Activity add = ChairSteps.deviceScreen(ChairSteps.MOBILE, ChairSteps.PASSWORD);
        if (ChairSteps.row(add, ChairSteps.SERIAL) < 0) {
            ChairSteps.bindByQr(add, ChairSteps.SERIAL);
        }
        assertNull(ChairSteps.connect(add, ChairSteps.SERIAL));
        assertTrue(AppRunner.texts(AppRunner.dialog().getWindow().getDecorView()).contains(add.getString(R.string.ble_error_sn)));
        assertFalse(ChairStandIn.get().isConnected());
        AppRunner.dialog().findViewById(R.id.tv_select_cancel).performClick();
        ChairSteps.chair(ChairSteps.SERIAL);
        assertTrue(ChairSteps.connect(add, ChairSteps.SERIAL) instanceof HomeActivity);
    }
}
