package com.melrirex.project628all_tablet.jobs.chair;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.melrirex.project628all_tablet.AppRunner;
import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.jobs.ChairSteps;
import com.melrirex.project628all_tablet.ui.home.HomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import chair.ChairStandIn;

/** Home reconnects to the current chair on start, and drops/restores the link around the background. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class ReconnectJobsTest {

    @After
    public void leaveNothingBehind() throws Exception {
        // Runs after every test, so the chair and login left by one test do not carry into the
        // next.
        AppRunner.newProcess();
    }


    @Test
    public void leavingTheAppDisconnectsAndComingBackReconnects() throws Exception {
        Activity home = ChairSteps.homeWithChair();
        ChairSteps.toBackground();
        // The link must already be down once the background step returns, with no waiting.
        assertFalse(ChairStandIn.get().isConnected());
        // Clears old toasts before the return, so any toast seen next comes from this step.
        ShadowToast.reset();
        ChairSteps.toForeground(home);
        // Reconnecting may take time, so it is polled for up to 5 s.
        assertTrue(AppRunner.idleUntil(() -> ChairStandIn.get().isConnected(), 5000));
    }

    @Test
    public void homeConnectsToTheCurrentChairOnStart() throws Exception {
        ChairSteps.homeWithChair();
        // The app starts again in a new process: the chair link is gone, the user stays logged in.
        AppRunner.newProcess();
        // The chair is set up again after the new process and before launch, so a chair with the
        // bound serial is there when Home starts.
        ChairSteps.chair(ChairSteps.SERIAL);
        ShadowToast.reset();
        Activity welcome = AppRunner.launch();
        // Lets the welcome screen run before the test reads which screen it moved to.
        AppRunner.idle(5000);
        Activity home = AppRunner.next(welcome);
        assertTrue(String.valueOf(home), home instanceof HomeActivity);
        // The link must come back without any tap, within 15 s.
        assertTrue(AppRunner.idleUntil(() -> ChairStandIn.get().isConnected(), 15000));
        // The connected toast must show too, within 5 s after the link is up.
        assertTrue(AppRunner.idleUntil(() -> ShadowToast.showedToast(home.getString(R.string.device_success)), 5000));
    }
}
