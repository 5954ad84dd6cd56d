package com.melrirex.project628all_tablet.jobs.chair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.melrirex.project628all_tablet.jobs.ChairSteps;
import com.melrirex.project628all_tablet.ui.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import chair.ChairStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class ConnectJobsTest {

    @Test
    public void bindAndConnectReachHome() throws Exception {
        Activity home = ChairSteps.homeWithChair();
        assertTrue(String.valueOf(home), home instanceof HomeActivity);
        assertTrue(ChairStandIn.get().isConnected());
    }
}
