/*
 * Validates the phone and password, then sends a CheckAccountEvent through RetrofitManager and
 * reports the outcome to ICheckAccountView. Success needs only a non-null response with non-null
 * data; the error code is not read here. The phone parameter is final so the callback can hand the
 * same number back. Transport errors and empty replies both end in checkAccountFailure.
 */
package com.melrirex.project628all_tablet.ui.setting.check;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;

import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.bean.Account;
import com.melrirex.project628all_tablet.bean.BaseResponse;
import com.melrirex.project628all_tablet.bean.event.CheckAccountEvent;
import com.melrirex.project628all_tablet.network.RetrofitManager;
import com.melrirex.project628all_tablet.util.AppUtil;

import rx.Subscriber;

public class CheckAccountPresentImpl {

    private static final String TAG = "CheckAccountPresentImpl";

    private Context mContext;
    private Resources mResources;
    private ICheckAccountView iView;

    public CheckAccountPresentImpl(Context mContext, ICheckAccountView iView) {
        this.mContext = mContext;
        this.iView = iView;
        // Resources are fetched once here and used only for the password-missing message.
        this.mResources = mContext.getResources();
    }

    /**
     * 验证账号密码
     *
     * @param phone    手机号
     * @param password 密码
     */
    public void checkAccount(final String phone, String password) {
        // A phone number is checked before the password. Each failed check shows a toast and
        // returns without sending a request.
        if (!AppUtil.checkAccount(phone)) {
            iView.showToast(R.string.error_mobile);
            return;
        }
        // TextUtils.isEmpty is true for both null and "".
        if (TextUtils.isEmpty(password)) {
            iView.showToast(mResources.getString(R.string.toast_input_password));
            return;
        }
        CheckAccountEvent checkAccountEvent = new CheckAccountEvent();
        checkAccountEvent.setMobile(phone);
        checkAccountEvent.setPassword(password);
        RetrofitManager.getInstance(mContext).checkAccount(checkAccountEvent, new Subscriber<BaseResponse<Account>>() {
            @Override
            public void onCompleted() {
                Log.i(TAG, "onCompleted --- checkAccount");
            }

            @Override
            public void onError(Throwable e) {
                Log.i(TAG, "onError --- checkAccount");
                iView.checkAccountFailure();
            }

            @Override
            public void onNext(BaseResponse response) {
                Log.i(TAG, "onNext --- checkAccount");
                if (response == null || response.getData() == null) {   // 失败
                    iView.checkAccountFailure();
                } else { // 成功
                    iView.checkAccountSuccess(phone, (Account) response.getData());
                }
            }
        });
    }
}
