/*
 * Robolectric tests of app start. A first launch agrees to the privacy pages, goes through the
 * guide and reaches login. A freshly registered account that logs in lands on device setup.
 */
package com.melrirex.project628all_tablet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.melrirex.project628all_tablet.ui.account.login_register.LoginRegisterActivity;
import com.melrirex.project628all_tablet.ui.setting.device.add.AddDeviceActivity;
import com.melrirex.project628all_tablet.util.PreferenceUtil;
import com.melrirex.project628all_tablet.util.ProjectSPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Runs on a landscape screen configuration of 1280×800 dp.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class LaunchTest {

    @Test
    public void firstLaunchAgreesToPrivacyPagesTheGuideAndReachesLogin() throws Exception {
        assertEquals(LoginRegisterActivity.class, StartApp.walk().getClass());
        assertTrue(ProjectSPUtils.getAgreePrivacyPolicy());
        PreferenceUtil prefs = PreferenceUtil.newInstance(AppRunner.app());
        // Stores an area code before the second launch, then checks afterward that the launch left
        // it unchanged.
        prefs.setStringValueAndApply("country_areaCode", "0001");
        Activity welcome = AppRunner.launch();
        AppRunner.idle(3000);
        // After agreeing once, the launcher screen goes straight to login within 3 s of app time.
        assertEquals(LoginRegisterActivity.class, AppRunner.next(welcome).getClass());
        assertEquals("0001", prefs.getStringValue("country_areaCode", ""));
    }

    @Test
    public void loggingInWithoutABoundChairOpensDeviceSetup() throws Exception {
        AppRunner.startStandIns();
        // Registers the account directly at the test backend, with no screen involved, so no chair
        // is bound to it.
        AppRunner.register("13900000001", "secret1");
        assertEquals(AddDeviceActivity.class, AppRunner.logIn("13900000001", "secret1").getClass());
    }
}
