/*
 * Sends a filled third-party bind request through RetrofitManager and reports the outcome to the
 * view. A response with no data counts as a failure: the view gets a toast and then
 * bindThirdFailure. A network error also calls bindThirdFailure, but without the toast. Only a
 * response that carries a user reaches bindThirdSuccess.
 */
package com.melrirex.project628all_tablet.ui.account.third;

import android.util.Log;

import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.bean.BaseResponse;
import com.melrirex.project628all_tablet.bean.User;
import com.melrirex.project628all_tablet.bean.event.BindThirdEvent;
import com.melrirex.project628all_tablet.network.RetrofitManager;
import com.melrirex.project628all_tablet.ui.base.BaseActivity;

import rx.Subscriber;

public class ThirdAccountPresenterImpl {

    private static final String TAG = "ThirdAccountPresenter";

    /**
     * Used to get the Retrofit manager instance and to load the error string.
     */
    private BaseActivity activity;
    private IThirdAccountView iView;

    public ThirdAccountPresenterImpl(BaseActivity activity, IThirdAccountView iView) {
        this.activity = activity;
        this.iView = iView;
    }

    public void doBindThird(BindThirdEvent bindThirdEvent) {
        RetrofitManager.getInstance(activity).doBindThird(bindThirdEvent, new Subscriber<BaseResponse<User>>() {
            @Override
            public void onCompleted() {
                Log.i(TAG, "onCompleted --- doBindThird");
            }

            @Override
            public void onError(Throwable e) {
                Log.i(TAG, "onError --- doBindThird");
                iView.bindThirdFailure();
            }

            @Override
            public void onNext(BaseResponse<User> userBaseResponse) {
                Log.i(TAG, "onNext --- doBindThird");
                // A null body or null data both take the failure path, so bindThirdSuccess never
                // receives null.
                if (userBaseResponse == null || userBaseResponse.getData() == null) {
                    iView.showToast(activity.getString(R.string.third_account_error));
                    iView.bindThirdFailure();
                    return;
                }

                iView.bindThirdSuccess(userBaseResponse.getData());
            }
        });
    }
}
