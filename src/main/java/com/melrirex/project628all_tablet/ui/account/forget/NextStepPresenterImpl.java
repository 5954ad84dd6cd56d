/*
 * Submits a forgotten-password reset. It re-checks the two passwords, reporting problems as toasts
 * through INextStepView. It then builds a ForgetPasswordEvent whose account and code fields depend
 * on the register type and sends it with RetrofitManager.doForgetPassword. The subscriber counts a
 * response as success only when its errCode is "0"; errors and any other outcome call
 * changePasswordFailure.
 */
package com.melrirex.project628all_tablet.ui.account.forget;

import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;

import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.bean.BaseResponse;
import com.melrirex.project628all_tablet.bean.event.ForgetPasswordEvent;
import com.melrirex.project628all_tablet.network.RetrofitManager;
import com.melrirex.project628all_tablet.ui.base.BaseActivity;

import rx.Subscriber;

public class NextStepPresenterImpl {

    private static final String TAG = "NextStepPresenterImpl";
    /**
     * Taken from the activity once in the constructor and used for every toast string.
     */
    private Resources mResources;
    private BaseActivity activity;
    private INextStepView iView;

    public NextStepPresenterImpl(BaseActivity activity, INextStepView iView) {
        this.activity = activity;
        this.iView = iView;
        this.mResources = activity.getResources();
    }

    public void doForgetPassword(String registerType, String account, String code,
                                 String password, String confirmPassword) {
        if (TextUtils.isEmpty(password)) {
            iView.showToast(mResources.getString(R.string.toast_input_new_password));
            return;
        } else if (TextUtils.isEmpty(confirmPassword)) {
            iView.showToast(mResources.getString(R.string.toast_input_again_password));
            return;
        } else if (!password.equals(confirmPassword)) {
            iView.showToast(mResources.getString(R.string.different_password));
            return;
        }
        ForgetPasswordEvent event = new ForgetPasswordEvent();
        event.setRegisterType(registerType);
        // registerType must not be null, because a String switch throws NullPointerException on
        // null. Any value other than "mobile" or "email" leaves both account and code unset, so
        // only the type and passwords are sent.
        switch (registerType) {
            case "mobile":
                event.setMobile(account);
                event.setSmsCode(code);
                break;
            case "email":
                event.setEmail(account);
                event.setMailCode(code);
                break;
            default:
                break;
        }
        event.setPassword(password);
        event.setConfirmPwd(confirmPassword);
        RetrofitManager.getInstance(activity).doForgetPassword(event,
                new Subscriber<BaseResponse>() {
                    @Override
                    public void onCompleted() {
                        Log.i(TAG, "onCompleted --- doForgetPassword");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i(TAG, "onError --- doForgetPassword");
                        iView.changePasswordFailure();
                        // Network or stream errors report failure to the view and then show the
                        // generic change_failure toast.
                        iView.showToast(mResources.getString(R.string.change_failure));
                    }

                    @Override
                    public void onNext(BaseResponse response) {
                        Log.i(TAG, "onError --- doForgetPassword");
                        if (response != null) {
                            // "0".equals is null-safe, so a missing errCode counts as failure and
                            // shows the server's errMsg.
                            if ("0".equals(response.getErrCode())) {
                                iView.changePasswordSuccess();
                                iView.showToast(mResources.getString(R.string.change_success));
                            } else {
                                iView.changePasswordFailure();
                                iView.showToast(response.getErrMsg());
                            }
                        } else {
                            // A null response is reported as failure without any toast.
                            iView.changePasswordFailure();
                        }
                    }
                });
    }
}
