/*
 * Checks help reached in two ways. From a logged-in user centre it opens a single web help page.
 * From the login side it shows the paged guides and the list of common questions. Each test starts
 * from a new process, and @After resets the process again.
 */
package com.melrirex.project628all_tablet.jobs.settings;

import static com.melrirex.project628all_tablet.AppRunner.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrirex.project628all_tablet.AppRunner;
import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.ui.help.HelpActivity;
import com.melrirex.project628all_tablet.ui.help.IntroduceActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class HelpJobsTest {

    @After
    public void leaveNoState() throws Exception {
        AppRunner.newProcess();
    }

    @Test
    public void theHelpCentreShowsTheDomesticHelpPageInTheAppsLanguage() throws Exception {
        Activity user = SettingsSteps.userCentre();
        // The third user-centre entry opens help; AppRunner.next returns the screen it started.
        SettingsSteps.tapItem(user.findViewById(R.id.recycler), 2);
        Activity help = AppRunner.next(user);
        // A logged-in user gets the web page screen rather than the paged help screen.
        assertEquals(IntroduceActivity.class, help.getClass());
        assertEquals("https://tech.vendor.example/help_web/628x/cellipad/index-domestic-zh-cn.html",
                shadowOf((WebView) help.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void helpFromTheLoginPagesThroughTheGuidesAndQuestions() throws Exception {
        // No login walk is used here, so a fresh process is made and AppRunner.startStandIns runs
        // by hand before HelpActivity is opened with from_login.
        AppRunner.newProcess();
        AppRunner.startStandIns();
        Activity help = AppRunner.start(new Intent(AppRunner.app(), HelpActivity.class).putExtra("from", "from_login"));
        // The second help entry opens the guide pages; the counter shows the current page and the
        // total, 1/7 at first and 2/7 after the right arrow.
        SettingsSteps.item(help.findViewById(R.id.help_recycler), 1).findViewById(R.id.help_item).performClick();
        TextView page = help.findViewById(R.id.introduce_page);
        assertEquals("1/7", page.getText().toString());
        help.findViewById(R.id.opera_iv_right).performClick();
        assertEquals("2/7", page.getText().toString());

        help.findViewById(R.id.help_left_normal_question).performClick();
        assertEquals(View.VISIBLE, help.findViewById(R.id.scroll_normal_question).getVisibility());
        LinearLayout questions = help.findViewById(R.id.ll_normal_question);
        // Ten questions are listed, each numbered, and the first reads "1. " followed by the first
        // string of help_questions.
        assertEquals(10, questions.getChildCount());
        assertTrue(texts(questions).contains("1. " + help.getResources().getStringArray(R.array.help_questions)[0]));
    }
}
