/*
 * Shown after an invited family member registers, it offers to bind the new user now or later.
 * Binding stores the user through DaoManager, closes the dialog and posts a LiveEventBus event,
 * while declining only closes it. As an IFamilyInviteView it also handles invite results: both
 * paths clear the loading state and then close the dialog. Success is reported to
 * InviteDialogObserver and failure is shown as a toast. The code-check and timer callbacks do
 * nothing here.
 */
package com.melrirex.project628all_tablet.widget.alertDialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.bean.UserBean;
import com.melrirex.project628all_tablet.database.DaoManager;
import com.melrirex.project628all_tablet.observer.InviteDialogObserver;
import com.melrirex.project628all_tablet.ui.user.FamilyInvitePresenterImpl;
import com.melrirex.project628all_tablet.ui.user.IFamilyInviteView;
import com.melrirex.project628all_tablet.util.ToastUtils;

/**
 * 亲情圈注册成功提示框
 */
public class AlertDialogFamilyInviteRegisterOk extends BaseDialog implements View.OnClickListener, IFamilyInviteView {
    /**
     * The user to store when binding is chosen.
     */
    private UserBean userBean;
    private FamilyInvitePresenterImpl presenter;

    public AlertDialogFamilyInviteRegisterOk(Activity activity, UserBean userBean){
        super(activity);
        Window window = getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setContentView(R.layout.layout_dialog_invite_regist_succeed);
        // Only the two buttons close the dialog.
        setCancelable(false);
        this.userBean = userBean;
        findViewById(R.id.succeed_no_bind).setOnClickListener(this);
        findViewById(R.id.succeed_bind).setOnClickListener(this);
        presenter = new FamilyInvitePresenterImpl(activity, this);
    }

    @Override
    public void checkCodeSuccess(String phone, String name) {

    }

    @Override
    public void checkCodeFailure() {

    }

    @Override
    public void getCodeSuccess() {

    }

    @Override
    public void getCodeFailure() {

    }

    @Override
    public void startTimer() {

    }

    @Override
    public void onTimering(int second) {

    }

    @Override
    public void onTimerFinish() {

    }

    @Override
    public void inviteSucceed() {
        // The loading indicator from BaseDialog is cleared first in both result paths.
        cancelLoading();
        InviteDialogObserver.getInstance().noticeInviteFinish();
        dismiss();
    }

    @Override
    public void inviteFail(String message) {
        cancelLoading();
        // Empty messages fall back to a default failure text.
        showToast(TextUtils.isEmpty(message) ? "邀请失败" : message);
        dismiss();
    }

    @Override
    public void showToast(int texrId) {

    }

    @Override
    public void showToast(String text) {
        // mContext comes from BaseDialog.
        ToastUtils.showShortToast(mContext, text);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.succeed_no_bind:
                // 暂时不绑定
                dismiss();
                break;
            case R.id.succeed_bind:
                // 马上绑定
                DaoManager.getInstance(getContext()).insertUser(userBean, true);
                dismiss();
                LiveEventBus.get("DialogInviteActivity添加用户成功", String.class).post("DialogInviteActivity添加用户成功");
                break;
        }
    }
}
