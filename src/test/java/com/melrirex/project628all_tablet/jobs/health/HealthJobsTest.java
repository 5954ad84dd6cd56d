/*
 * Robolectric tests of the health manager screen, DataMainActivity, on a 1280 by 800 dp landscape
 * configuration. Two tests reach it from Home with the connected chair through
 * HealthSteps.healthWithChair, tap the first carousel card, press a button in the dialog that the
 * tap opens, and check which screen starts next. The third test logs in a fresh user with no chair
 * and expects a toast instead. The questionnaire flag in the DataManager singleton is set by hand
 * before a tap, because it decides where the evaluation button leads.
 */
package com.melrirex.project628all_tablet.jobs.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.melrirex.project628all_tablet.AppRunner;
import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.ble.MassageArmchair;
import com.melrirex.project628all_tablet.manager.DataManager;
import com.melrirex.project628all_tablet.ui.account.login_register.QuestionnaireActivity;
import com.melrirex.project628all_tablet.ui.data.BodyRadarActivity;
import com.melrirex.project628all_tablet.ui.data.BodyStateCheckActivity;
import com.melrirex.project628all_tablet.ui.data.DataMainActivity;
import com.melrirex.project628all_tablet.ui.home.check.BodyCheckActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class HealthJobsTest {

    @Test
    public void healthEvaluationTurnsTheChairOnAndAsksTheQuestionnaireThenScansTheBody() throws Exception {
        Activity health = HealthSteps.healthWithChair();
        assertEquals(DataMainActivity.class, health.getClass());
        // False sends the evaluation to the questionnaire; the second half of the test sets it
        // true to take the other branch.
        DataManager.getInstance().setCompleteQuestion(false);
        HealthSteps.tapCard(health, 0);
        Dialog choice = AppRunner.dialog();
        choice.findViewById(R.id.dialog_jkpg_jkpg).performClick();
        // peek leaves the intent queued, so the get on the next line still finds it and removes
        // it.
        AppRunner.idleUntil(() -> shadowOf(health).peekNextStartedActivity() != null, 5000);
        assertEquals(QuestionnaireActivity.class.getName(), shadowOf(health).getNextStartedActivity().getComponent().getClassName());
        // The same button also powers the chair on; idleUntil returns whether the condition held
        // within 5 s.
        assertTrue(AppRunner.idleUntil(() -> MassageArmchair.getInstance().isPowerState(), 5000));

        // the questionnaire done (QuestionnaireActivity records it so): the chair scans the body and the body check opens
        DataManager.getInstance().setCompleteQuestion(true);
        HealthSteps.tapCard(health, 0);
        AppRunner.dialog().findViewById(R.id.dialog_jkpg_jkpg).performClick();
        // The questionnaire intent was already removed above, so the next queued intent belongs to
        // this tap; the 15 s wait covers the body scan that comes first.
        AppRunner.idleUntil(() -> shadowOf(health).peekNextStartedActivity() != null, 15000);
        assertEquals(BodyCheckActivity.class.getName(), shadowOf(health).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void postureCheckFromTwoPhotosShowsTheRadarResult() throws Exception {
        Activity health = HealthSteps.healthWithChair();
        HealthSteps.tapCard(health, 0);
        AppRunner.dialog().findViewById(R.id.dialog_jkpg_ttjc).performClick();
        Activity check = AppRunner.next(health);
        assertEquals(BodyStateCheckActivity.class, check.getClass());
        // Committing before both photos are picked only shows a toast.
        check.findViewById(R.id.tv_commit).performClick();
        assertEquals("请提供完整图片信息", HealthSteps.toast());

        check.findViewById(R.id.activity_ttjc_left).performClick();
        // pickPhoto answers the picker that the left slot's click opened with a 40 by 80 image
        // whose two halves have these grey levels.
        HealthSteps.pickPhoto(check, 20, 230); // front: one side much brighter
        check.findViewById(R.id.activity_ttjc_right).performClick();
        HealthSteps.pickPhoto(check, 120, 120); // side: even
        check.findViewById(R.id.tv_commit).performClick();
        // With both photos in, commit must finish the check screen within 15 s.
        assertTrue(AppRunner.idleUntil(check::isFinishing, 15000));
        Activity radar = AppRunner.start(shadowOf(check).getNextStartedActivity()); // the last one it started
        assertEquals(BodyRadarActivity.class, radar.getClass());
        assertEquals("头部前倾、高低肩、圆肩、驼背、骨盆前倾", ((TextView) radar.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("高", ((TextView) radar.findViewById(R.id.tv_fxts)).getText().toString());
    }

    @Test
    public void withoutAConnectedChairTheEvaluationCardSaysSo() throws Exception {
        HealthSteps.loggedIn("13740000038");
        Activity health = HealthSteps.open(DataMainActivity.class);
        HealthSteps.tapCard(health, 0);
        // Without a chair no dialog opens and no screen is started.
        assertNull(AppRunner.dialog());
        assertEquals(health.getString(R.string.ble_no_connected), HealthSteps.toast());
        assertNull(shadowOf(health).getNextStartedActivity());
    }
}
