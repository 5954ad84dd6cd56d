/*
 * Tests that run the chair from Home, on a 1280 by 800 dp landscape configuration. Each test
 * starts through RunSteps.home, a fresh process with the shared user's connected 628X chair on
 * Home. It then taps a carousel card picked by its text, by index, or counted from the end of the
 * carousel. RunSteps.follow starts each screen the tap opens in turn until the wanted one appears.
 * Results are read from the MassageArmchair singleton, which holds the state the chair reports,
 * and from Home's running bar; ChairStandIn.get() presses pause from the chair's side.
 */
package com.melrirex.project628all_tablet.jobs.running;

import static com.melrirex.project628all_tablet.jobs.running.RunSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrirex.project628all_tablet.AppRunner;
import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.jobs.health.HealthSteps;
import com.melrirex.project628all_tablet.ble.MassageArmchair;
import com.melrirex.project628all_tablet.bean.ProgramListBean;
import com.melrirex.project628all_tablet.database.DaoManager;
import com.melrirex.project628all_tablet.manager.DataManager;
import com.melrirex.project628all_tablet.ui.account.login_register.QuestionnaireActivity;
import com.melrirex.project628all_tablet.ui.home.HomeActivity;
import com.melrirex.project628all_tablet.ui.home.advanced.AdvancedActivity;
import com.melrirex.project628all_tablet.ui.home.check.BodyCheckActivity;
import com.melrirex.project628all_tablet.ui.home.massage.MassageActivity;
import com.melrirex.project628all_tablet.ui.home.more.MoreActivity;
import com.melrirex.project628all_tablet.util.AppUtil;
import com.melrirex.project628all_tablet.util.ProjectSPUtils;
import com.melrirex.project628all_tablet.widget.LayoutItemAddProgram;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import chair.ChairStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Power, pause, a preset program from the Home carousel, the more and add screens, advanced and running massage. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class RunningJobsTest {

    /** The next test class starts a fresh app process too (the app's singletons hold this test's login). */
    @After
    public void endProcess() throws Exception {
        // JUnit runs this even after a failing test, so a failed test's login does not carry over.
        AppRunner.newProcess();
    }

    @Test
    public void presetFromCarouselRunsOnTheChairAndShowsInTheRunningBar() throws Exception {
        HomeActivity home = home();
        // The card's position is the index of its name among the texts that AppRunner.texts
        // collects from the carousel.
        card(home, AppRunner.texts(home.findViewById(R.id.recycler)).indexOf("元气复苏"));
        AppRunner.idle(3000);
        assertEquals("元气复苏", runningBar(home));
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_rl_running).getVisibility());
        // The clock text starts with 14: three seconds into the program.
        assertTrue(((TextView) home.findViewById(R.id.home_tv_time)).getText().toString().startsWith("14:"));
    }

    @Test
    public void theOftenUsedProgramComesFirstOnTheCarousel() throws Exception {
        home();
        // Sends the backend a 36000 s (ten hour) record of program 09, named 肩颈放松.
        HealthSteps.massageRecorded(36000);
        // A new Home instance loads the carousel again, where that program must reach position 0
        // within 5 s.
        HomeActivity again = (HomeActivity) AppRunner.start(new Intent(AppRunner.app(), HomeActivity.class));
        assertTrue(AppRunner.idleUntil(() -> AppRunner.texts(again.findViewById(R.id.recycler)).indexOf("肩颈放松") == 0, 5000));
    }

    @Test
    public void powerOffDialogEndsTheMassageOrShutsTheChairDown() throws Exception {
        HomeActivity home = home();
        // Card 0 starts a program, so the power dialog offers to end it.
        card(home, 0);
        AppRunner.idle(3000);
        home.findViewById(R.id.iv_power).performClick();
        AppRunner.idle(500);
        // dialogRoot measures and lays out the dialog at 1280 by 800 before its views are clicked.
        dialogRoot().findViewById(R.id.tv_end_massage).performClick();
        AppRunner.idle(3000);
        // Ending the massage clears the reported program but leaves the chair powered.
        assertNull(running());
        assertTrue(MassageArmchair.getInstance().isPowerState());
        home.findViewById(R.id.iv_power).performClick();
        AppRunner.idle(500);
        dialogRoot().findViewById(R.id.tv_end_shut_down).performClick();
        // Shutting down clears the power state, polled for up to 10 s, and leaves the power button
        // unselected. A third press powers the chair on again.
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
        // The clock text is taken once the chair is paused and must stay the same over 3 s.
        String time = ((TextView) home.findViewById(R.id.home_tv_time)).getText().toString();
        AppRunner.idle(3000);
        assertEquals(time, ((TextView) home.findViewById(R.id.home_tv_time)).getText().toString());
        home.findViewById(R.id.home_iv_run_stop).performClick();
        AppRunner.idleUntil(() -> !MassageArmchair.getInstance().isPauseState(), 5000);
        // After resuming, the text must change within 5 s.
        assertTrue(AppRunner.idleUntil(() -> !time.equals(((TextView) home.findViewById(R.id.home_tv_time)).getText().toString()), 5000));
    }

    @Test
    public void addDialogPutsPickedProgramsOnTheCarousel() throws Exception {
        HomeActivity home = home();
        assertFalse(AppRunner.texts(home.findViewById(R.id.recycler)).contains("膝盖呵护"));
        // A program the user added before; the dialog has no cached list yet, so it fetches the catalogue.
        DaoManager dao = DaoManager.getInstance(home);
        int user = ProjectSPUtils.getUserId();
        String type = ProjectSPUtils.getTypeCode();
        ProgramListBean saved = new ProgramListBean();
        saved.setId(113);
        saved.setName("巴厘式");
        saved.setType(2);
        saved.setBluetooth(7);
        saved.setCommand("07");
        // Stores the program as one the user added, under the user, the type code and the command
        // set the app uses.
        dao.insertUserAdd628(Collections.singletonList(saved), user, AppUtil.getIsNewCommand(), type);
        assertTrue(dao.queryAdd628(AppUtil.getIsNewCommand(), user, type).isEmpty());
        // The last card opens the add dialog.
        card(home, cards(home) - 1);
        AppRunner.idle(2000);
        View dialog = dialogRoot();
        // withText climbs from the name's TextView to the enclosing LayoutItemAddProgram, the row
        // that is clicked to pick it.
        withText(dialog, "膝盖呵护", LayoutItemAddProgram.class).performClick();
        dialog.findViewById(R.id.tv_add_ok).performClick();
        AppRunner.idle(2000);
        assertTrue(AppRunner.texts(home.findViewById(R.id.recycler)).contains("膝盖呵护"));
        Set<String> names = new HashSet<>();
        dao.queryUserAdd628(AppUtil.getIsNewCommand(), user, type).forEach(p -> names.add(p.getName()));
        // The stored user-added names must be exactly the earlier program and the newly picked
        // one.
        assertEquals(new HashSet<>(Arrays.asList("巴厘式", "膝盖呵护")), names);
    }

    @Test
    public void advancedScreenSetsSkillsGasWidthAndGearsOnTheChair() throws Exception {
        HomeActivity home = home();
        // The third card from the end opens the advanced screen.
        card(home, cards(home) - 3);
        Activity adv = follow(home, AdvancedActivity.class, 3000);
        adv.findViewById(R.id.rb_basic_skill).performClick();
        AppRunner.idle(300);
        adv.findViewById(R.id.rl_skill_knead).performClick();
        adv.findViewById(R.id.iv_width_add).performClick();
        View fourD = adv.findViewById(R.id.strength_view_four_d);
        // Sends an up event one pixel in from the right edge of the 4D strength view; the chair's
        // 4D index must then reach 5.
        fourD.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, fourD.getWidth() - 1, 1, 0));
        adv.findViewById(R.id.rb_pressure_massage).performClick();
        AppRunner.idle(300);
        adv.findViewById(R.id.rl_skill_should_neck).performClick();
        MassageArmchair chair = MassageArmchair.getInstance();
        // The settings go out over several clicks, so the test polls until the last two show in
        // the chair's state.
        assertTrue(AppRunner.idleUntil(() -> chair.isShouldNeckState() && chair.getFourDAdjustIndex() == 5, 5000));
        assertEquals("高级按摩", running());
        // Knead was selected, and the width raised once, by the earlier clicks.
        assertEquals(1, chair.getKneadState());
        assertEquals(1, chair.getWidthIndex());
        assertEquals(adv.getColor(R.color.orange_home), ((TextView) adv.findViewById(R.id.tv_skill_knead)).getCurrentTextColor());
    }

    @Test
    public void runningProgramShowsOnTheMassageScreenAfterTheBodyScanAndIsCollectedThere() throws Exception {
        HomeActivity home = home();
        // Card 4 opens the body check first; follow starts it, and then, up to 20 s later, the
        // massage screen that Home opens.
        card(home, 4);
        assertNotNull(follow(home, BodyCheckActivity.class, 5000));
        Activity massage = follow(home, MassageActivity.class, 20000);
        // The first text on the massage screen is the name of the program the chair reports.
        assertEquals(running(), AppRunner.texts(massage.getWindow().getDecorView()).get(0));
        // The time is read from the view's massageTime field through reflection.
        String time = ReflectionHelpers.getField(massage.findViewById(R.id.massage_time), "massageTime");
        assertTrue(time, time.startsWith("14:"));
        // Waits out the tap guard before the collect click, as card does before its own click.
        AppRunner.waitOutTapGuard();
        massage.findViewById(R.id.iv_collect).performClick();
        assertTrue(AppRunner.idleUntil(() -> massage.getString(R.string.collect_success).equals(ShadowToast.getTextOfLatestToast()), 5000));
        ImageView heart = massage.findViewById(R.id.iv_collect);
        // The heart's drawable must be the one created from the selected collect icon.
        assertEquals(R.mipmap.ic_title_collect_selected, shadowOf(heart.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void moreScreenStartsTheProgramPickedInATabButNotWhilePaused() throws Exception {
        HomeActivity home = home();
        // The second card from the end opens the more screen.
        card(home, cards(home) - 2);
        Activity more = follow(home, MoreActivity.class, 3000);
        more.findViewById(R.id.activity_more_gx).performClick();
        AppRunner.idle(500);
        // With a null type, withText returns the first clickable ancestor of the matching text.
        View page = withText(more.getWindow().getDecorView(), "运动恢复", null);
        page.performClick();
        // Climbs from the clicked item to the ancestor that also holds the description text.
        while (page.findViewById(R.id.activity_more_tv_des) == null) {
            page = (View) page.getParent();
        }
        TextView des = page.findViewById(R.id.activity_more_tv_des);
        assertEquals(more.getString(R.string.description_exercise_recovery), des.getText().toString());
        AppRunner.waitOutTapGuard();
        more.findViewById(R.id.activity_more_zt).performClick();
        AppRunner.idle(500);
        // onScreen picks the recycler that is visible, since the ViewPager's other pages hold
        // views with the same id; the item at position 1 is the one picked.
        View item = ((RecyclerView) onScreen(more, R.id.recycle_view_more)).findViewHolderForAdapterPosition(1).itemView;
        String name = AppRunner.texts(item).get(0);
        item.findViewById(R.id.rl_item).performClick();
        AppRunner.waitOutTapGuard();
        onScreen(more, R.id.btn_start_massage).performClick();
        assertTrue(AppRunner.idleUntil(() -> name.equals(running()), 5000));
        assertTrue(AppRunner.idleUntil(() -> name.equals(runningBar(home)), 5000));
        // The pause comes from the chair side, not from the app.
        ChairStandIn.get().pressPause();
        AppRunner.idleUntil(() -> MassageArmchair.getInstance().isPauseState(), 5000);
        AppRunner.waitOutTapGuard();
        onScreen(more, R.id.btn_start_massage).performClick();
        // The toast is checked at once, with no idling, so it must be shown during the click
        // itself.
        assertEquals(more.getString(R.string.unable_toggle), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void intelligentCardAsksTheQuestionnaireFirstThenRunsIntelligentMassage() throws Exception {
        HomeActivity home = home();
        int card = AppRunner.texts(home.findViewById(R.id.recycler)).indexOf("智能按摩");
        // False makes the card open the questionnaire first.
        DataManager.getInstance().setCompleteQuestion(false);
        card(home, card);
        assertNotNull(follow(home, QuestionnaireActivity.class, 3000));
        DataManager.getInstance().setCompleteQuestion(true); // as QuestionnaireActivity records it when done
        // With the flag set, the same card starts intelligent massage on the chair.
        card(home, card);
        assertTrue(AppRunner.idleUntil(() -> "智能按摩".equals(running()), 5000));
        // The massage screen must follow within 20 s, with the program name as its first text.
        Activity massage = follow(home, MassageActivity.class, 20000);
        assertEquals("智能按摩", AppRunner.texts(massage.getWindow().getDecorView()).get(0));
    }
}
