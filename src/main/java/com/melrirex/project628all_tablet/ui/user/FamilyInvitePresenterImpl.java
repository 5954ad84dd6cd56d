/*
 * Drives the verification code and family invite steps for an IFamilyInviteView. getCode validates
 * the account, requests a code and, on success, starts a 60-second countdown that reports the
 * remaining seconds to the view. checkCode verifies a code and inviteCir sends the invitation;
 * each reports to the view through success or failure callbacks. mTimer is shared by the
 * constructor, the getCode callbacks and cancelTimer, and every callback checks it for null.
 */
package com.melrirex.project628all_tablet.ui.user;

import android.app.Activity;
import android.content.res.Resources;
import android.os.CountDownTimer;
import android.util.Log;

import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.bean.BaseResponse;
import com.melrirex.project628all_tablet.bean.event.CheckEvent;
import com.melrirex.project628all_tablet.bean.event.InviteFamilyEvent;
import com.melrirex.project628all_tablet.network.RetrofitManager;
import com.melrirex.project628all_tablet.util.AppUtil;
import com.melrirex.project628all_tablet.util.PreferenceUtil;

import rx.Subscriber;

public class FamilyInvitePresenterImpl {

    private static final String TAG = "AccountPresenterImpl";

    private Resources mResources;
    private Activity activity;
    private IFamilyInviteView iView;
    /**
     * Created once in the constructor and restarted on each successful code request; reused across
     * requests until cancelTimer nulls it.
     */
    private CountDownTimer mTimer;
    private RetrofitManager mRetrofitManager;

    public FamilyInvitePresenterImpl(final Activity activity, IFamilyInviteView iFamilyInviteView) {
        this.activity = activity;
        iView = iFamilyInviteView;
        mResources = activity.getResources();
        mRetrofitManager = RetrofitManager.getInstance(activity);
        // mTimer is always null at this point, so a timer is always built.
        if (mTimer == null) {
            // 60 000 ms total with a tick every 1000 ms; a tick at 45 500 ms left reports 45
            // because the division truncates.
            mTimer = new CountDownTimer(60 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // The timer keeps running after the activity starts finishing, so both
                    // callbacks stop reaching the view at that point.
                    if (activity.isFinishing()) {
                        return;
                    }
                    iView.onTimering((int) (millisUntilFinished / 1000));
                }

                @Override
                public void onFinish() {
                    if (activity.isFinishing()) {
                        return;
                    }
                    iView.onTimerFinish();
                }
            };
        }
    }

    /**
     * Leaves mTimer null. Pending getCode callbacks then leave the timer untouched.
     */
    public void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * 获取验证码
     *
     * @param account 手机号或邮箱
     * @param sendType 1：短信，其他：邮箱
     */

    public void getCode(final String account, int type, int sendType) {
        // The number check runs before the click throttle, so an invalid phone number always gets the
        // error toast.
        if (!AppUtil.checkAccount(account)) {
            iView.showToast(R.string.error_mobile);
            return;
        }
        if (!AppUtil.isNormalClick()) {
            return;
        }
        // Each value defaults to an empty string when it is not stored; sendType 1 selects the SMS
        // template, any other value the mail template.
        PreferenceUtil mPreferenceUtil = PreferenceUtil.newInstance(activity);
        String countryAreaCode = mPreferenceUtil.getStringValue("country_areaCode", "");
        String smsTemplateCode = mPreferenceUtil.getStringValue("country_template_code_sms", "");
        String emailTemplateCode = mPreferenceUtil.getStringValue("country_template_code_mail", "");
        String templateCode = (sendType == 1) ? smsTemplateCode : emailTemplateCode;

        mRetrofitManager.getCode(account, type, sendType, countryAreaCode, templateCode, new Subscriber<BaseResponse>() {

            @Override public void onCompleted() {
                Log.i(TAG, "onCompleted --- getCode");
            }

            // Network failure stops any running countdown so the view can allow another request.
            @Override public void onError(Throwable e) {
                Log.i(TAG, "onError --- getCode");
                if (mTimer != null) mTimer.cancel();
                iView.showToast(mResources.getString(R.string.get_code_failure));
                iView.getCodeFailure();
            }

            @Override public void onNext(BaseResponse baseResponse) {
                Log.i(TAG, "onNext --- getCode");
                if (baseResponse == null) {
                    if (mTimer != null) mTimer.cancel();
                    iView.showToast(mResources.getString(R.string.get_code_failure));
                    iView.getCodeFailure();
                    return;
                }
                String registerType = AppUtil.getRegisterType(account);
                switch (baseResponse.getErrCode()) {
                    case "0":
                        // The view is told first, then the shared countdown starts; it runs for 60
                        // seconds unless a later failure cancels it.
                        iView.startTimer();
                        if (mTimer != null) mTimer.start();
                        iView.showToast(mResources.getString(R.string.send_success));
                        iView.getCodeSuccess();
                        break;
                    // Shows the email-format message and cancels the countdown like other
                    // failures.
                    case "2111":
                        if (mTimer != null) mTimer.cancel();
                        iView.showToast(mResources.getString(R.string.error_email_format));
                        iView.getCodeFailure();
                        break;
                    // Only shows a not-registered message matched to the account type; it leaves
                    // the timer alone and does not call getCodeFailure.
                    case "E0000":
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
                        // Any other code shows the server's own message.
                        if (mTimer != null) mTimer.cancel();
                        iView.showToast(baseResponse.getErrMsg());
                        iView.getCodeFailure();
                        break;
                }
            }
        });
    }

    /**
     * 检验验证码
     *
     * @param account 手机号或邮箱
     * @param code 验证码
     * @param type 账号类型
     */

    public void checkCode(final String account, String code, String type, int codeType) {
        // The account is sent in the mobile field whether it is a phone number or an email.
        CheckEvent checkEvent = new CheckEvent();
        checkEvent.setCode(code);
        checkEvent.setCodeType(codeType);
        checkEvent.setType(type);
        checkEvent.setMobile(account);

        mRetrofitManager.checkCode(checkEvent, new Subscriber<BaseResponse>() {

            @Override public void onCompleted() {
                Log.i(TAG, "onCompleted --- checkCode");
            }

            @Override public void onError(Throwable e) {
                Log.i(TAG, "onError --- checkCode");
                iView.checkCodeFailure();
            }

            @Override public void onNext(BaseResponse baseResponse) {
                Log.i(TAG, "onError --- checkCode");
                if (baseResponse == null) {
                    iView.showToast(mResources.getString(R.string.code_error));
                    iView.checkCodeFailure();
                    return;
                }
                // On success the view gets the account and code back.
                if ("0".equals(baseResponse.getErrCode())) {
                    iView.checkCodeSuccess(account, code);
                } else {
                    // The toast depends on the account type, and other types get no toast;
                    // checkCodeFailure is called in every non-zero case.
                    switch (AppUtil.getRegisterType(account)) {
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
            }
        });
    }

    /**
     * 邀请加入家庭圈
     *
     * @param account 用户标识
     */

    public void inviteCir(String account) {
        // The account identifier goes in the event's mobile field.
        InviteFamilyEvent mEvent = new InviteFamilyEvent();
        mEvent.setMobile(account);

        mRetrofitManager.inviteFamilyCir(mEvent, new Subscriber<BaseResponse>() {

            @Override public void onCompleted() {
                Log.i(TAG, "onCompleted --- inviteCir");
            }

            @Override public void onError(Throwable e) {
                Log.i(TAG, "onError --- inviteCir");
                iView.inviteFail("");
            }

            @Override public void onNext(BaseResponse baseResponse) {
                // A null response or any code other than "0" fails, passing the server message
                // when there is one and an empty string otherwise.
                if (baseResponse == null || !baseResponse.getErrCode().equals("0")) {
                    iView.inviteFail(baseResponse == null ? "" : baseResponse.getErrMsg());
                    return;
                }
                iView.inviteSucceed();
            }
        });
    }
}
