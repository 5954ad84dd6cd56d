/*
 * Runs the account verification flow for an IAccountView: asking the server whether a phone or
 * email is already registered, requesting a verification code with a 60-second countdown, and
 * checking the entered code. Each request goes through RetrofitManager with an rx Subscriber, and
 * both onError and any errCode other than "0" end in the matching failure callback. The countdown
 * timer is built once in the constructor, started only when a code request succeeds and cancelled
 * when it fails. After cancelTimer the timer is null, so later successful getCode calls no longer
 * start a countdown.
 */
package com.melrirex.project628all_tablet.ui.account;

import android.content.res.Resources;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;

import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.bean.BaseResponse;
import com.melrirex.project628all_tablet.bean.event.CheckEvent;
import com.melrirex.project628all_tablet.network.RetrofitManager;
import com.melrirex.project628all_tablet.ui.base.BaseActivity;
import com.melrirex.project628all_tablet.util.AppUtil;
import com.melrirex.project628all_tablet.util.PreferenceUtil;

import rx.Subscriber;

public class AccountPresenterImpl {

    private static final String TAG = "AccountPresenterImpl";

    private Resources mResources;

    /**
     * Null once cancelTimer has run, which is why every use checks for null first.
     */
    private CountDownTimer mTimer;

    /**
     * Supplies resources, preferences and error-string lookups, and its finishing state decides
     * whether timer callbacks still reach the view.
     */
    private BaseActivity activity;

    /**
     * The Retrofit Manager.
     */
    private RetrofitManager mRetrofitManager;

    private IAccountView iView;

    public AccountPresenterImpl(BaseActivity activity,IAccountView iAccountView){
        this.activity = activity;
        iView = iAccountView;
        mResources =activity.getResources();
        mRetrofitManager = RetrofitManager.getInstance(activity);

        if (null == mTimer) {
            // Runs for 60000 ms and ticks every 1000 ms; l / 1000 truncates the remaining
            // milliseconds to whole seconds, so a tick at 45300 ms reports 45.
            mTimer = new CountDownTimer(60000, 1000) {
                @Override
                public void onTick(long l) {
                    // The timer runs independently of the activity's lifecycle, so both callbacks
                    // skip the view once the activity is finishing.
                    if (!activity.isFinishing()){
                        iView.onTimering((int) (l / 1000));
                    }

                }

                @Override
                public void onFinish() {
                    if (!activity.isFinishing()){
                        iView.onTimerFinish();
                    }

                }
            };
        }
    }

    /**
     * To cancel timer after completed.
     */
    public void cancelTimer() {
        if (null != mTimer) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * Asks the server whether the account is free; "0" means it is, "2403" means it is already
     * registered, and any other code is shown as a mapped network error.
     */
    public void checkPhone(final String mobile) {

        mRetrofitManager.checkPhone(mobile, new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {
                Log.i(TAG, "onCompleted --- checkPhone");
            }

            @Override
            public void onError(Throwable e) {
                // Transport or parsing errors report failure without a toast.
                Log.i(TAG, "onError --- checkPhone");
                iView.checkPhoneFailure();
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                Log.i(TAG, "onNext --- checkPhone");

                if (null != baseResponse) {

                    Log.i(TAG, "onNext --- baseResponse.getErrCode() = " + baseResponse.getErrCode());

                    switch (baseResponse.getErrCode()) {
                        case "0":

                            iView.checkPhoneSuccess();

                            break;

                        case "2403"://phone had registered

                            // The toast wording depends on the account kind; for example, an email
                            // address yields "email" and the has_register_email string, while a
                            // result other than "mobile" or "email" shows nothing.
                            String registerType = AppUtil.getRegisterType(mobile);

                            switch (registerType) {
                                case "mobile":
                                    iView.showToast(mResources.getString(R.string.has_register_phone));
                                    break;

                                case "email":
                                    iView.showToast(mResources.getString(R.string.has_register_email));
                                    break;

                                default:
                                    break;
                            }

                            break;

                        default://other error

                            iView.showToast(AppUtil.getNetErrStr(activity,baseResponse.getErrCode(), baseResponse.getErrMsg()));
                            break;
                    }

                    // Every non-"0" code, including 2403, also calls checkPhoneFailure after its
                    // toast, so the view gets exactly one of success or failure.
                    if(!"0".equals(baseResponse.getErrCode())){
                        iView.checkPhoneFailure();
                    }
                } else {
                    iView.checkPhoneFailure();
                    iView.showToast(mResources.getString(R.string.data_fail));
                }
            }
        });
    }

    public void getCode(final String mailbox, final int codeType, final int templateType) {
        // A phone number is validated with checkPhoneNumber before any request is made.
        if (!AppUtil.checkAccount(mailbox)) {
            iView.showToast(R.string.error_mobile);
            return;
        }

        // When AppUtil.isNormalClick rejects the call, the method returns without any toast or
        // callback.
        if (!AppUtil.isNormalClick()) {
            return;
        }

        PreferenceUtil preferenceUtil = PreferenceUtil.newInstance(activity);

        // Missing preferences fall back to empty strings, which are still sent with the request.
        String areaCode = preferenceUtil.getStringValue("country_areaCode", "");

        String countryTemplateCodeSms = preferenceUtil.getStringValue("country_template_code_sms", "");

        String countryTemplateCodeMail = preferenceUtil.getStringValue("country_template_code_mail", "");

        // templateType 1 selects the SMS template code; any other value, for example 2, selects
        // the mail template code.
        String countryTemplate = 1 == templateType ? countryTemplateCodeSms : countryTemplateCodeMail;


        mRetrofitManager.getCode(mailbox, codeType, templateType, areaCode, countryTemplate, new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {
                Log.i(TAG, "onCompleted --- getCode");
            }

            @Override
            public void onError(Throwable e) {
                Log.i(TAG, "onError --- getCode");

                // Stops a countdown that may still be running from an earlier request before
                // failure is reported.
                if (null != mTimer) {
                    mTimer.cancel();
                }
                iView.showToast(mResources.getString(R.string.get_code_failure));
                iView.getCodeFailure();
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                Log.i(TAG, "onNext --- getCode");

                if (null != baseResponse) {

                    AppUtil.getRegisterType(mailbox);

                    switch (baseResponse.getErrCode()) {
                        case "0"://get code successfully

                            // The view is notified before the presenter's timer starts, and the
                            // timer's ticks then reach it through onTimering.
                            iView.startTimer();

                            if (null != mTimer) {
                                mTimer.start();
                            }
                            iView.showToast(mResources.getString(R.string.send_success));
                            iView.getCodeSuccess();

                            break;

                        default://other error

                            // Error text comes from AppUtil.getNetErrStr using the server's code
                            // and message.
                            String errStr = AppUtil.getNetErrStr(activity,baseResponse.getErrCode(), baseResponse.getErrMsg());

                            if (null != mTimer) {
                                mTimer.cancel();
                            }
                            iView.showToast(errStr);
                            iView.getCodeFailure();

                            break;
                    }
                } else {
                    if (null != mTimer) {
                        mTimer.cancel();
                    }
                    iView.showToast(mResources.getString(R.string.get_code_failure));
                    iView.getCodeFailure();
                }
            }
        });
    }

    /**
     * Checks the account format and that a code was entered before building the request; the email
     * argument is stored as the CheckEvent's type field.
     */
    public void checkCode(final String mobile, final String code, String email, int codeType) {
        if (!AppUtil.checkAccount(mobile)) {
            iView.showToast(R.string.error_mobile);
            return;
        }

        if (TextUtils.isEmpty(code)) {
            iView.showToast(mResources.getString(R.string.toast_input_code));
            return;
        }

        CheckEvent checkEvent = new CheckEvent();
        checkEvent.setCode(code);
        checkEvent.setCodeType(codeType);
        checkEvent.setType(email);
        checkEvent.setMobile(mobile);

        mRetrofitManager.checkCode(checkEvent, new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {
                Log.i(TAG, "onCompleted --- checkCode");

            }

            @Override
            public void onError(Throwable e) {
                Log.i(TAG, "onError --- checkCode");

                iView.checkCodeFailure();
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                Log.i(TAG, "onNext --- checkCode");

                if (null != baseResponse) {
                    switch (baseResponse.getErrCode()) {
                        case "0":

                            // Passes the verified mobile and code back so the view can use them in
                            // its next step.
                            iView.checkCodeSuccess(mobile, code);

                            break;

                        default://other error

                            iView.showToast(AppUtil.getNetErrStr(activity,baseResponse.getErrCode(), baseResponse.getErrMsg()));

                            break;
                    }

                    // Any non-"0" code calls checkCodeFailure after showing the mapped error,
                    // mirroring checkPhone.
                    if(!"0".equals(baseResponse.getErrCode())){
                        iView.checkCodeFailure();
                    }
                } else {

                    // A null response is treated as a wrong code rather than a data failure.
                    iView.showToast(mResources.getString(R.string.code_error));
                    iView.checkCodeFailure();
                }
            }
        });
    }
}
