/*
 * Drives the account screens end to end, as a user does. The paths covered are password login with
 * the agreement check and the saved-account history, registration through code, avatar, nickname,
 * face enrolment and questionnaire, QQ sign-in that binds a phone the first time, and face login
 * before and after enrolment. Each test starts a new app process and then uses AccountSteps
 * helpers to type, click, wait for toasts and follow the next activity started. The backend is
 * also asked directly to check what the app sent it. Each test asserts that it reaches
 * AddDeviceActivity.
 */
package com.melrirex.project628all_tablet.jobs.account;

import static com.melrirex.project628all_tablet.jobs.account.AccountSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.melrirex.project628all_tablet.AppRunner;
import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.database.DaoManager;
import com.melrirex.project628all_tablet.ui.account.face.FaceActivity;
import com.melrirex.project628all_tablet.ui.account.login_register.OpenFaceActivity;
import com.melrirex.project628all_tablet.ui.account.login_register.QuestionnaireActivity;
import com.melrirex.project628all_tablet.ui.account.login_register.RegisterSuccessActivity;
import com.melrirex.project628all_tablet.ui.account.third.ThirdAccountActivity;
import com.melrirex.project628all_tablet.ui.setting.device.add.AddDeviceActivity;
import com.melrirex.project628all_tablet.util.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** Log in, register, third-party sign-in, face login. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class LoginRegisterJobsTest {

    @Before
    public void setUp() throws Exception {
        // Clears the face picture property too, so a face set by one test is not seen by the next.
        newProcess();
    }

    @Test
    public void logInWithPasswordThenPickAndDeleteTheSavedAccount() throws Exception {
        // The account exists before the app starts, so this test covers only login.
        AppRunner.register("13700000401", "pw401");
        Activity login = loginScreen();
        type(login, R.id.et_login_account, "13700000401");
        type(login, R.id.et_login_password, "wrong");
        // The agreement box is still unchecked, so this attempt is refused before the password is
        // looked at.
        click(login, R.id.tv_login_next_step);
        assertEquals("请先阅读并同意用户许可协议和隐私政策", toast());
        ((CheckBox) login.findViewById(R.id.cb_agreement)).setChecked(true);
        click(login, R.id.tv_login_next_step);
        // With the agreement accepted, the wrong password now reaches the check and gets
        // error_password.
        assertEquals(login.getString(R.string.error_password), toast());
        type(login, R.id.et_login_password, "pw401");
        // clickAnd hands back the login screen, so nextScreen can wait on the activity it starts.
        assertEquals(AddDeviceActivity.class, nextScreen(clickAnd(login, R.id.tv_login_next_step)).getClass());
        assertEquals("13700000401", PreferenceUtil.newInstance(login).getStringValue("user_phone", ""));

        // The account is saved on the tablet: the next login screen lists it.
        Activity again = loginAgain();
        // The account arrow opens a popup listing the accounts saved on the tablet, which here is
        // just this one.
        click(again, R.id.iv_login_account);
        RecyclerView list = AppRunner.popup().getContentView().findViewById(R.id.recycle_view_history_account);
        AppRunner.idle(300);
        assertEquals(1, list.getAdapter().getItemCount());
        // Picking the saved entry fills in both fields, password included.
        list.getChildAt(0).findViewById(R.id.tv_history_account).performClick();
        assertEquals("13700000401", ((EditText) again.findViewById(R.id.et_login_account)).getText().toString());
        assertEquals("pw401", ((EditText) again.findViewById(R.id.et_login_password)).getText().toString());
        click(again, R.id.iv_login_delete);
        click(again, R.id.iv_login_account);
        AppRunner.idle(300);
        // The list from the first popup is used again. Deleting its row empties it and also
        // removes the user from the local database.
        list.getChildAt(0).findViewById(R.id.iv_history_account).performClick();
        AppRunner.idle(300);
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(DaoManager.getInstance(again).queryUserList().isEmpty());
    }

    @Test
    public void registerWithAvatarNicknameFaceAndQuestionnaire() throws Exception {
        // The face picture must be set before registration reaches face enrolment, which reads it.
        faceInView(0x3366aa);
        Activity login = loginScreen();
        click(login, R.id.tv_register);
        ((CheckBox) login.findViewById(R.id.cb_agreement)).setChecked(true);
        type(login, R.id.et_register_account, "13700000501");
        AppRunner.idle(1000);
        click(login, R.id.tv_register_send_code);
        assertEquals(login.getString(R.string.send_success), toast());
        // 000000 is not the sent code, so step one fails with error_code_expired_phone. The real
        // code comes from AppRunner.lastCode.
        type(login, R.id.et_register_code, "000000");
        type(login, R.id.et_register_password, "pw501");
        click(login, R.id.tv_register_one_next_step);
        assertEquals(login.getString(R.string.error_code_expired_phone), toast());
        type(login, R.id.et_register_code, AppRunner.lastCode());
        click(login, R.id.tv_register_one_next_step);
        // The second form step shows only once the code is accepted.
        AppRunner.idleUntil(() -> shown(login, R.id.layout_register_two), 5000);
        // Going on without an avatar shows the avatar error rather than moving on.
        click(login, R.id.tv_register_two_next_step);
        assertTrue(shown(login, R.id.tv_register_error_avatar));
        click(login, R.id.iv_register_avatar);
        // dialogView takes the last fragment as the avatar dialog, and the third avatar is picked.
        dialogView(login).findViewById(R.id.iv_avatar_3).performClick();
        type(login, R.id.et_register_nickname, "Reg501");
        Activity openFace = nextScreen(clickAnd(login, R.id.tv_register_two_next_step));
        assertEquals(OpenFaceActivity.class, openFace.getClass());

        Activity face = nextScreen(clickAnd(openFace, R.id.tv_open_face_recognition));
        assertEquals(FaceActivity.class, face.getClass());
        // Face enrolment needs no tap: the face screen starts the questionnaire itself.
        Activity question = nextScreen(face);
        assertEquals(QuestionnaireActivity.class, question.getClass());
        // isFace true in the backend's user record shows that the enrolment reached the server.
        assertTrue(backendUser("13700000501", "pw501").contains("\"isFace\":true"));

        // Continuing with no birthday picked is refused with please_select_birthday.
        click(question, R.id.tv_question_continuance);
        assertEquals(question.getString(R.string.please_select_birthday), toast());
        click(question, R.id.tv_question_birthday);
        dialogView(question).findViewById(R.id.tv_birthday_sure).performClick();
        click(question, R.id.tv_question_height);
        // The pickers are confirmed without changing them, and the backend check below expects
        // height 155 and weight 60 from those values.
        dialogView(question).findViewById(R.id.tv_other_sure).performClick();
        click(question, R.id.tv_question_weight);
        dialogView(question).findViewById(R.id.tv_other_sure).performClick();
        // The assert below expects this choice to arrive as sex 0, and the severe choice as
        // tolerance 3.
        question.findViewById(R.id.rb_question_woman).performClick();
        question.findViewById(R.id.rb_question_severe).performClick();
        Activity success = nextScreen(clickAnd(question, R.id.tv_question_continuance));
        assertEquals(RegisterSuccessActivity.class, success.getClass());
        String user = backendUser("13700000501", "pw501");
        assertTrue(user, user.contains("\"nickName\":\"Reg501\"") && user.contains("\"sex\":0")
                && user.contains("\"height\":155") && user.contains("\"weight\":60") && user.contains("\"tolerance\":3"));
        assertEquals(AddDeviceActivity.class, nextScreen(clickAnd(success, R.id.tv_success_next_step)).getClass());
    }

    @Test
    public void qqSignInBindsAPhoneForAnUnknownAccountThenLogsInDirectly() throws Exception {
        installed("com.tencent.mobileqq");
        // This uid stays set for the second sign-in below, which then skips phone binding. It is
        // cleared only at the end.
        System.setProperty("standin.umeng.qq.uid", "qq-600");
        System.setProperty("standin.umeng.qq.name", "QQ600");
        Activity login = loginScreen();
        Activity bind = nextScreen(clickAnd(login, R.id.iv_login_qq));
        assertEquals(ThirdAccountActivity.class, bind.getClass());
        // Going on with no phone shows the phone error.
        click(bind, R.id.tv_third_next_step);
        assertTrue(shown(bind, R.id.tv_third_error_phone));
        type(bind, R.id.et_third_phone, "13700000601");
        click(bind, R.id.tv_third_send_code);
        assertEquals(bind.getString(R.string.send_success), toast());
        type(bind, R.id.et_third_code, AppRunner.lastCode());
        assertEquals(AddDeviceActivity.class, nextScreen(clickAnd(bind, R.id.tv_third_next_step)).getClass());

        Activity second = loginAgain();
        // The second QQ sign-in goes straight to AddDeviceActivity, since the uid is now bound to
        // 13700000601.
        assertEquals(AddDeviceActivity.class, nextScreen(clickAnd(second, R.id.iv_login_qq)).getClass());
        assertEquals("13700000601", PreferenceUtil.newInstance(second).getStringValue("user_phone", ""));
        System.clearProperty("standin.umeng.qq.uid");
    }

    @Test
    public void faceLoginFindsTheUserWhoseFaceIsEnrolled() throws Exception {
        faceInView(0x884422);
        Activity login = loginScreen();
        Activity face = nextScreen(clickAnd(login, R.id.tv_login_face_recognition));
        assertEquals(FaceActivity.class, face.getClass());
        // No face is enrolled yet, so the face screen finishes. Either failure toast is accepted.
        assertTrue(AppRunner.idleUntil(face::isFinishing, 15000));
        String msg = toast();
        assertTrue(msg, msg.equals(face.getString(R.string.face_login_failure)) || msg.equals(face.getString(R.string.face_login_no_register)));

        // Enrol this face for a user (as the user info screen does), then log in with it.
        AppRunner.register("13700000701", "pw701");
        AppRunner.logIn("13700000701", "pw701");
        // faceType 2 opens the face screen to enrol a face for the logged-in user, as the success
        // toast below confirms.
        android.content.Intent enrol = new android.content.Intent(AppRunner.app(), FaceActivity.class).putExtra("faceType", 2);
        Activity enrolling = AppRunner.start(enrol);
        assertTrue(AppRunner.idleUntil(enrolling::isFinishing, 15000));
        assertEquals(enrolling.getString(R.string.face_register_success), toast());

        // The same picture is still set, so face login now finds 13700000701.
        Activity again = loginAgain();
        Activity faceLogin = nextScreen(clickAnd(again, R.id.tv_login_face_recognition));
        // The face screen starts the next screen on its own, so nextScreen waits with no tap.
        assertEquals(AddDeviceActivity.class, nextScreen(faceLogin).getClass());
        assertEquals("13700000701", PreferenceUtil.newInstance(again).getStringValue("user_phone", ""));
    }

    /**
     * Clicks, then returns the same activity, so a click can be written inside nextScreen.
     */
    static Activity clickAnd(Activity a, int id) throws Exception {
        click(a, id);
        return a;
    }

    /** The view of the dialog fragment the screen shows last. */
    static View dialogView(Activity a) throws Exception {
        // A short idle lets the dialog fragment attach before the fragment list is read.
        AppRunner.idle(300);
        List<Fragment> fragments = ((FragmentActivity) a).getSupportFragmentManager().getFragments();
        // Precondition: the last fragment in the manager must be a DialogFragment, or this cast
        // throws.
        DialogFragment d = (DialogFragment) fragments.get(fragments.size() - 1);
        return d.getDialog().getWindow().getDecorView();
    }
}
