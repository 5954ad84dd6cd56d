/*
 * Collects a new user's sex, birthday, height, weight and pain tolerance and submits them as a
 * profile edit. Birthday, height and weight are picked through pop-ups opened by
 * UserInfoPresenterImpl. The IUserInfoView callbacks showBirthDay, showHeight and showWeight are
 * the only code here that replaces a field's placeholder text. onClick later parses those
 * TextViews back, so the displayed text is the only store for these three values. The continue
 * button checks that no field still shows its placeholder, builds an EditUserInfoEvent and passes
 * it to the presenter. The success callback marks the questionnaire done and leaves the screen.
 */
package com.melrirex.project628all_tablet.ui.account.login_register;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.bean.User;
import com.melrirex.project628all_tablet.bean.UserAvatar;
import com.melrirex.project628all_tablet.bean.UserBean;
import com.melrirex.project628all_tablet.bean.event.EditUserInfoEvent;
import com.melrirex.project628all_tablet.manager.DataManager;
import com.melrirex.project628all_tablet.ui.base.BaseActivity;
import com.melrirex.project628all_tablet.ui.user.userinfo.IUserInfoView;
import com.melrirex.project628all_tablet.ui.user.userinfo.UserInfoPresenterImpl;
import com.melrirex.project628all_tablet.util.AppUtil;

/**
 * Description: 问卷调查
 */
public class QuestionnaireActivity extends BaseActivity implements IUserInfoView, View.OnClickListener {
    private static final String TAG="QuestionnaireActivity";
    /**
     * Filled from the "user" intent extra. When present, its inner UserBean is the one submitted,
     * and its presence also decides whether RegisterSuccessActivity opens after saving.
     */
    private User user;//对象
    /**
     * Static, but reassigned on every initView. It is applied to a field's text once a real value
     * replaces the placeholder.
     */
    private static int COLOR_WHITE;//颜色
    /**
     * The three placeholder prompts are compared against the field text to tell a field not yet
     * chosen from one holding a real value.
     */
    private String clickSelectBirthday;//点击选择生日
    private String clickSelectHeight;//点击选择身高
    private String clickSelectWeight;//点击选择体重
    private RadioButton rbQuestionMan;//男的
    private RadioButton rbQuestionWoman;//女的
    private TextView tvQuestionBirthday;//日期
    private TextView tvQuestionHeight;//高度
    private TextView tvQuestionWeight;//重量
    private RadioButton rbQuestionMild;//轻度痛感
    private RadioButton rbQuestionModerate;//中度痛感
    private RadioButton rbQuestionSevere;//重度痛感
    private Resources mResources;//引入资源文件
    private UserInfoPresenterImpl presenter;
    /**
     * Fallback from the "userBean" extra, used only when the "user" extra gives nothing.
     */
    private UserBean mUserBean;//用户类

    //初始化标题栏
    @Override
    public void initTitleBar() {
        super.initTitleBar();
        showTitleBar(false);
    }

    /**
     * 设置布局id
     */
    @Override
    public int setLayoutId() {
        return R.layout.activity_questionnaire;
    }


    @Override
    public void initView(int layoutResID) {
        super.initView(layoutResID);
        Intent intent = getIntent();
        // Either extra may be missing. The field then stays null, and with no bean at all the
        // continue button stops after validation.
        if (intent != null) {
            user = (User) intent.getSerializableExtra("user");
            mUserBean = (UserBean) intent.getSerializableExtra("userBean");
        }

        mResources = getResources();
        COLOR_WHITE = mResources.getColor(android.R.color.white);
        clickSelectBirthday = mResources.getString(R.string.click_select_birthday);
        clickSelectHeight = mResources.getString(R.string.click_select_height);
        clickSelectWeight = mResources.getString(R.string.click_select_weight);

        rbQuestionMan = findViewById(R.id.rb_question_man);
        rbQuestionWoman = findViewById(R.id.rb_question_woman);
        tvQuestionBirthday = findViewById(R.id.tv_question_birthday);
        tvQuestionBirthday.setOnClickListener(this);
        tvQuestionHeight = findViewById(R.id.tv_question_height);
        tvQuestionHeight.setOnClickListener(this);
        tvQuestionWeight = findViewById(R.id.tv_question_weight);
        tvQuestionWeight.setOnClickListener(this);
        rbQuestionMild = findViewById(R.id.rb_question_mild);
        rbQuestionModerate = findViewById(R.id.rb_question_moderate);
        rbQuestionSevere = findViewById(R.id.rb_question_severe);
        findViewById(R.id.tv_question_continuance).setOnClickListener(this);

        // This activity is passed in both argument positions, so it serves as the IUserInfoView
        // whose show* methods below fill the fields.
        presenter = new UserInfoPresenterImpl(this, this);
    }


    //显示头像
    @Override
    public void showAvatar(int avatarId) {

    }

    //显示头像
    @Override
    public void showAvatar(Uri uri) {

    }

    //显示头像
    @Override
    public void showAvatar(String pathOrUrl) {

    }

    //显示生日
    @Override
    public void showBirthDay(int year, int month, int day) {
        Log.i(TAG, "showBirthDay --- year = " + year);
        Log.i(TAG, "showBirthDay --- month = " + month);
        Log.i(TAG, "showBirthDay --- day = " + day);
        // Month and day are zero-padded to two digits, so 1985, 3, 7 becomes "1985-03-07". onClick
        // splits this exact yyyy-MM-dd text back into numbers, so the two must stay in step.
        String monthStr = "";
        if (month < 10) {
            monthStr = "0" + month;
        } else {
            monthStr = month + "";
        }

        String dayStr = "";
        if (day < 10) {
            dayStr = "0" + day;
        } else {
            dayStr = day + "";
        }

        tvQuestionBirthday.setText(year + "-" + monthStr + "-" + dayStr);
        tvQuestionBirthday.setTextColor(COLOR_WHITE);
    }

    //显示性别
    @Override
    public void showSex(String sexStr) {

    }

    //显示高度
    @Override
    public void showHeight(double height) {
        Log.i(TAG, "showHeight --- height = " + height);
        // The height is truncated to an int, so 170.6 shows as 170, and the unit string is
        // appended. onClick removes the last two characters to recover the number, so this unit
        // text must stay two characters long.
        tvQuestionHeight.setText(String.valueOf((int) height) + mResources.getString(R.string.height_unit));
        tvQuestionHeight.setTextColor(COLOR_WHITE);
    }

    //显示重量
    @Override
    public void showWeight(double weight) {
        Log.i(TAG, "showWeight --- weight = " + weight);
        // Same truncation and suffix rule as height, using the weight unit. It is undone by the
        // same two-character substring in onClick.
        tvQuestionWeight.setText(String.valueOf((int) weight) + mResources.getString(R.string.weight_unit));
        tvQuestionWeight.setTextColor(COLOR_WHITE);
    }

    //显示耐受度
    @Override
    public void showTolerance(String toleranceStr) {
        // Only logged. The tolerance radio buttons are not changed from here.
        Log.i(TAG, "showTolerance --- toleranceStr = " + toleranceStr);
    }

    //上传头像失败
    @Override
    public void uploadAvatarFailure() {

    }

    //上传头像成功
    @Override
    public void uploadAvatarSuccess(UserAvatar userAvatar) {

    }

    @Override
    public void editCurrentUserInfoSuccess(EditUserInfoEvent editUserInfoEvent) {
        Log.i(TAG, "editCurrentUserInfoSuccess --- 修改当前用户信息成功");
        // The questionnaire is marked complete before navigating, so the flag is set even when no
        // User was passed in.
        DataManager.getInstance().setCompleteQuestion(true);
        // RegisterSuccessActivity opens only with a User. With only a UserBean, this screen just
        // finishes.
        if (user != null) {
            AppUtil.toActivity(this, RegisterSuccessActivity.class, user);
        }
        finish();
    }

    @Override
    public void editCurrentUserInfoFailure() {
        Log.i(TAG, "editCurrentUserInfoFailure --- 修改当前用户信息失败");
        // The screen stays open on failure, so continue can be pressed again with the same values.
        showToast(R.string.change_failure);
    }

    //屏蔽返回键
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Returning true consumes both the down and up events of the back key, so default back
        // handling never runs on this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    @Override
    public void onClick(View v) {
        // All three fields are read on every click, before the switch, because the pickers and the
        // continue button all need the current text.
        String birthdayStr = tvQuestionBirthday.getText().toString().trim();
        String heightStr = tvQuestionHeight.getText().toString().trim();
        String weightStr = tvQuestionWeight.getText().toString().trim();
        switch (v.getId()) {
            case R.id.tv_question_birthday:
                // Default starting indexes used while a field still shows its placeholder. The
                // year index is the year minus 1920, so 65 corresponds to 1985.
                int yearChoice = 65;
                int monthChoice = 0;
                int dayChoice = 0;
                if (!clickSelectBirthday.equals(birthdayStr)) {
                    // Turns "1985-03-07" back into indexes: 1985 - 1920 = 65, month 3 - 1 = 2, day
                    // 7 - 1 = 6. Month and day indexes are therefore zero-based.
                    String[] birthdayValues = birthdayStr.split("-");
                    yearChoice = Integer.valueOf(birthdayValues[0]) - 1920;
                    monthChoice = Integer.valueOf(birthdayValues[1]) - 1;
                    dayChoice = Integer.valueOf(birthdayValues[2]) - 1;
                }
                presenter.showPopupDialog(3,
                        yearChoice, monthChoice, dayChoice);
                break;

            case R.id.tv_question_height: {
                // The height index is the height minus 120. The default 35 corresponds to 155, and
                // a shown 170 gives 170 - 120 = 50.
                int heightChoice = 35;
                if (!clickSelectHeight.equals(heightStr)) {
                    // Drops the two-character unit suffix added by showHeight before parsing.
                    String height = heightStr.substring(0, heightStr.length() - 2);
                    heightChoice = Integer.valueOf(height) - 120;
                }
                presenter.showPopupDialog(4,
                        mResources.getString(R.string.set_height), heightChoice);
                break;
            }

            case R.id.tv_question_weight: {
                // The weight index is the weight minus 30. The default 30 corresponds to 60, and a
                // shown 75 gives 45.
                int weightChoice = 30;
                if (!clickSelectWeight.equals(weightStr)) {
                    String weight = weightStr.substring(0, weightStr.length() - 2);
                    weightChoice = Integer.valueOf(weight) - 30;
                }
                presenter.showPopupDialog(5,
                        mResources.getString(R.string.set_weight), weightChoice);
                break;
            }

            case R.id.tv_question_continuance:
                // Fields are checked in the order birthday, height, weight. Only the first one
                // still showing its placeholder is reported.
                if (clickSelectBirthday.equals(birthdayStr)) {
                    showToast(mResources.getString(R.string.please_select_birthday));
                } else if (clickSelectHeight.equals(heightStr)) {
                    showToast(mResources.getString(R.string.please_select_height));
                } else if (clickSelectWeight.equals(weightStr)) {
                    showToast(mResources.getString(R.string.please_select_weight));
                } else {
                    // Sex is "1" for the male button and "0" for the female one. With neither
                    // checked, it stays "1".
                    String sex = "1";
                    if (rbQuestionMan.isChecked()) {
                        sex = "1";
                    } else if (rbQuestionWoman.isChecked()) {
                        sex = "0";
                    }
                    // Height and weight are sent as the whole numbers shown, since the display has
                    // already truncated any fraction.
                    String height = heightStr.substring(0, heightStr.length() - 2);
                    double heightVal = Double.valueOf(height);
                    String weight = weightStr.substring(0, weightStr.length() - 2);
                    double weightVal = Double.valueOf(weight);
                    // Tolerance is 1, 2 or 3 for mild, moderate or severe, and stays 0 when no
                    // level is checked.
                    int tolerance = 0;
                    if (rbQuestionMild.isChecked()) {
                        tolerance = 1;
                    } else if (rbQuestionModerate.isChecked()) {
                        tolerance = 2;
                    } else if (rbQuestionSevere.isChecked()) {
                        tolerance = 3;
                    }
                    // The User wrapper's inner bean takes priority over the separate UserBean
                    // extra. With neither, the click is ignored without a message.
                    UserBean userBean = null;
                    if (user != null) {
                        userBean = user.getUser();
                    } else {
                        userBean = mUserBean;
                    }
                    if (userBean == null) return;
                    int userId = userBean.getUserId();
                    // A user id of -1 is treated as no valid user, and nothing is submitted.
                    if (-1 != userId) {
                        EditUserInfoEvent editUserInfoEvent = new EditUserInfoEvent();
                        // Avatar and nickname are copied unchanged from the current bean, so the
                        // edit carries them along with the new answers.
                        editUserInfoEvent.setHeaderPic(userBean.getHeaderPic());
                        editUserInfoEvent.setNickName(userBean.getNickName());
                        editUserInfoEvent.setSex(sex);
                        editUserInfoEvent.setBirthday(birthdayStr);
                        editUserInfoEvent.setHeight(heightVal);
                        editUserInfoEvent.setWeight(weightVal);
                        editUserInfoEvent.setTolerance(tolerance);
                        Log.i(TAG, "onClick --- editUserInfoEvent = " + editUserInfoEvent);
                        presenter.editSpecialUserInfo(userId, editUserInfoEvent);
                    }
                }
                break;
        }
    }
}
