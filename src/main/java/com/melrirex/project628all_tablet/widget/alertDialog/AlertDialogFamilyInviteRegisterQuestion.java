/*
 * A questionnaire dialog that gathers sex, birthday, height, weight and tolerance for an invited
 * user and saves them through UserInfoPresenterImpl. Tapping birthday, height or weight asks the
 * presenter for a picker, seeded with indices parsed from the field's current text. The presenter
 * writes the choice back through showBirthDay, showHeight and showWeight. Each field's placeholder
 * text marks it as unset, so saving is refused until all three differ from their placeholders. A
 * successful save opens AlertDialogFamilyInviteRegisterOk for the same user and closes this
 * dialog, while a failed one shows a toast and keeps it open.
 */
package com.melrirex.project628all_tablet.widget.alertDialog;

import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.bean.User;
import com.melrirex.project628all_tablet.bean.UserAvatar;
import com.melrirex.project628all_tablet.bean.UserBean;
import com.melrirex.project628all_tablet.bean.event.EditUserInfoEvent;
import com.melrirex.project628all_tablet.ui.user.userinfo.IUserInfoView;
import com.melrirex.project628all_tablet.ui.user.userinfo.UserInfoPresenterImpl;

/**
 * 注册问卷实现
 */
public class AlertDialogFamilyInviteRegisterQuestion extends Dialog implements IUserInfoView, View.OnClickListener {
    private static final String TAG = "QuestionnaireActivity";
    private AppCompatActivity mActivity;

    /**
     * Wraps the invited user; its inner UserBean supplies the id, avatar and nickname for the
     * save.
     */
    private User user;

    private Resources mResources;

    private UserInfoPresenterImpl presenter;

    /**
     * Static, so every instance shares it; initView reloads it each time a dialog is built.
     */
    private static int COLOR_WHITE;

    //点击前生日文字显示
    private String clickSelectBirthday;
    //点击前身高文字显示
    private String clickSelectHeight;
    //点击前体重文字显示
    private String clickSelectWeight;
    //生日输入框
    private TextView tvQuestionBirthday;
    //身高输入框
    private TextView tvQuestionHeight;
    //体重输入框
    private TextView tvQuestionWeight;

    private RadioButton rbQuestionMan;
    private RadioButton rbQuestionWoman;
    private RadioButton rbQuestionMild;
    private RadioButton rbQuestionModerate;
    private RadioButton rbQuestionSevere;

    public AlertDialogFamilyInviteRegisterQuestion(AppCompatActivity activity, User user){
        super(activity);
        this.mActivity = activity;
        this.user = user;

        Window window = getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setContentView(R.layout.layout_dialog_invite_regist_question);
        setCancelable(false);
        // Runs after setContentView so findViewById finds the views.
        initView();
    }

    private void initView(){
        // Resources and placeholder strings are read before any click can arrive, since onClick
        // compares each field's text to them.
        mResources = mActivity.getResources();
        // 获取资源中color
        COLOR_WHITE = mResources.getColor(android.R.color.white);
        // 获取点击前设置显示初始文字
        clickSelectBirthday = mResources.getString(R.string.click_select_birthday);
        clickSelectHeight = mResources.getString(R.string.click_select_height);
        clickSelectWeight = mResources.getString(R.string.click_select_weight);
        //获取性别
        rbQuestionMan = findViewById(R.id.family_rb_question_man);
        rbQuestionWoman = findViewById(R.id.family_rb_question_woman);
        //获取生日
        tvQuestionBirthday = findViewById(R.id.family_tv_question_birthday);
        tvQuestionBirthday.setOnClickListener(this);
        //获取身高
        tvQuestionHeight = findViewById(R.id.family_tv_question_height);
        tvQuestionHeight.setOnClickListener(this);
        //获取体重
        tvQuestionWeight = findViewById(R.id.family_tv_question_weight);
        tvQuestionWeight.setOnClickListener(this);
        //获取耐受度
        rbQuestionMild = findViewById(R.id.family_rb_question_mild);
        rbQuestionModerate = findViewById(R.id.family_rb_question_moderate);
        rbQuestionSevere = findViewById(R.id.family_rb_question_severe);
        //设置点击监听
        findViewById(R.id.family_tv_question_continuance).setOnClickListener(this);

        // Created last, with this dialog as the view its callbacks report to.
        presenter = new UserInfoPresenterImpl(mActivity,this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void showAvatar(int resId) {

    }

    @Override
    public void showAvatar(String avatarUrl) {

    }

    @Override
    public void showAvatar(Uri uri) {

    }

    @Override
    public void uploadAvatarSuccess(UserAvatar userAvatar) {

    }

    @Override
    public void uploadAvatarFailure() {

    }

    @Override
    public void showBirthDay(int year, int month, int date) {
        Log.i(TAG, "showBirthDay --- year = " + year);
        Log.i(TAG, "showBirthDay --- month = " + month);
        Log.i(TAG, "showBirthDay --- day = " + date);

        // Month and day are zero-padded below 10, so 1985, 3, 7 becomes "1985-03-07", the form
        // onClick splits on "-".
        String monthStr = month < 10 ? "0" + month : month + "";
        String dayStr = date < 10 ? "0" + date : date + "";
        tvQuestionBirthday.setText( year + "-" + monthStr + "-" + dayStr );
        // White text marks the field as filled.
        tvQuestionBirthday.setTextColor(COLOR_WHITE);
    }

    @Override
    public void showHeight(double height) {
        Log.i(TAG, "showHeight --- height = " + height);
        // The cast drops the fraction, so 170.6 shows as 170 followed by the height unit. onClick
        // later strips that unit by dropping two characters.
        tvQuestionHeight.setText((int) height + mResources.getString(R.string.height_unit));
        tvQuestionHeight.setTextColor(COLOR_WHITE);
    }

    @Override
    public void showWeight(double weight) {
        Log.i(TAG, "showWeight --- weight = " + weight);
        tvQuestionWeight.setText((int) weight + mResources.getString(R.string.weight_unit));
        tvQuestionWeight.setTextColor(COLOR_WHITE);
    }

    @Override
    public void showSex(String sex) {

    }

    @Override
    public void showTolerance(String toleranceStr) {
        // Tolerance is taken from the radio buttons rather than from this callback, which only
        // logs.
        Log.i(TAG, "showTolerance --- toleranceStr = " + toleranceStr);
    }

    @Override
    public void editCurrentUserInfoSuccess(EditUserInfoEvent event) {
        Log.i(TAG, "editCurrentUserInfoSuccess --- 修改当前用户信息成功");
        // The next dialog is shown for the same inner UserBean before this one closes.
        new AlertDialogFamilyInviteRegisterOk(mActivity, this.user.getUser()).show();
        dismiss();
    }

    @Override
    public void editCurrentUserInfoFailure() {
        Log.i(TAG, "editCurrentUserInfoFailure --- 修改当前用户信息失败");
        // The dialog stays open so the user can retry.
        showToast(R.string.save_failure);
    }

    @Override
    public void showToast(String str) {
        Toast.makeText(mActivity, str, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showToast(int strId) {
        Toast.makeText(mActivity, strId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        Log.e("tv_question_birthday", "day+++++");
        // All three texts are read up front on every click, because both the picker seeding and
        // the save branch need them.
        String birthday = tvQuestionBirthday.getText().toString().trim();
        String height = tvQuestionHeight.getText().toString().trim();
        String weight = tvQuestionWeight.getText().toString().trim();

        switch (v.getId()) {
            case R.id.family_tv_question_birthday :
                // 点击生日
                int selectYear = 65;
                int selectMonth = 0;
                int selectDay = 0;
                if (!clickSelectBirthday.equals(birthday)) {
                    // Expects the "yyyy-MM-dd" text written by showBirthDay, so "1985-03-07" gives
                    // indices 65, 2 and 6.
                    String strings1[] = birthday.split("-");
                    selectYear = Integer.valueOf(strings1[0]) - 1920;
                    selectMonth = Integer.valueOf(strings1[1]) - 1;
                    selectDay = Integer.valueOf(strings1[2]) - 1;
                }
                Log.e("tv_question_birthday", selectYear+"====" + selectMonth + "+++++" +selectDay);
                presenter.showPopupDialog(3, selectYear, selectMonth, selectDay);
                break;
            case R.id.family_tv_question_height : {
                // 点击身高
                int selectHeight = 35;
                if (!clickSelectHeight.equals(height)) {
                    // Drops the two-character unit suffix, so a height of 170 plus its unit gives
                    // index 170 - 120 = 50.
                    String strings = height.substring(0, height.length()-2);
                    selectHeight = Integer.valueOf(strings) - 120;
                }
                presenter.showPopupDialog(4, mResources.getString(R.string.set_height), selectHeight);
                break;
            }
            case R.id.family_tv_question_weight : {
                // 点击体重
                int selectWeight = 30;
                if (!clickSelectWeight.equals(weight)) {
                    String strings = weight.substring(0, weight.length()-2);
                    // A weight of 60 plus its unit gives index 60 - 30 = 30, the same as the
                    // default.
                    selectWeight = Integer.valueOf(strings) - 30;
                }
                presenter.showPopupDialog(5, mResources.getString(R.string.set_weight), selectWeight);
                break;
            }
            case R.id.family_tv_question_continuance :
                // 点击保存
                if (clickSelectBirthday.equals(birthday)) {
                    // 未选择生日
                    showToast(mResources.getString(R.string.please_select_birthday));
                    return;
                }
                if (clickSelectHeight.equals(height)) {
                    // 未选择身高
                    showToast(mResources.getString(R.string.please_select_height));
                    return;
                }
                if (clickSelectWeight.equals(weight)) {
                    // 未选择体重
                    showToast(mResources.getString(R.string.please_select_weight));
                    return;
                }
                // Sex defaults to "1" when neither button is checked; "0" is sent only when the
                // woman button is checked.
                String sex = "1";
                if (rbQuestionMan.isChecked()) {
                    sex = "1";
                } else if (rbQuestionWoman.isChecked()) {
                    sex = "0";
                }
                // The same two-character unit stripping as for the picker seeds, here parsed as
                // double for the event.
                double dHeight = Double.valueOf(height.substring(0, height.length()-2));
                double dWeight = Double.valueOf(weight.substring(0, weight.length()-2));
                // 0 is sent when no tolerance button is checked; mild, moderate and severe map to
                // 1, 2 and 3.
                int tolerance = 0;
                if (rbQuestionMild.isChecked()) {
                    // 轻度
                    tolerance = 1;
                } else if (rbQuestionModerate.isChecked()) {
                    // 中度
                    tolerance = 2;
                } else if (rbQuestionSevere.isChecked()) {
                    // 重度
                    tolerance = 3;
                }
                UserBean currentUser = user.getUser();
                // A user id of -1 skips the save with no toast and leaves the dialog open.
                if (-1 != currentUser.getUserId()) {
                    EditUserInfoEvent editUserInfoEvent = new EditUserInfoEvent();
                    // Avatar and nickname are copied from the stored user so the edit keeps them
                    // unchanged.
                    editUserInfoEvent.setHeaderPic(currentUser.getHeaderPic());
                    editUserInfoEvent.setNickName(currentUser.getNickName());
                    editUserInfoEvent.setSex(sex);
                    editUserInfoEvent.setBirthday(birthday);
                    editUserInfoEvent.setHeight(dHeight);
                    editUserInfoEvent.setWeight(dWeight);
                    editUserInfoEvent.setTolerance(tolerance);
                    Log.i(TAG, "onClick --- editUserInfoEvent = " + editUserInfoEvent);
                    // The result arrives later through editCurrentUserInfoSuccess or
                    // editCurrentUserInfoFailure.
                    presenter.editSpecialUserInfo(currentUser.getUserId(), editUserInfoEvent);
                }
                break;
            default :
                break;
        }
    }
}
