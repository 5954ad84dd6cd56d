/*
 * Drives the tablet app through chair-use flows under Robolectric against the simulated chair from
 * ChairStandIn: sitting positions and the ambient light, collecting and starting a program,
 * composing a DIY program, the body and shoulder checks, and the pain check. Each test reaches
 * Home through ChairUseSteps.home() with the shared account and chair, taps views, and then polls
 * with AppRunner.idleUntil until MassageArmchair's singleton state or the UI shows what the chair
 * reported. The account and chair carry over from one test to the next, which is why home() also
 * accepts an account whose chair is already bound. Screens opened by a click are taken from the
 * shadow activity's started-intent queue, so that queue must be drained or awaited in order.
 */
package com.melrirex.project628all_tablet.jobs.chairuse;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrirex.project628all_tablet.AppRunner;
import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.ble.MassageArmchair;
import com.melrirex.project628all_tablet.jobs.ChairSteps;
import com.melrirex.project628all_tablet.manager.DataManager;
import com.melrirex.project628all_tablet.ui.home.check.BodyCheckActivity;
import com.melrirex.project628all_tablet.ui.home.check.ShoulderCheckActivity;
import com.melrirex.project628all_tablet.ui.home.intelligent.PainCheckActivity;
import com.melrirex.project628all_tablet.ui.home.intelligent.PainCheckPrepareActivity;
import com.melrirex.project628all_tablet.ui.home.intelligent.PainCheckRadarActivity;
import com.melrirex.project628all_tablet.ui.home.intelligent.PainCheckResultActivity;
import com.melrirex.project628all_tablet.ui.home.diy.DiyProgramActivity;
import com.melrirex.project628all_tablet.ui.home.massage.MassageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import chair.ChairStandIn;

/** Seat and light, body and shoulder checks, pain check, DIY programs, collected programs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class ChairUseJobsTest {

    /**
     * Runs once after every test here, handing over to AppRunner.newProcess so that later classes
     * do not start from the login and chair state these tests leave behind.
     */
    @org.junit.AfterClass
    public static void forget() throws Exception {
        AppRunner.newProcess();
    }

    @Test
    public void seatAndLightMoveTheChair() throws Exception {
        Activity home = ChairUseSteps.home();
        RecyclerView cards = home.findViewById(R.id.recycler);
        // The card is counted from the end of the list, so with 10 cards it is position 7;
        // counting from the end keeps it the same card if cards are added near the top.
        ChairUseSteps.row(cards, cards.getAdapter().getItemCount() - 3).findViewById(R.id.home_itme_rl).performClick();
        // The click starts the next screen asynchronously, so this waits up to 3 s for an intent
        // to be queued before AppRunner.next takes it.
        AppRunner.idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null, 3000);
        // top() records the screen as the task's top activity in the ActivityManager shadow, for
        // code that asks the system which screen is in front.
        Activity advanced = ChairUseSteps.top(AppRunner.next(home));
        ChairSteps.stopBelow(advanced);
        // The sitting options open in a DialogFragment, so the views below are looked up with
        // shown(), which searches only dialogs that are showing.
        advanced.findViewById(R.id.rl_massage_sitting).performClick();
        AppRunner.idle(500);
        ChairUseSteps.shown(advanced, R.id.rl_sitting_zero_gravity).performClick();
        // Passes only once the chair's state round-trips into MassageArmchair, not merely when the
        // icon changes.
        assertTrue(AppRunner.idleUntil(() -> MassageArmchair.getInstance().isZeroGravityState(), 5000));
        assertTrue(ChairUseSteps.shown(advanced, R.id.iv_sitting_zero_gravity).isSelected());
        ChairUseSteps.shown(advanced, R.id.iv_sitting_dismiss).performClick();
        AppRunner.idle(500);
        // Closing the dialog must also deselect the sitting icon on the screen itself.
        assertFalse(advanced.findViewById(R.id.iv_massage_sitting).isSelected());
        // The simulated chair sends the light voice prompt, which is what brings up the light
        // dialog polled for next.
        ChairStandIn.get().setVoicePrompt(ChairStandIn.VOICE_LIGHT);
        assertTrue(AppRunner.idleUntil(() -> ChairUseSteps.shown(advanced, R.id.iv_light_switch) != null, 5000));
        // While the LED is off, an effect tap is refused with a toast asking to open the ambient
        // light.
        ChairUseSteps.shown(advanced, R.id.iv_light_wave).performClick();
        assertEquals(advanced.getString(R.string.open_ambient_light), ShadowToast.getTextOfLatestToast());
        ChairUseSteps.shown(advanced, R.id.iv_light_switch).performClick();
        assertTrue(AppRunner.idleUntil(() -> MassageArmchair.getInstance().isLedState(), 5000));
        // Gives the dialog a second after the LED turns on before an effect is chosen.
        AppRunner.idle(1000);
        ChairUseSteps.shown(advanced, R.id.iv_light_wave).performClick();
        TextView choice = (TextView) ChairUseSteps.shown(advanced, R.id.tv_light_choice);
        assertTrue(AppRunner.idleUntil(() -> advanced.getString(R.string.wave).equals(choice.getText().toString()), 5000));
        Thread.sleep(2100); // the dialog takes a new effect 2 s of wall-clock time after the last one
        ChairUseSteps.shown(advanced, R.id.iv_light_vitality).performClick();
        assertTrue(AppRunner.idleUntil(() -> advanced.getString(R.string.vitality).equals(choice.getText().toString()), 5000));
        assertTrue(ChairUseSteps.shown(advanced, R.id.iv_light_vitality).isSelected());
        // Only one effect stays selected: choosing vitality clears the earlier choice.
        assertFalse(ChairUseSteps.shown(advanced, R.id.iv_light_wake).isSelected());
    }

    @Test
    public void collectedProgramStartsFromTheListAndIsRemoved() throws Exception {
        Activity home = ChairUseSteps.home();
        RecyclerView cards = home.findViewById(R.id.recycler);
        // The first card starts a program straight away, so the wait is on MassageArmchair having
        // a program.
        ChairUseSteps.row(cards, 0).findViewById(R.id.home_itme_rl).performClick();
        assertTrue(AppRunner.idleUntil(() -> MassageArmchair.getInstance().getProgram() != null, 8000));
        AppRunner.idle(1000);
        // The name is kept to match the row later shown in the collected list.
        String name = MassageArmchair.getInstance().getProgram().getName();
        home.findViewById(R.id.main_view_like).performClick();
        assertTrue(AppRunner.idleUntil(() -> home.getString(R.string.collect_success).equals(ShadowToast.getTextOfLatestToast()), 5000));
        // Power, then end massage in its dialog, stops the program so that the collected row has
        // to start it again.
        home.findViewById(R.id.iv_power).performClick();
        AppRunner.idle(500);
        ChairUseSteps.shown(home, R.id.tv_end_massage).performClick();
        assertTrue(AppRunner.idleUntil(() -> running() == null, 8000));
        // The program had opened the body check; emptying the queue keeps open() below from taking
        // that screen instead of the collect screen.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // the body check the program opened is behind us
        }
        Activity collect = ChairUseSteps.open(home, home.findViewById(R.id.ll_collect));
        RecyclerView list = collect.findViewById(R.id.recycle_view_collect);
        // The collected list fills asynchronously; exactly one row is expected, the program
        // collected above.
        AppRunner.idleUntil(() -> list.getAdapter().getItemCount() == 1, 5000);
        View row = ChairUseSteps.row(list, 0);
        assertEquals(name, ((TextView) row.findViewById(R.id.tv_collect_name)).getText().toString());
        // Lets the tap-guard interval pass so that the row click is not dropped as coming too soon
        // after the last one.
        AppRunner.waitOutTapGuard();
        row.findViewById(R.id.constraint_layout_collect).performClick();
        assertTrue(AppRunner.idleUntil(() -> name.equals(running()), 8000));
        // The row is fetched again after each action, because the list may have rebound its views;
        // the long press shows the row's delete icon.
        ChairUseSteps.row(list, 0).findViewById(R.id.constraint_layout_collect).performLongClick();
        ChairUseSteps.row(list, 0).findViewById(R.id.iv_collect_delete).performClick();
        AppRunner.idle(300);
        // Deletion takes effect only after it is confirmed in the dialog.
        ChairUseSteps.shown(collect, R.id.tv_select_sure).performClick();
        assertTrue(AppRunner.idleUntil(() -> list.getAdapter().getItemCount() == 0, 5000));
    }

    @Test
    public void diyProgramIsComposedSavedAndRun() throws Exception {
        Activity home = ChairUseSteps.home();
        RecyclerView cards = home.findViewById(R.id.recycler);
        // Finds the DIY card by its label instead of by a fixed position.
        int diy = ChairUseSteps.card(cards, home.getString(R.string.program_shuixindingzhi));
        ChairUseSteps.row(cards, diy).findViewById(R.id.home_itme_rl).performClick();
        Activity screen = ChairUseSteps.await(home, DiyProgramActivity.class, 3000);
        // Saving an empty program is refused with the add-title toast.
        screen.findViewById(R.id.tv_diy_save).performClick();
        assertEquals(screen.getString(R.string.diy_program_add_title), ShadowToast.getTextOfLatestToast());
        // Composes the program from the first rows of the two lists before starting it.
        ChairUseSteps.row(screen.findViewById(R.id.rv_diy_program), 0).performLongClick();
        ChairUseSteps.row(screen.findViewById(R.id.rv_diy_center), 0).performClick();
        screen.findViewById(R.id.tv_diy_start).performClick();
        AppRunner.idle(500);
        ((android.widget.EditText) ChairUseSteps.shown(screen, R.id.editName)).setText("My DIY");
        ChairUseSteps.shown(screen, R.id.saveBt).performClick();
        // Saving goes through the backend before the massage screen opens, hence the long wait.
        assertNotNull(ChairUseSteps.await(screen, MassageActivity.class, 20000));
        assertEquals("My DIY", ((TextView) screen.findViewById(R.id.tv_diy_title)).getText().toString());
        assertTrue(AppRunner.idleUntil(() -> "My DIY".equals(running()), 5000));

        AppRunner.waitOutTapGuard();
        // Reopening the DIY card reaches the saved program through the title's popup.
        ChairUseSteps.row(cards, diy).findViewById(R.id.home_itme_rl).performClick();
        Activity again = ChairUseSteps.await(home, DiyProgramActivity.class, 3000);
        AppRunner.idle(1000);
        again.findViewById(R.id.tv_diy_title).performClick();
        RecyclerView saved = AppRunner.popup().getContentView().findViewById(R.id.showRv);
        assertTrue(AppRunner.texts(ChairUseSteps.row(saved, 0)).contains("My DIY"));
        // The saved program is deleted from the popup's row and the popup is reopened to see the
        // list after deletion.
        ChairUseSteps.row(saved, 0).findViewById(R.id.delTv).performClick();
        AppRunner.idle(1000);
        AppRunner.popup().dismiss();
        again.findViewById(R.id.tv_diy_title).performClick();
        saved = AppRunner.popup().getContentView().findViewById(R.id.showRv);
        assertEquals(1, saved.getAdapter().getItemCount()); // only the "new program" row: the backend holds none
        AppRunner.popup().dismiss();
        ChairUseSteps.row(again.findViewById(R.id.rv_diy_program), 0).performLongClick();
        ChairUseSteps.row(again.findViewById(R.id.rv_diy_center), 0).performClick();
        // A second tap on the same center row opens the technique dialog holding the 4D seekbar.
        ChairUseSteps.row(again.findViewById(R.id.rv_diy_center), 0).performClick();
        AppRunner.idle(500);
        assertNotNull(ChairUseSteps.shown(again, R.id.seekbar4D));
        again.recreate(); // rotation: the system recreates the technique dialog without its program
        AppRunner.idle(500);
    }

    @Test
    public void bodyAndShoulderChecksLeadToTheMassage() throws Exception {
        Activity home = ChairUseSteps.home();
        // The first card begins with the body check rather than the massage.
        ChairUseSteps.row(home.findViewById(R.id.recycler), 0).findViewById(R.id.home_itme_rl).performClick();
        Activity body = ChairUseSteps.await(home, BodyCheckActivity.class, 8000);
        // A sitting error from the chair makes the body check offer "check again".
        ChairStandIn.get().setSittingError();
        assertTrue(AppRunner.idleUntil(() -> ChairUseSteps.shown(body, R.id.tv_check_again) != null, 5000));
        ChairUseSteps.shown(body, R.id.tv_check_again).performClick();
        Activity shoulder = ChairUseSteps.await(body, ShoulderCheckActivity.class, 5000);
        View up = shoulder.findViewById(R.id.iv_shoulder_adjust_up);
        // A press held down is a touch-down event with no matching up event; obtain takes
        // downTime, eventTime, action, x, y and metaState, all zero here except the action.
        up.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // The up arrow stays selected while it is held; the touch-up after the check releases it.
        assertTrue(AppRunner.idleUntil(up::isSelected, 3000));
        up.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        shoulder.findViewById(R.id.iv_shoulder_adjust_ok).performClick();
        assertNotNull(ChairUseSteps.await(shoulder, MassageActivity.class, 5000));
        // Reads the human condition that MassageArmchair holds at the end of this path through the
        // checks.
        assertEquals(2, MassageArmchair.getInstance().getHumanCondition());
    }

    @Test
    public void painCheckEndsInAPersonalProgram() throws Exception {
        Activity home = ChairUseSteps.home();
        Activity result = painCheck(home);
        // The result screen must have filled in the blood-oxygen value from the check.
        assertFalse(((TextView) result.findViewById(R.id.tv_check_oxygen_value)).getText().toString().isEmpty());
        AppRunner.waitOutTapGuard();
        // The exclusive-program button on the result screen opens the radar screen.
        Activity radar = ChairUseSteps.open(result, result.findViewById(R.id.tv_intelligent_exclusive));
        assertTrue(radar instanceof PainCheckRadarActivity);
        // The personal program arrives from the chair after the radar screen, as a program of type
        // 3, within 15 s.
        assertTrue(AppRunner.idleUntil(() -> MassageArmchair.getInstance().getProgram() != null
                && MassageArmchair.getInstance().getProgram().getType() == 3, 15000));
    }

    @Test
    public void painCheckWithNoAcheIsRatedHealthy() throws Exception {
        // this chair's pressure sensing finds no ache at the neck, shoulders, back or waist
        Activity home = ChairUseSteps.top(ChairSteps.homeWithChair("13710000031", ChairSteps.PASSWORD, "628X20240378"));
        // Runs the same flow with a different account and chair serial.
        painCheck(home);
        // A pain check with no ache found rates index 0.
        assertEquals(0, MassageArmchair.getInstance().getPainCheckIndex());
    }

    /** From Home: health check, body and shoulder scans, the pain check; returns its result screen. */
    private static Activity painCheck(Activity home) throws Exception {
        // The health screen is reached from Home's ll_health entry.
        Activity health = ChairUseSteps.open(home, home.findViewById(R.id.ll_health));
        // Marks the questionnaire as done in DataManager before the health list is used.
        DataManager.getInstance().setCompleteQuestion(true);
        AppRunner.waitOutTapGuard();
        ChairUseSteps.row(health.findViewById(R.id.recycler), 0).performClick();
        // The health list's first row asks in a dialog; its dialog_jkpg_jkpg button starts the
        // check chain.
        AppRunner.dialog().findViewById(R.id.dialog_jkpg_jkpg).performClick();
        // The awaits are chained, as each screen opens the next: body check within 15 s, then
        // shoulder check within 8 s.
        Activity shoulder = ChairUseSteps.await(ChairUseSteps.await(health, BodyCheckActivity.class, 15000), ShoulderCheckActivity.class, 8000);
        shoulder.findViewById(R.id.iv_shoulder_adjust_ok).performClick();
        // Prepare screen, then the pain check itself.
        Activity check = ChairUseSteps.await(ChairUseSteps.await(shoulder, PainCheckPrepareActivity.class, 8000), PainCheckActivity.class, 10000);
        // The pain check takes longest, so the result screen gets 30 s.
        return ChairUseSteps.await(check, PainCheckResultActivity.class, 30000);
    }

    /**
     * Returns the running program's name, or null while none runs, for use in polls such as
     * running() == null after the massage ends.
     */
    private static String running() {
        return MassageArmchair.getInstance().getProgram() == null ? null : MassageArmchair.getInstance().getProgram().getName();
    }
}
