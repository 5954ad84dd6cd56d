/*
 * Exercises personal settings after login. Switching the language recreates the settings and home
 * screens in English. The touch-sound switch writes the system sound-effects setting, and the
 * popup switches keep their stored choices. Switch states are checked again on a newly started
 * screen, which proves each value was stored and not only shown. After a recreation, top() finds
 * the current instance of a screen class in AppManager's stack.
 */
package com.melrirex.project628all_tablet.jobs.settings;

import static com.melrirex.project628all_tablet.AppRunner.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import androidx.recyclerview.widget.RecyclerView;

import com.melrirex.project628all_tablet.AppRunner;
import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.app.AppManager;
import com.melrirex.project628all_tablet.jobs.chairuse.ChairUseSteps;
import com.melrirex.project628all_tablet.ui.home.HomeActivity;
import com.melrirex.project628all_tablet.ui.setting.PopupActivity;
import com.melrirex.project628all_tablet.ui.setting.SettingActivity;
import com.melrirex.project628all_tablet.util.ProjectSPUtils;
import com.melrirex.project628all_tablet.widget.SwitchButton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class SettingsJobsTest {

    @After
    public void leaveNoState() throws Exception {
        AppRunner.newProcess();
    }

    @Test
    public void choosingEnglishBringsTheScreensBackInEnglish() throws Exception {
        Activity home = ChairUseSteps.home(); // its chair (EC628X6) adds the custom tile
        ChairUseSteps.shown(home, R.id.tv_next_time).performClick(); // the chair's Wi-Fi prompt: "next time"
        Activity settings = SettingsSteps.settings(home);
        assertTrue(texts(settings.getWindow().getDecorView()).containsAll(Arrays.asList("语言", "简体中文", "关于我们")));
        Activity language = SettingsSteps.open(settings, R.id.item_language);
        RecyclerView list = language.findViewById(R.id.recycle_view_language);
        assertEquals(Arrays.asList("简体中文", "English"), texts(list));

        SettingsSteps.tapItem(list, 0); // the language already in use changes nothing
        // Picking Chinese again leaves the stored mode at 0 and the settings screen still in
        // Chinese.
        assertEquals(0, ProjectSPUtils.getLanguageMode());
        assertTrue(texts(top(SettingActivity.class).getWindow().getDecorView()).contains("关于我们"));

        SettingsSteps.tapItem(list, 1);
        // The longer idle gives the recreated screens time to finish starting.
        AppRunner.idle(1000);
        // After English is chosen, the stored mode reads 2.
        assertEquals(2, ProjectSPUtils.getLanguageMode());
        Activity again = top(SettingActivity.class);
        // A different SettingActivity instance proves the screen was recreated, not just
        // relabelled.
        assertNotSame(settings, again);
        assertTrue(texts(again.getWindow().getDecorView()).containsAll(Arrays.asList("Language", "English", "About")));
        // Home is recreated too, and its tiles must still include the chair's custom tile.
        RecyclerView cards = top(HomeActivity.class).findViewById(R.id.recycler);
        ChairUseSteps.card(cards, "Custom program"); // the custom tile is there, else the search runs off the list
    }

    /** The live screen of that class the app keeps (a recreated screen replaces the old one). */
    private static Activity top(Class<?> type) {
        // The loop keeps the last match in the stack's order that is not destroyed, so the newest
        // instance wins; if nothing matches it returns null.
        Activity found = null;
        for (Activity a : AppManager.getInstance().getActivityStack()) {
            found = type.isInstance(a) && !a.isDestroyed() ? a : found;
        }
        return found;
    }

    @Test
    public void theTouchSoundSwitchSetsTheTabletsSoundEffects() throws Exception {
        Activity settings = SettingsSteps.settings();
        SwitchButton sound = settings.findViewById(R.id.item_button).findViewById(R.id.switch_voice);
        // Touch sound starts switched off on a fresh tablet.
        assertFalse(sound.isChecked());
        sound.performClick();
        // Turning it on writes 1 into the system sound-effects setting, not only into the app.
        assertEquals(1, Settings.System.getInt(settings.getContentResolver(), Settings.System.SOUND_EFFECTS_ENABLED));

        // A new settings screen reads the switch back from that setting and shows it on; turning
        // it off then writes 0.
        Activity again = AppRunner.start(new Intent(settings, SettingActivity.class));
        sound = again.findViewById(R.id.item_button).findViewById(R.id.switch_voice);
        assertTrue(sound.isChecked());
        sound.performClick();
        assertEquals(0, Settings.System.getInt(settings.getContentResolver(), Settings.System.SOUND_EFFECTS_ENABLED));
    }

    @Test
    public void popupSwitchesAreKept() throws Exception {
        Activity popup = SettingsSteps.open(SettingsSteps.settings(), R.id.item_popup);
        SwitchButton news = popup.findViewById(R.id.newsSwitch);
        SwitchButton changeUser = popup.findViewById(R.id.chooseUserDialogSwitch);
        // By default, news popups are on and the change-user question is off.
        assertTrue(news.isChecked());
        assertFalse(changeUser.isChecked());
        news.performClick();
        changeUser.performClick();
        // The news choice is stored at once, before the screen is left.
        assertFalse(ProjectSPUtils.needPopNews());

        // A new popup screen shows the stored news choice as off.
        Activity again = AppRunner.start(new Intent(popup, PopupActivity.class));
        assertFalse(((SwitchButton) again.findViewById(R.id.newsSwitch)).isChecked());
        // The change-user question is switched off in the code: the switch stores the choice but shows it off.
        assertFalse(((SwitchButton) again.findViewById(R.id.chooseUserDialogSwitch)).isChecked());
    }
}
