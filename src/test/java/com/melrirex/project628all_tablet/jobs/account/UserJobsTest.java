/*
 * Drives the account screens under Robolectric in a landscape tablet configuration: each test
 * types into fields and clicks views, then checks the toast, the next screen, stored preferences,
 * the local user list or the backend's answer. Tests that need an account register it through
 * AppRunner first, and those that need a logged-in user open the login screen and log in before
 * starting the screen under test. family() builds the set of users on the tablet and opens the
 * family screen that several tests share, and tile() and tiles() read that screen's list. Two of
 * the flows call abroad() partway through to repeat a step with an e-mail account.
 */
package com.melrirex.project628all_tablet.jobs.account;

import static com.melrirex.project628all_tablet.jobs.account.AccountSteps.*;
import static com.melrirex.project628all_tablet.jobs.account.LoginRegisterJobsTest.clickAnd;
import static com.melrirex.project628all_tablet.jobs.account.LoginRegisterJobsTest.dialogView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.Request;
import com.google.android.material.tabs.TabLayout;

import com.melrirex.project628all_tablet.AppRunner;
import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.database.DaoManager;
import com.melrirex.project628all_tablet.bean.UserBean;
import com.melrirex.project628all_tablet.ui.account.face.FaceActivity;
import com.melrirex.project628all_tablet.ui.account.forget.ForgetPasswordActivity;
import com.melrirex.project628all_tablet.ui.account.forget.NextStepActivity;
import com.melrirex.project628all_tablet.ui.account.login_register.LoginRegisterActivity;
import com.melrirex.project628all_tablet.ui.first.FirstSettingActivity;
import com.melrirex.project628all_tablet.ui.home.HomeActivity;
import com.melrirex.project628all_tablet.ui.setting.SettingActivity;
import com.melrirex.project628all_tablet.ui.setting.check.CheckAccountActivity;
import com.melrirex.project628all_tablet.ui.user.FamilyActivity;
import com.melrirex.project628all_tablet.ui.user.userinfo.UserInfoActivity;
import com.melrirex.project628all_tablet.util.PreferenceUtil;
import com.melrirex.project628all_tablet.util.ProjectSPUtils;
import com.melrirex.project628all_tablet.widget.alertDialog.DialogInviteActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Account jobs, and CheckAccountActivity: country, passwords, profile, face, users, log out. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class UserJobsTest {

    @Before
    public void setUp() throws Exception {
        newProcess();
        AppRunner.startStandIns();
    }

    /**
     * A missing key and an empty value both read as "", so a check against "" cannot tell them
     * apart.
     */
    private static String pref(String key) {
        return PreferenceUtil.newInstance(AppRunner.app()).getStringValue(key, "");
    }

    /** The country chosen in first-time setup is one outside China, whose accounts may be e-mail addresses. */
    private static void abroad() {
        PreferenceUtil.newInstance(AppRunner.app()).setStringValueAndApply("country_areaCode", "0001");
    }

    @Test
    public void chooseCountryThenGoOnToLogin() throws Exception {
        // The setup screen refuses to go on until a country is picked, and the first attempt must
        // produce that toast.
        Activity first = AppRunner.start(new Intent(AppRunner.app(), FirstSettingActivity.class));
        click(first, R.id.tv_login_next_step);
        assertEquals(first.getString(R.string.country_select_please), toast());
        click(first, R.id.iv_country_show);
        // The country list lives in a popup window rather than in the activity, so it is looked up
        // through the popup's content view.
        RecyclerView list = AppRunner.popup().getContentView().findViewById(R.id.recycle_view_country);
        // Gives the list time to lay out its rows; getChildAt only returns rows that are attached,
        // so asking too early can give null.
        AppRunner.idle(300);
        // The first row picks the country that the next two assertions expect: "中国" shown on
        // screen and "0086" saved once the user moves on.
        list.getChildAt(0).findViewById(R.id.constraint_layout_country).performClick();
        assertEquals("中国", ((TextView) first.findViewById(R.id.tv_country_select)).getText().toString());
        assertEquals(LoginRegisterActivity.class, nextScreen(clickAnd(first, R.id.tv_login_next_step)).getClass());
        assertEquals("0086", pref("country_areaCode"));
    }

    @Test
    public void resetAForgottenPasswordWithACode() throws Exception {
        // The account must exist on the backend before the forgot-password screen can send it a
        // code.
        AppRunner.register("13700000801", "old801");
        Activity login = loginScreen();
        Activity forget = nextScreen(clickAnd(login, R.id.tv_login_forget_password));
        assertEquals(ForgetPasswordActivity.class, forget.getClass());
        type(forget, R.id.et_forget_account, "13700000801");
        click(forget, R.id.tv_forget_send_code);
        assertEquals(forget.getString(R.string.send_success), toast());
        // Picks a code that cannot match the one just sent: if the last code is "999999" it types
        // "000000", otherwise "999999". The wrong-code toast can then be checked before the real
        // code is entered.
        type(forget, R.id.et_forget_code, "999999".equals(AppRunner.lastCode()) ? "000000" : "999999");
        click(forget, R.id.tv_forget_next_step);
        assertEquals(forget.getString(R.string.error_code_expired_phone), toast());
        // The real code is read back only after the failed try, so that try does not change which
        // code is taken as correct.
        type(forget, R.id.et_forget_code, AppRunner.lastCode());
        Activity next = nextScreen(clickAnd(forget, R.id.tv_forget_next_step));
        type(next, R.id.et_forget_new_password, "new801");
        type(next, R.id.et_forget_again_password, "other");
        click(next, R.id.tv_forget_complete);
        // The mismatch between "new801" and "other" must show the inline error and keep the user
        // on this screen.
        assertTrue(shown(next, R.id.tv_forget_again_error_password));
        type(next, R.id.et_forget_again_password, "new801");
        assertEquals(LoginRegisterActivity.class, nextScreen(clickAnd(next, R.id.tv_forget_complete)).getClass());
        // Both logins are checked: the new password must succeed and the old one must give a
        // different result, which shows the password was replaced and not merely added.
        assertEquals("0", backendLogin("13700000801", "new801"));
        assertEquals("2202", backendLogin("13700000801", "old801"));
        // From here the stored country is the abroad one, so the same forget screen must accept an
        // e-mail address as the account.
        abroad();
        AppRunner.register("user801@example.com", "mail801");
        Activity mail = nextScreen(clickAnd(loginScreen(), R.id.tv_login_forget_password));
        type(mail, R.id.et_forget_account, "user801@example.com");
        click(mail, R.id.tv_forget_send_code);
        type(mail, R.id.et_forget_code, AppRunner.lastCode());
        // The e-mail path must reach the same screen class as the phone path reached above.
        assertEquals(next.getClass(), nextScreen(clickAnd(mail, R.id.tv_forget_next_step)).getClass());
    }

    @Test
    public void changeThePasswordFromTheSettingsOnlyForTheCurrentUser() throws Exception {
        AppRunner.register("13700000802", "old802");
        loginScreen();
        // A logged-in user is what makes the settings route different from the login-screen route.
        AppRunner.logIn("13700000802", "old802");
        Activity settings = AppRunner.start(new Intent(AppRunner.app(), SettingActivity.class));
        Activity forget = nextScreen(clickAnd(settings, R.id.item_password));
        // Another number is refused here because it is not the logged-in account, even before any
        // code is sent.
        type(forget, R.id.et_forget_account, "13700000401");
        click(forget, R.id.tv_forget_send_code);
        assertEquals(forget.getString(R.string.no_current_user), toast());
        // Only the current user's own number gets a code through this route.
        type(forget, R.id.et_forget_account, "13700000802");
        click(forget, R.id.tv_forget_send_code);
        type(forget, R.id.et_forget_code, AppRunner.lastCode());
        Activity next = nextScreen(clickAnd(forget, R.id.tv_forget_next_step));
        type(next, R.id.et_forget_new_password, "new802");
        type(next, R.id.et_forget_again_password, "new802");
        assertEquals(LoginRegisterActivity.class, nextScreen(clickAnd(next, R.id.tv_forget_complete)).getClass());
        assertEquals("0", backendLogin("13700000802", "new802"));
    }

    @Test
    public void checkAccountThenSetANewPassword() throws Exception {
        AppRunner.register("13700000803", "old803");
        Activity check = AppRunner.start(new Intent(AppRunner.app(), CheckAccountActivity.class));
        type(check, R.id.et_reset_phone, "13700000803");
        // Pressing next with the password field still empty must give the enter-password toast.
        click(check, R.id.tv_reset_next_step);
        assertEquals(check.getString(R.string.toast_input_password), toast());
        type(check, R.id.et_reset_password, "old803");
        Activity next = nextScreen(clickAnd(check, R.id.tv_reset_next_step));
        assertEquals(NextStepActivity.class, next.getClass());
        type(next, R.id.et_forget_new_password, "new803");
        type(next, R.id.et_forget_again_password, "new803");
        assertEquals(LoginRegisterActivity.class, nextScreen(clickAnd(next, R.id.tv_forget_complete)).getClass());
        assertEquals("0", backendLogin("13700000803", "new803"));
        // The same check must also work with an e-mail account once the stored country is the
        // abroad one.
        abroad();
        AppRunner.register("user803@example.com", "mail803");
        Activity abroad = AppRunner.start(new Intent(AppRunner.app(), CheckAccountActivity.class));
        type(abroad, R.id.et_reset_phone, "user803@example.com");
        type(abroad, R.id.et_reset_password, "mail803");
        assertEquals(NextStepActivity.class, nextScreen(clickAnd(abroad, R.id.tv_reset_next_step)).getClass());
    }

    /** Logs the users in on this tablet (each is kept in its list); the last one is the current user. */
    private static Activity family(String... mobiles) throws Exception {
        // Opening the login screen comes before any logIn call, matching the order the other tests
        // use.
        loginScreen();
        for (String m : mobiles) {
            // The password is "pw" plus the number from index 7 onward: "13700001001" gives
            // "pw1001", which is what the tests later pass to the backend checks.
            AppRunner.register(m, "pw" + m.substring(7));
            AppRunner.logIn(m, "pw" + m.substring(7));
        }
        Activity family = AppRunner.start(new Intent(AppRunner.app(), FamilyActivity.class));
        // Gives the family list time to load before callers read its tiles.
        AppRunner.idle(500);
        return family;
    }

    private static View tile(Activity family, int i) throws Exception {
        // Waits before reading so a tile that is still being laid out is not missed; the index
        // counts attached child views, not adapter positions.
        AppRunner.idle(300);
        return ((RecyclerView) family.findViewById(R.id.family_list)).getChildAt(i);
    }

    private static int tiles(Activity family) {
        // Counts adapter items, so it can be polled while the view is still laying out rows.
        return ((RecyclerView) family.findViewById(R.id.family_list)).getAdapter().getItemCount();
    }

    @Test
    public void editTheProfileThenEnrolAndRemoveAFace() throws Exception {
        faceInView(0x22aa66);
        // With one user, tile 0 is that user's profile.
        Activity family = family("13700001001");
        tile(family, 0).findViewById(R.id.item_family_view).performClick();
        Activity info = nextScreen(family);
        assertEquals(UserInfoActivity.class, info.getClass());
        AppRunner.idle(1000);
        // An empty nickname is refused with a toast before anything is saved.
        type(info, R.id.et_nickname, "");
        click(info, R.id.tv_sure);
        assertEquals(info.getString(R.string.toast_input_nickname), toast());
        type(info, R.id.et_nickname, "Neo1001");
        click(info, R.id.iv_avatar);
        dialogView(info).findViewById(R.id.iv_avatar_3).performClick();
        View avatar = info.findViewById(R.id.iv_avatar);
        // Polls up to 10 s until Glide has a request on the avatar view and reports it complete,
        // so the save below runs only after the chosen picture has loaded.
        assertTrue(AppRunner.idleUntil(() -> avatar.getTag(R.id.glide_custom_view_target_tag) instanceof Request
                && ((Request) avatar.getTag(R.id.glide_custom_view_target_tag)).isComplete(), 10000));
        click(info, R.id.tv_sure);
        assertEquals(info.getString(R.string.update_success), toast());
        assertEquals("Neo1001", pref("user_nickname"));
        // The backend reply is the assertion message, so a failure shows what the server actually
        // stored.
        String user = backendUser("13700001001", "pw1001");
        // The stored picture path containing "/files/" shows the chosen avatar was saved as an
        // uploaded file.
        assertTrue(user, user.contains("\"nickName\":\"Neo1001\"") && pref("user_pic").contains("/files/"));

        // Opens the profile again directly for the current user, using the id saved at login.
        Activity again = AppRunner.start(new Intent(AppRunner.app(), UserInfoActivity.class)
                .putExtra("userId", ProjectSPUtils.getUserId()).putExtra("isMe", true));
        AppRunner.idle(1000);
        Activity face = nextScreen(clickAnd(again, R.id.rl_face_entry));
        assertEquals(FaceActivity.class, face.getClass());
        // The face screen closes itself when enrolment ends; the test allows it up to 15 s.
        assertTrue(AppRunner.idleUntil(face::isFinishing, 15000));
        assertEquals(face.getString(R.string.face_register_success), toast());
        assertTrue(backendUser("13700001001", "pw1001").contains("\"isFace\":true"));
        AppRunner.idle(1000);
        // With a face already enrolled, the same entry opens a dialog instead of the face screen,
        // and its tv_jiechu button removes the face.
        click(again, R.id.rl_face_entry);
        dialogView(again).findViewById(R.id.tv_jiechu).performClick();
        // The removal reaches the backend later, so it is polled for up to 5 s.
        assertTrue(AppRunner.idleUntil(() -> backendHas("13700001001", "pw1001", "\"isFace\":false"), 5000));
    }

    @Test
    public void switchToAnotherUserFromTheTitleBarOfHome() throws Exception {
        // 13700001202 logs in last, so it is the current user when Home opens.
        family("13700001201", "13700001202");
        Activity home = AppRunner.start(new Intent(AppRunner.app(), HomeActivity.class));
        TextView name = home.findViewById(R.id.tv_right);
        name.performClick();
        RecyclerView list = AppRunner.popup().getContentView().findViewById(R.id.recycle_view_account);
        AppRunner.idle(300);
        // Row 1 is the current user; picking it only gives the no-need-to-switch toast.
        list.getChildAt(1).findViewById(R.id.tv_user_name).performClick();
        assertEquals(home.getString(R.string.no_need_switch), toast());
        name.performClick();
        list = AppRunner.popup().getContentView().findViewById(R.id.recycle_view_account);
        AppRunner.idle(300);
        // Row 0 is the first user logged in, 13700001201, and picking it asks for confirmation.
        list.getChildAt(0).findViewById(R.id.tv_user_name).performClick();
        dialogView(home).findViewById(R.id.tv_select_sure).performClick();
        AppRunner.idle(300);
        assertEquals("13700001201", pref("user_phone"));
        // The local user list's first entry must now match the saved user id and token, so the
        // switch changed both the session and the stored phone number.
        UserBean user = DaoManager.getInstance(home).queryUserList().get(0);
        assertEquals(user.getUserId(), ProjectSPUtils.getUserId());
        assertEquals(user.getToken(), pref("user_token"));
    }

    @Test
    public void addAUserToThisTabletThenRemoveIt() throws Exception {
        // This account only exists on the backend; it is not logged in, so it can be invited with
        // its password.
        AppRunner.register("13700001302", "pw1302");
        Activity family = family("13700001301");
        // Two tiles for a single user: the user at index 0 and, at index 1, the tile that opens
        // the invite screen.
        assertEquals(2, tiles(family));
        tile(family, 1).findViewById(R.id.item_family_view).performClick();
        Activity invite = nextScreen(family);
        assertEquals(DialogInviteActivity.class, invite.getClass());
        type(invite, R.id.qqq_edt_phone, "13700001302");
        type(invite, R.id.qqq_invite_edt_code, "bad");
        click(invite, R.id.qqq_ok);
        // A wrong password is refused with a toast and no user is added.
        assertEquals(invite.getString(R.string.error_password), toast());
        type(invite, R.id.qqq_invite_edt_code, "pw1302");
        click(invite, R.id.qqq_ok);
        // Adding the user is polled until the list holds 3 items, with a 5 s limit.
        assertTrue(AppRunner.idleUntil(() -> tiles(family) == 3, 5000));
        // The user who invited stays the current user after another is added.
        assertEquals("13700001301", pref("user_phone"));

        // A long press changes the list so that it holds 2 items, and in that state tile 1 carries
        // a delete button.
        tile(family, 0).findViewById(R.id.item_family_view).performLongClick();
        AppRunner.idle(300);
        assertEquals(2, tiles(family));
        tile(family, 1).findViewById(R.id.item_family_delete).performClick();
        assertTrue(AppRunner.idleUntil(() -> tiles(family) == 1, 5000));
        // The removed number must also be gone from the local user list, not only from the screen.
        assertFalse(DaoManager.getInstance(family).queryUserList().stream().anyMatch(u -> "13700001302".equals(u.getMobile())));
    }

    @Test
    public void registerANewUserOnThisTablet() throws Exception {
        Activity family = family("13700001311");
        tile(family, 1).findViewById(R.id.item_family_view).performClick();
        Activity invite = nextScreen(family);
        ((TabLayout) invite.findViewById(R.id.tab_top)).getTabAt(1).select();
        type(invite, R.id.regist_edt_phone, "13700001312");
        AppRunner.idle(1000);
        click(invite, R.id.regist_send_code);
        assertEquals(invite.getString(R.string.send_success), toast());
        // Same trick as the password reset: a code certain to differ from the last one sent, so
        // the wrong-code notice must show.
        type(invite, R.id.regist_edt_code, "999999".equals(AppRunner.lastCode()) ? "000000" : "999999");
        type(invite, R.id.regist_edt_psw, "pw1312");
        click(invite, R.id.regist_next);
        assertTrue(AppRunner.idleUntil(() -> shown(invite, R.id.regist_wrong_notice_code), 5000));
        type(invite, R.id.regist_edt_code, AppRunner.lastCode());
        click(invite, R.id.regist_next);
        // A correct code moves the form on to the profile step.
        assertTrue(AppRunner.idleUntil(() -> shown(invite, R.id.layout_dialog_regist_next), 5000));
        click(invite, R.id.regist_next_next);
        // The profile step refuses to finish until an avatar is chosen.
        assertEquals(invite.getString(R.string.toast_select_avatar), toast());
        click(invite, R.id.iv_head_pic);
        dialogView(invite).findViewById(R.id.iv_avatar_3).performClick();
        type(invite, R.id.et_register_nickname, "Kid1312");
        click(invite, R.id.regist_next_next);
        // The invite screen finishing marks the end of registration; the follow-up questions then
        // show in a dialog over the family screen.
        assertTrue(AppRunner.idleUntil(invite::isFinishing, 10000));

        // Each question opens its own picker dialog, confirmed without changes; the height picker
        // confirmed as is leads to the height of 155 checked at the end.
        View question = AppRunner.dialog().getWindow().getDecorView();
        question.findViewById(R.id.family_tv_question_birthday).performClick();
        dialogView(family).findViewById(R.id.tv_birthday_sure).performClick();
        question.findViewById(R.id.family_tv_question_height).performClick();
        dialogView(family).findViewById(R.id.tv_other_sure).performClick();
        question.findViewById(R.id.family_tv_question_weight).performClick();
        dialogView(family).findViewById(R.id.tv_other_sure).performClick();
        question.findViewById(R.id.family_tv_question_continuance).performClick();
        // The questions dialog is replaced by one holding the bind button, so the test waits for
        // that button to appear.
        assertTrue(AppRunner.idleUntil(() -> AppRunner.dialog() != null
                && AppRunner.dialog().findViewById(R.id.succeed_bind) != null, 5000));
        AppRunner.dialog().findViewById(R.id.succeed_bind).performClick();
        assertTrue(AppRunner.idleUntil(() -> tiles(family) == 3, 5000));
        String user = backendUser("13700001312", "pw1312");
        // The backend record must hold the nickname, the uploaded avatar path and the height
        // confirmed in the questions.
        assertTrue(user, user.contains("\"nickName\":\"Kid1312\"") && user.contains("/files/") && user.contains("\"height\":155"));
    }

    @Test
    public void logOutFromTheSettings() throws Exception {
        loginScreen();
        AppRunner.register("13700001401", "pw1401");
        AppRunner.logIn("13700001401", "pw1401");
        Activity settings = AppRunner.start(new Intent(AppRunner.app(), SettingActivity.class));
        // Logging out needs a confirmation in a dialog before anything is cleared.
        click(settings, R.id.relative_layout_exit);
        dialogView(settings).findViewById(R.id.tv_select_sure).performClick();
        assertEquals(LoginRegisterActivity.class, nextScreen(settings).getClass());
        // The token is cleared, and reading the stored string gives "".
        assertEquals("", pref("user_token"));
        // The default here is true, so the check passes only if has_login is stored and false, not
        // merely absent.
        assertFalse(PreferenceUtil.newInstance(settings).getBooleanValue("has_login", true));
    }
}
