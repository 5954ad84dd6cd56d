/*
 * Drives the settings and chair-alert flows against the simulated chair: the PIN-guarded factory
 * mode, choosing the chair's voice, the title bar's error code, releasing the anti-pinch alarm,
 * and voice prompts that open screens. Each test starts from ChairUseSteps.home(); most power the
 * chair on, set a state on ChairStandIn and poll until the app shows it. Tests that raise a fault
 * clear it again with setFault(0), because the chair is shared with later tests.
 */
package com.melrirex.project628all_tablet.jobs.chairuse;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.melrirex.project628all_tablet.AppRunner;
import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.ble.MassageArmchair;
import com.melrirex.project628all_tablet.ui.setting.FactoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import chair.ChairStandIn;

/** Anti-pinch release, error code, the chair's voice, factory test mode. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class SettingJobsTest {

    /**
     * Runs once after every test here and hands over to AppRunner.newProcess, so later classes do
     * not inherit this class's login and chair state.
     */
    @org.junit.AfterClass
    public static void forget() throws Exception {
        AppRunner.newProcess();
    }

    /**
     * Settings are two screens deep: the user screen from ll_user, then the second row (position
     * 1) of its list.
     */
    private static Activity settings(Activity home) throws Exception {
        Activity user = ChairUseSteps.open(home, home.findViewById(R.id.ll_user));
        RecyclerView rv = user.findViewById(R.id.recycler);
        return ChairUseSteps.open(user, ChairUseSteps.row(rv, 1));
    }

    @Test
    public void factoryModeOpensOnlyWithItsPin() throws Exception {
        Activity setting = settings(ChairUseSteps.home());
        // A long press on the factory item, not a tap, brings up the PIN pad.
        setting.findViewById(R.id.factory).performLongClick();
        Dialog pin = AppRunner.dialog();
        // psd1, psd2, psd3, psd5 is a wrong entry, so the error toast follows the fourth digit.
        for (int id : new int[]{R.id.psd1, R.id.psd2, R.id.psd3, R.id.psd5}) {
            pin.findViewById(id).performClick();
        }
        assertEquals(setting.getString(R.string.psw_error), ShadowToast.getTextOfLatestToast());
        // Deleting the last digit leaves three entered, so psd4 completes psd1, psd2, psd3, psd4,
        // which opens the factory screen.
        pin.findViewById(R.id.ll_del).performClick();
        Activity factory = ChairUseSteps.open(setting, pin.findViewById(R.id.psd4));
        assertTrue(factory instanceof FactoryActivity);
        factory.findViewById(R.id.gcms_tv1).performClick();
        // The factory screen's first button must power the chair on.
        assertTrue(AppRunner.idleUntil(() -> MassageArmchair.getInstance().isPowerState(), 3000));
    }

    @Test
    public void voiceChosenGoesToTheChairAndShows() throws Exception {
        Activity setting = settings(ChairUseSteps.home());
        // Six seconds let the chair report its current voice, which starts at index 1.
        AppRunner.idle(6000);
        assertEquals(1, MassageArmchair.getInstance().getVoiceIndex());
        Activity voice = ChairUseSteps.open(setting, setting.findViewById(R.id.item_voice));
        ChairUseSteps.row(voice.findViewById(R.id.recycle_view_voice), 1).performClick();
        voice.findViewById(R.id.iv_back).performClick();
        // Robolectric does not hand a finished screen's result back by itself, so the voice
        // screen's result code and intent are delivered to settings here, using the queued intent
        // when there is one and the voice screen's intent otherwise.
        org.robolectric.Shadows.shadowOf(setting).receiveResult(
                org.robolectric.Shadows.shadowOf(setting).peekNextStartedActivity() != null
                        ? org.robolectric.Shadows.shadowOf(setting).getNextStartedActivity() : voice.getIntent(),
                org.robolectric.Shadows.shadowOf(voice).getResultCode(), org.robolectric.Shadows.shadowOf(voice).getResultIntent());
        // Settings shows the chosen voice's label at once from the result; the chair's index
        // changing follows.
        assertTrue(AppRunner.texts(setting.findViewById(R.id.item_voice)).contains(setting.getString(R.string.voice_man)));
        assertTrue(AppRunner.idleUntil(() -> MassageArmchair.getInstance().getVoiceIndex() != 1, 6000));
    }

    @Test
    public void errorCodeShowsFromTheTitleBar() throws Exception {
        Activity home = ChairUseSteps.home();
        // The chair is powered on first.
        home.findViewById(R.id.iv_power).performClick();
        // Fault 3 must show as the problem prefix followed by a code.
        String notice = faultNotice(home, 3);
        assertTrue(notice, notice.startsWith(home.getString(R.string.problem_num)) && notice.length() > home.getString(R.string.problem_num).length());
        ChairStandIn.get().setFault(0);
        Thread.sleep(2500); // the app clears the code 2 s of wall-clock time after the chair's last error frame
        View error = home.findViewById(R.id.iv_error);
        // The icon hides once the cleared fault reaches the app, up to 15 s later.
        assertTrue(AppRunner.idleUntil(() -> error.getVisibility() != View.VISIBLE, 15000));
    }

    @Test
    public void errorCodeWithOnlyTheTopBitSetShows() throws Exception {
        Activity home = ChairUseSteps.home();
        home.findViewById(R.id.iv_power).performClick();
        // the chair sends 0x80 in the first byte
        assertEquals(home.getString(R.string.problem_num) + "8", faultNotice(home, 8));
        // Clears the fault so the shared chair is clean for later tests.
        ChairStandIn.get().setFault(0);
    }

    /** Sets the chair's fault, waits for the title bar's error icon and returns the notice its dialog shows. */
    private static String faultNotice(Activity home, int fault) throws Exception {
        // The icon appears only once the chair's fault frame reaches the app, so it is polled for
        // before the tap.
        ChairStandIn.get().setFault(fault);
        View error = home.findViewById(R.id.iv_error);
        assertTrue(AppRunner.idleUntil(() -> error.getVisibility() == View.VISIBLE, 5000));
        error.performClick();
        // The notice is read from the dialog the tap opened.
        return ((android.widget.TextView) AppRunner.dialog().findViewById(R.id.dialog_error_tv_notice)).getText().toString();
    }

    @Test
    public void antiPinchAlarmIsReleased() throws Exception {
        FragmentActivity home = (FragmentActivity) ChairUseSteps.home();
        // The chair is powered on and given 1.5 s before the alarm is raised.
        home.findViewById(R.id.iv_power).performClick();
        AppRunner.idle(1500);
        ChairStandIn.get().setAntiPinch(true);
        // The alarm dialog is found by its fragment tag, not by a view id.
        assertTrue(AppRunner.idleUntil(() -> home.getSupportFragmentManager().findFragmentByTag("AntiPinchDialog") != null, 5000));
        DialogFragment alarm = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("AntiPinchDialog");
        // Tapping release in the alarm dialog must end with the fragment removed, which may take
        // up to 15 s.
        alarm.getDialog().findViewById(R.id.tv_jiechu).performClick();
        assertTrue(AppRunner.idleUntil(() -> home.getSupportFragmentManager().findFragmentByTag("AntiPinchDialog") == null, 15000));
    }

    @Test
    public void voicePromptsOpenTheirScreens() throws Exception {
        Activity home = ChairUseSteps.home();
        home.findViewById(R.id.iv_power).performClick();
        ChairStandIn chair = ChairStandIn.get();
        // The data-query prompt opens a dialog in Home; after 2 s its empty layout is expected to
        // be showing.
        chair.setVoicePrompt(ChairStandIn.VOICE_DATA_QUERY);
        assertTrue(AppRunner.idleUntil(() -> ChairUseSteps.shown(home, R.id.view_pager_dialog) != null, 5000));
        AppRunner.idle(2000);
        assertEquals(View.VISIBLE, ChairUseSteps.shown(home, R.id.empty_layout).getVisibility());
        ChairUseSteps.shown(home, R.id.iv_close_data_query).performClick();
        // The help prompt starts a screen whose web view must have loaded a URL containing
        // "voice".
        chair.setVoicePrompt(ChairStandIn.VOICE_HELP);
        assertTrue(AppRunner.idleUntil(() -> org.robolectric.Shadows.shadowOf(home).peekNextStartedActivity() != null, 5000));
        Activity help = AppRunner.next(home);
        assertTrue(org.robolectric.Shadows.shadowOf((android.webkit.WebView) help.findViewById(R.id.web_view)).getLastLoadedUrl().contains("voice"));
        chair.setVoicePrompt(ChairStandIn.VOICE_XIAOJIA);
        assertTrue(AppRunner.idleUntil(() -> ChairUseSteps.shown(help, R.id.tv_xiaojia_not_prompt) != null, 5000));
        // The "don't prompt again" choice is taken before closing, so the same prompt later must
        // not reopen the dialog.
        ChairUseSteps.shown(help, R.id.tv_xiaojia_not_prompt).performClick();
        ChairUseSteps.shown(help, R.id.iv_close_xiaojia).performClick();
        // Prompt 0 comes first, so that the next XIAOJIA prompt arrives as a new prompt rather
        // than the same value again.
        chair.setVoicePrompt(0);
        AppRunner.idle(2000);
        chair.setVoicePrompt(ChairStandIn.VOICE_XIAOJIA);
        AppRunner.idle(2000);
        // After "don't prompt again" the XIAOJIA dialog stays closed.
        assertNull(ChairUseSteps.shown(help, R.id.tv_xiaojia_not_prompt));
    }
}
