package com.melrirex.project628all_tablet.jobs.running;

import static com.melrirex.project628all_tablet.jobs.running.RunSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.melrirex.project628all_tablet.AppRunner;
import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.ble.MassageArmchair;
import com.melrirex.project628all_tablet.ui.home.HomeActivity;
import com.melrirex.project628all_tablet.widget.LayoutItemAddProgram;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Jobs 20-22 and 25: power, pause and a preset program from the Home carousel, the add dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class RunningJobsTest {

    @Test
    public void presetFromCarouselRunsOnTheChairAndShowsInTheRunningBar() throws Exception {
        HomeActivity home = home();
        card(home, 4);
        AppRunner.idle(3000);
        String name = running();
        assertTrue(AppRunner.texts(home.findViewById(R.id.recycler)).contains(name));
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_rl_running).getVisibility());
        assertTrue(((TextView) home.findViewById(R.id.home_tv_time)).getText().toString().startsWith("14:"));
    }

    @Test
    public void powerOffDialogEndsTheMassageOrShutsTheChairDown() throws Exception {
        HomeActivity home = home();
        card(home, 0);
        AppRunner.idle(3000);
        home.findViewById(R.id.iv_power).performClick();
        AppRunner.idle(500);
        dialogRoot().findViewById(R.id.tv_end_massage).performClick();
        AppRunner.idle(3000);
        assertNull(running());
        assertTrue(MassageArmchair.getInstance().isPowerState());
        home.findViewById(R.id.iv_power).performClick();
        AppRunner.idle(500);
        dialogRoot().findViewById(R.id.tv_end_shut_down).performClick();
        AppRunner.idleUntil(() -> !MassageArmchair.getInstance().isPowerState(), 10000);
        assertFalse(home.findViewById(R.id.iv_power).isSelected());
        home.findViewById(R.id.iv_power).performClick();
        AppRunner.idleUntil(() -> MassageArmchair.getInstance().isPowerState(), 10000);
    }

    @Test
    public void pauseAndResumeFromTheRunningBarStopAndRestartTheClock() throws Exception {
        HomeActivity home = home();
        card(home, 0);
        AppRunner.idle(3000);
        home.findViewById(R.id.home_iv_run_stop).performClick();
        AppRunner.idleUntil(() -> MassageArmchair.getInstance().isPauseState(), 5000);
        String time = ((TextView) home.findViewById(R.id.home_tv_time)).getText().toString();
        AppRunner.idle(3000);
        assertEquals(time, ((TextView) home.findViewById(R.id.home_tv_time)).getText().toString());
        home.findViewById(R.id.home_iv_run_stop).performClick();
        AppRunner.idleUntil(() -> !MassageArmchair.getInstance().isPauseState(), 5000);
        AppRunner.idle(3000);
        assertFalse(time.equals(((TextView) home.findViewById(R.id.home_tv_time)).getText().toString()));
    }

    @Test
    public void addDialogPutsPickedProgramsOnTheCarousel() throws Exception {
        HomeActivity home = home();
        assertFalse(AppRunner.texts(home.findViewById(R.id.recycler)).contains("关节呵护"));
        card(home, cards(home) - 1);
        AppRunner.idle(2000);
        View dialog = dialogRoot();
        withText(dialog, "关节呵护", LayoutItemAddProgram.class).performClick();
        dialog.findViewById(R.id.tv_add_ok).performClick();
        AppRunner.idle(2000);
        assertTrue(AppRunner.texts(home.findViewById(R.id.recycler)).contains("关节呵护"));
    }
}
