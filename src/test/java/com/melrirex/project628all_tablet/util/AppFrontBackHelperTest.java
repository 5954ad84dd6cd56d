/*
 * Checks the foreground and background events the app posts on the BUS_BACK_FRONT channel as plain
 * activities start and stop. A forever observer collects each value in order. It is removed in the
 * finally block so it does not stay attached to the shared channel for later tests.
 */
package com.melrirex.project628all_tablet.util;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import androidx.lifecycle.Observer;

import com.jeremyliao.liveeventbus.LiveEventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** ProjectApplication posts BUS_BACK_FRONT 1 when the first screen starts and 2 when the last one stops. */
@RunWith(RobolectricTestRunner.class)
public class AppFrontBackHelperTest {

    @Test
    public void foregroundOnFirstStartBackgroundOnLastStop() {
        List<Integer> posted = new ArrayList<>();
        Observer<Integer> observer = posted::add;
        // observeForever needs no lifecycle owner, so every post is seen whatever screens are
        // active.
        LiveEventBus.get("BUS_BACK_FRONT", Integer.class).observeForever(observer);
        try {
            ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).create().start();
            ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).create().start();
            // The second screen is still started, so stopping the first posts nothing new.
            first.stop();
            assertEquals(Arrays.asList(1), posted);
            second.stop();
            assertEquals(Arrays.asList(1, 2), posted);
            // Starting a screen after all had stopped counts as coming to the front again, so 1 is
            // posted.
            second.start();
            assertEquals(Arrays.asList(1, 2, 1), posted);
        } finally {
            LiveEventBus.get("BUS_BACK_FRONT", Integer.class).removeObserver(observer);
        }
    }
}
