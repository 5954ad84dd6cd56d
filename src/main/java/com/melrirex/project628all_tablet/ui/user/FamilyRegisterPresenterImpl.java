/*
 * Drives the family-member registration screen's account steps through an IFamilyRegisterView:
 * checkPhone asks the server whether a phone number or email is still free, getCode requests a
 * verification code, and checkCode submits the code the user typed. Each request goes through the
 * shared RetrofitManager with an RxJava Subscriber. Its onNext turns the response's error code
 * into view callbacks and toasts, and its onError reports failure. One 60-second CountDownTimer is
 * built in the constructor; getCode starts it only after the server accepts a send and cancels it
 * on most failures, and its ticks feed the view's countdown.
 */
package com.melrirex.project628all_tablet.ui.user;

import android.app.Activity;
import android.content.res.Resources;
import android.os.CountDownTimer;
import android.util.Log;

import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.bean.BaseResponse;
import com.melrirex.project628all_tablet.bean.event.CheckEvent;
import com.melrirex.project628all_tablet.network.RetrofitManager;
import com.melrirex.project628all_tablet.util.AppUtil;
import com.melrirex.project628all_tablet.util.PreferenceUtil;

import rx.Subscriber;

public class FamilyRegisterPresenterImpl {
    private static final String TAG = "FamilyRegisterPresenter";
    /**
     * Used for resources and to skip timer callbacks once the activity is finishing, so a
     * countdown that outlives the screen does not reach its views.
     */
    private Activity activity;

    private RetrofitManager mRetrofitManager;
    private IFamilyRegisterView iView;
    /**
     * Single countdown shared by every getCode request of this presenter.
     */
    private CountDownTimer mTimer;
    private Resources mResources;

    public FamilyRegisterPresenterImpl(Activity activity, IFamilyRegisterView iView) {
        this.activity = activity;
        this.iView = iView;
        mResources = activity.getResources();
        mRetrofitManager = RetrofitManager.getInstance(activity);
        if (mTimer == null) {
            // Runs for 60 000 ms with a tick every 1 000 ms; each tick passes whole seconds left,
            // truncated, e.g. 45 300 ms remaining becomes 45.
            mTimer = new CountDownTimer(60 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Skipped while the activity is finishing so the view is not updated after the
                    // screen closes; onFinish below follows the same rule.
                    if (!activity.isFinishing()) {
                        iView.onTimering((int) (millisUntilFinished / 1000));
                    }
                }

                @Override
                public void onFinish() {
                    if (!activity.isFinishing()) {
                        iView.onTimerFinish();
                    }
                }
            };
        }
    }

    /**
     * 回收资源
     */
    public void cancelTimer() {
        // Once this runs, mTimer is null, and the getCode callbacks skip the timer.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * Asks the server whether mobile, a phone number or email, is still free: errCode "0" calls
     * checkPhoneSuccess, and any other code or a null response calls checkPhoneFailure. Unlike
     * getCode, no format check is done before the request.
     */
    public void checkPhone(final String mobile) {
        mRetrofitManager.checkPhone(mobile, new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {
                Log.i(TAG, "onCompleted --- checkPhone");
            }

            @Override
            public void onError(Throwable e) {
                Log.i(TAG, "onError --- checkPhone");
                // A failed request gives an empty hint, so the view gets no account-specific text.
                iView.checkPhoneFailure("");
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                Log.i(TAG, "onNext --- checkPhone");
                String hint = "";
                if (null != baseResponse) {
                    Log.i(TAG, "onNext --- baseResponse.getErrCode() = " + baseResponse.getErrCode());
                    //是否为正常业务数据
                    switch (baseResponse.getErrCode()) {
                        case "0":
                            iView.checkPhoneSuccess();
                            break;
                        default:
                            // Any non-zero code is treated as the account being taken; the wording
                            // follows whether AppUtil classifies mobile as "mobile" or "email",
                            // and for any other type the hint stays empty and no toast is shown.
                            switch (AppUtil.getRegisterType(mobile)) {
                                case "mobile":
                                    hint = activity.getResources().getString(R.string.has_register_phone);
                                    iView.showToast(mResources.getString(R.string.has_register_phone));
                                    break;
                                case "email":
                                    hint = activity.getResources().getString(R.string.has_register_email);
                                    iView.showToast(mResources.getString(R.string.has_register_email));
                                    break;
                                default:
                                    break;
                            }
                            // The same text that was toasted is passed on, or "" when no type
                            // matched.
                            iView.checkPhoneFailure(hint);
                            break;
                    }
                } else {
                    iView.checkPhoneFailure(hint);
                }
            }
        });
    }

    /**
     * 获取验证码
     *
     * @param mobile   手机号／邮箱
     * @param type     验证码类型
     * @param dataType 类型：1, 短信验证码，其他, 邮箱验证码
     */
    public void getCode(final String mobile, int type, int dataType) {
        // A malformed account is rejected with a fixed toast before any request is sent or the
        // timer starts.
        if (!AppUtil.checkAccount(mobile)) {
            iView.showToast(R.string.error_mobile);
            return;
        }
        // The request is sent only when AppUtil.isNormalClick() returns true; otherwise the call
        // returns without any callback to the view.
        if (AppUtil.isNormalClick()) {
            PreferenceUtil preferenceUtil = PreferenceUtil.newInstance(activity);
            // Region and template IDs come from stored preferences and default to "" when missing.
            String regionId = preferenceUtil.getStringValue("country_areaCode", "");
            String smsCodeId = preferenceUtil.getStringValue("country_template_code_sms", "");
            String mailCodeId = preferenceUtil.getStringValue("country_template_code_mail", "");
            // dataType 1 selects the SMS template; any other value, e.g. 2, selects the mail
            // template.
            String templateId = 1 == dataType ? smsCodeId : mailCodeId;
            mRetrofitManager.getCode(mobile, type, dataType, regionId, templateId, new Subscriber<BaseResponse>() {
                @Override
                public void onCompleted() {
                    Log.i(TAG, "onCompleted --- getCode");

                }

                @Override
                public void onError(Throwable e) {
                    Log.i(TAG, "onError --- getCode");
                    // Stops a countdown left from an earlier send before the failure is reported.
                    if (mTimer != null) mTimer.cancel();
                    iView.showToast(mResources.getString(R.string.get_code_failure));
                    iView.getCodeFailure();

                }

                @Override
                public void onNext(BaseResponse baseResponse) {
                    Log.i(TAG, "onNext --- getCode");
                    if (baseResponse != null) {
                        String registerType = AppUtil.getRegisterType(mobile);
                        //是否为正常业务数据
                        switch (baseResponse.getErrCode()) {
                            //发送成功
                            case "0":
                                // The view is told to start first, then the shared timer begins
                                // its 60-second run, whose ticks reach the view through
                                // onTimering.
                                iView.startTimer();
                                if (mTimer != null) mTimer.start();
                                iView.showToast(mResources.getString(R.string.send_success));
                                iView.getCodeSuccess();
                                break;
                            //邮箱格式错误
                            case "2111":
                                if (mTimer != null) mTimer.cancel();
                                iView.showToast(mResources.getString(R.string.error_email_format));
                                iView.getCodeFailure();
                                break;
                            //账号未注册
                            case "E0000":
                                // For an unregistered account only a toast is shown: the timer is
                                // left as it is, and neither getCodeSuccess nor getCodeFailure is
                                // called.
                                switch (registerType) {
                                    case "mobile":
                                        iView.showToast(mResources.getString(R.string.has_no_register_phone));
                                        break;
                                    case "email":
                                        iView.showToast(mResources.getString(R.string.has_no_register_email));
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            default:
                                // Any other code shows the server's own message as the toast.
                                if (mTimer != null) mTimer.cancel();
                                iView.showToast(baseResponse.getErrMsg());
                                iView.getCodeFailure();
                                break;
                        }
                    } else {
                        // A null response is handled the same way as a failed request.
                        if (mTimer != null) mTimer.cancel();
                        iView.showToast(mResources.getString(R.string.get_code_failure));
                        iView.getCodeFailure();
                    }
                }
            });
        }
    }

    /**
     * 校验验证码
     *
     * @param mobile   手机号／邮箱
     * @param code     验证码
     * @param templdId 类型
     * @param type     验证码类型
     */
    public void checkCode(final String mobile, final String code, String templdId, int type) {
        // templdId is sent as the event's type, and type as its code type.
        CheckEvent checkEvent = new CheckEvent();
        checkEvent.setCode(code);
        checkEvent.setCodeType(type);
        checkEvent.setType(templdId);
        checkEvent.setMobile(mobile);

        mRetrofitManager.checkCode(checkEvent, new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {
                Log.i(TAG, "onCompleted --- checkCode");
            }

            @Override
            public void onError(Throwable e) {
                Log.i(TAG, "onError --- checkCode");
                // A failed request reports failure without a toast.
                iView.checkCodeFailure();
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                Log.i(TAG, "onError --- checkCode");
                if (null != baseResponse) {
                    //是否为正常业务数据
                    if ("0".equals(baseResponse.getErrCode())) {
                        iView.checkCodeSuccess(mobile, code);
                    } else {
                        // The toast wording follows the account type; an unclassified account gets
                        // no toast but still gets the failure callback.
                        switch (AppUtil.getRegisterType(mobile)) {
                            case "mobile":
                                iView.showToast(mResources.getString(R.string.error_code_phone));
                                break;
                            case "email":
                                iView.showToast(mResources.getString(R.string.error_code_email));
                                break;
                            default:
                                break;
                        }
                        iView.checkCodeFailure();
                    }
                } else {
                    // A null response gets a generic code-error toast.
                    iView.showToast(mResources.getString(R.string.code_error));
                    iView.checkCodeFailure();
                }
            }
        });
    }
}
