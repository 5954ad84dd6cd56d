/*
 * Tests of the health tips list, the health service report list with its report and doctor dialog,
 * and the report list's year picker, on a 1280 by 800 dp landscape configuration. Each test logs
 * in a fresh mobile number and seeds the backend through HealthSteps before opening the list
 * screen directly. Rows are tapped through HealthSteps.tapRow, and web walks the view tree to find
 * a page's WebView.
 */
package com.melrirex.project628all_tablet.jobs.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.melrirex.project628all_tablet.AppRunner;
import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.ui.data.healthtips.HealthTipsActivity;
import com.melrirex.project628all_tablet.ui.data.massagehealth.MassageHealthReportListActivity;
import com.melrirex.project628all_tablet.ui.data.massagehealth.MassageReportActivity;
import com.melrirex.project628all_tablet.ui.setting.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class ReportJobsTest {

    @Test
    public void healthTipsListArticlesAndOpenOneAsRichText() throws Exception {
        HealthSteps.loggedIn("13740000042");
        Activity tips = HealthSteps.open(HealthTipsActivity.class);
        // Polls until the first article title shows, then expects the second title too.
        assertTrue(HealthSteps.waitFor(tips, "久坐之后").contains("肩颈保养"));
        HealthSteps.tapRow(tips, R.id.messageRv, 0);
        AppRunner.idleUntil(() -> shadowOf(tips).peekNextStartedActivity() != null, 15000);
        Activity page = AppRunner.next(tips);
        assertEquals(WebViewActivity.class, page.getClass());
        AppRunner.idle(500);
        WebView web = web(page.getWindow().getDecorView());
        // The article is loaded into the WebView as HTML data rather than from a URL, so the check
        // reads the data that Robolectric recorded.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("每坐一小时起身活动五分钟"));
    }

    @Test
    public void healthServiceReportListOpensTheReportAndItsDoctor() throws Exception {
        HealthSteps.loggedIn("13740000043");
        // Records 1800 s of program 09 starting now, then adds one health check.
        HealthSteps.massageRecorded(1800);
        HealthSteps.healthCheckDone();
        Activity list = HealthSteps.open(MassageHealthReportListActivity.class);
        HealthSteps.waitFor(list, "健康服务报告");
        HealthSteps.tapRow(list, R.id.massageHealthReportRv, 0);
        AppRunner.idleUntil(() -> shadowOf(list).peekNextStartedActivity() != null, 15000);
        Activity report = AppRunner.next(list);
        assertEquals(MassageReportActivity.class, report.getClass());
        String shown = HealthSteps.waitFor(report, "每周按摩三次。");
        assertTrue(shown, shown.contains("97") && shown.contains("72"));
        // A single massage record gives a count of one day.
        assertEquals("1" + report.getString(R.string.time_day), ((TextView) report.findViewById(R.id.massageDayCountTv)).getText().toString());
        report.findViewById(R.id.recommendDoctorTv).performClick();
        AppRunner.idle(500);
        // The doctor dialog is expected to be the activity's first fragment.
        DialogFragment doctor = (DialogFragment) ((FragmentActivity) report).getSupportFragmentManager().getFragments().get(0);
        assertTrue(doctor.getDialog().isShowing());
        assertTrue(HealthSteps.shown(doctor.getView()).contains(report.getString(R.string.personal_profile)));
        // No assertion follows: the test passes if recreating the screen with the dialog open, and
        // idling afterwards, throw nothing.
        report.recreate(); // rotation: the system recreates the doctor dialog without its report
        AppRunner.idle(500);
    }

    @Test
    public void aYearWithoutReportsShowsNoData() throws Exception {
        HealthSteps.loggedIn("13740000044");
        HealthSteps.healthCheckDone();
        Activity list = HealthSteps.open(MassageHealthReportListActivity.class);
        HealthSteps.waitFor(list, "健康服务报告");
        list.findViewById(R.id.sellectLL).performClick();
        AppRunner.idle(500);
        // The year picker opens in a popup window, so its list is looked up in the top window.
        HealthSteps.tapRow(HealthSteps.topWindow(), R.id.showRv, 0);
        String shown = HealthSteps.waitFor(list, list.getString(R.string.data_no));
        // Row 0 is expected to pick 2021; the list then shows the no-data text and no report
        // title.
        assertTrue(shown, shown.contains("2021") && !shown.contains("健康服务报告"));
    }

    private static WebView web(View v) {
        // Searches depth first: the view itself, then each child in order, returning null when the
        // tree has none. A view that is not a ViewGroup ends the loop at once.
        if (v instanceof WebView) {
            return (WebView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = web(((ViewGroup) v).getChildAt(i));
            if (w != null) {
                return w;
            }
        }
        return null;
    }
}
