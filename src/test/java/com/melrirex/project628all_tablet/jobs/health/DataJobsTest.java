/*
 * Checks the health-data screens against the backend: the user's own charts and massage time, the
 * check history per tab, a family member's data by month, and the massage-time records the app
 * posts. Each test logs in its own numbered account through HealthSteps, then records a health
 * check and, in some tests, a massage of 600 before opening a screen and waiting for its texts.
 * The checks expect blood oxygen 97, pulse 72 and a massage total of 10, which is 600 / 60. The
 * last test reads the records the app posts from the "backend" logger instead of from any screen.
 */
package com.melrirex.project628all_tablet.jobs.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.melrirex.project628all_tablet.AppRunner;
import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.ble.MassageArmchair;
import com.melrirex.project628all_tablet.jobs.ChairSteps;
import com.melrirex.project628all_tablet.util.ProjectSPUtils;
import com.melrirex.project628all_tablet.ui.data.DataActivity;
import com.melrirex.project628all_tablet.ui.data.DataFamilyActivity;
import com.melrirex.project628all_tablet.ui.data.DataMainActivity;
import com.melrirex.project628all_tablet.ui.data.newData.DataActivity2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test on a landscape 1280 by 800 dp tablet configuration.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class DataJobsTest {

    @Test
    public void myDataShowsTheHealthChartsAndTheMassageTime() throws Exception {
        HealthSteps.loggedIn("13740000040");
        HealthSteps.healthCheckDone();
        HealthSteps.massageRecorded(600);
        Activity health = HealthSteps.open(DataMainActivity.class);
        // The second card (position 1) opens the newer data screen, DataActivity2.
        HealthSteps.tapCard(health, 1);
        Activity data = AppRunner.next(health);
        assertEquals(DataActivity2.class, data.getClass());
        // The text waited for is kept as the failure message for the final assertion.
        String shown = HealthSteps.waitFor(data, data.getString(R.string.degree_moderate));
        assertEquals("97", ((TextView) data.findViewById(R.id.tv_xy_data)).getText().toString());
        assertEquals("72", ((TextView) data.findViewById(R.id.tv_ml_data)).getText().toString());
        data.findViewById(R.id.rb_data_time).performClick();
        // The time tab's view may not exist yet, so it is checked for null before its text is
        // read.
        AppRunner.idleUntil(() -> data.findViewById(R.id.tv_time_total) != null
                && "10".equals(((TextView) data.findViewById(R.id.tv_time_total)).getText().toString()), 15000);
        assertEquals(shown, "10", ((TextView) data.findViewById(R.id.tv_time_total)).getText().toString());
    }

    @Test
    public void checkHistoryShowsNoDataThenTheUsersCheckPerTab() throws Exception {
        HealthSteps.loggedIn("13740000041");
        Activity data = HealthSteps.open(DataActivity.class);
        // Before any check the history shows "no data"; the refresh tap reloads it after the check
        // is recorded.
        HealthSteps.waitFor(data, data.getString(R.string.data_no));
        HealthSteps.healthCheckDone();
        data.findViewById(R.id.data_refresh).performClick();
        HealthSteps.waitFor(data, data.getString(R.string.today));
        data.findViewById(R.id.rb_data_oxygen_saturation).performClick();
        AppRunner.idle(300);
        // Each tab shows the same check's value in its own bottom panel.
        assertTrue(HealthSteps.waitFor(data.findViewById(R.id.data_bottom_oxygen_saturation), "97").contains("97"));
        data.findViewById(R.id.rb_data_pulse_rate).performClick();
        AppRunner.idle(300);
        assertTrue(HealthSteps.waitFor(data.findViewById(R.id.data_bottom_pulse_rate), "72").contains("72"));
    }

    @Test
    public void familyDataShowsTheTappedMembersChecksAndMonthlyMassageTime() throws Exception {
        HealthSteps.loggedIn("13740000042");
        // The id of the first account is kept, because a second account then views it as a family
        // member.
        int member = ProjectSPUtils.getUserId();
        HealthSteps.healthCheckDone();
        HealthSteps.massageRecorded(600);
        // The second account logs in and opens family data; its second row must open the first
        // account's data by userId.
        AppRunner.register("13740000043", "secret1");
        AppRunner.logIn("13740000043", "secret1");
        Activity family = HealthSteps.open(DataFamilyActivity.class);
        HealthSteps.tapRow(family, R.id.family_list, 1);
        Activity data = AppRunner.next(family);
        assertEquals(member, data.getIntent().getIntExtra("userId", 0));
        HealthSteps.waitFor(data, data.getString(R.string.degree_moderate));
        assertEquals("97", ((TextView) data.findViewById(R.id.tv_xy_data)).getText().toString());
        data.findViewById(R.id.rb_data_time).performClick();
        // Calendar months count from 0, so 1 is added; the next tab wraps with month % 12 + 1, so
        // December (12) is followed by 1.
        int month = java.util.Calendar.getInstance().get(java.util.Calendar.MONTH) + 1;
        for (int tab : new int[]{month, month % 12 + 1}) {
            AppRunner.idleUntil(() -> data.findViewById(R.id.layout_ll_horizon) != null, 5000);
            ((ViewGroup) data.findViewById(R.id.layout_ll_horizon)).getChildAt(tab).performClick();
            ViewPager months = data.findViewById(R.id.data_time_second_viewpager);
            // The pager must reach the tab and its page must have a view before its text can be
            // read.
            AppRunner.idleUntil(() -> months.getCurrentItem() == tab && page(months, tab) != null, 5000);
            View page = page(months, tab);
            HealthSteps.waitFor(page, tab == month ? "10" : data.getString(R.string.data_no));
            // Only the current month shows the 10 recorded; the next month shows "no data".
            assertEquals(tab == month, "10".equals(((TextView) page.findViewById(R.id.tv_time_total)).getText().toString()));
        }
    }

    /**
     * Returns the fragment's view for that position, which is null until the fragment has a view;
     * callers poll for that.
     */
    private static View page(ViewPager pager, int i) {
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
    }

    @Test
    public void massageTimeIsSentOnPauseAndOnPowerOff() throws Exception {
        List<String> sent = new CopyOnWriteArrayList<>();
        Logger backend = Logger.getLogger("backend");
        // The logger's level is lowered to FINE so that records at that level reach the handler.
        backend.setLevel(Level.FINE);
        Handler commits = new Handler() {
            @Override
            public void publish(LogRecord r) {
                // Only the POST of program records is kept, so the count equals the massage-time
                // uploads.
                if (r.getMessage().startsWith("POST /api/service628/v2/version/programs/records")) {
                    sent.add(r.getMessage());
                }
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        };
        // The handler is removed in finally so that a failing run does not leave it on the shared
        // logger.
        backend.addHandler(commits);
        try {
            // Starts from a fresh process, so the recorded uploads are only those made here.
            AppRunner.newProcess();
            Activity home = ChairSteps.homeWithChair();
            RecyclerView cards = home.findViewById(R.id.recycler);
            cards.scrollToPosition(0);
            // The main looper is run so that the list lays out and the first card has a view
            // holder.
            shadowOf(Looper.getMainLooper()).idle();
            AppRunner.waitOutTapGuard();
            cards.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.home_itme_rl).performClick();
            AppRunner.idle(3000);
            // Nothing is posted while the program runs; the first upload comes on pause.
            assertEquals(0, sent.size());
            home.findViewById(R.id.home_iv_run_stop).performClick();
            assertTrue(AppRunner.idleUntil(() -> sent.size() == 1, 10000));
            // A second tap resumes the program; the wait is for the pause state to end before
            // power-off.
            home.findViewById(R.id.home_iv_run_stop).performClick();
            AppRunner.idleUntil(() -> !MassageArmchair.getInstance().isPauseState(), 5000);
            home.findViewById(R.id.iv_power).performClick();
            AppRunner.idle(500);
            AppRunner.dialog().findViewById(R.id.tv_end_shut_down).performClick();
            // Shutting down from the power dialog posts the second record.
            assertTrue(AppRunner.idleUntil(() -> sent.size() == 2, 10000));
            // The power-off record's logged line must end with "-> 0".
            assertTrue(sent.toString(), sent.get(1).endsWith("-> 0"));
        } finally {
            backend.removeHandler(commits);
        }
    }
}
