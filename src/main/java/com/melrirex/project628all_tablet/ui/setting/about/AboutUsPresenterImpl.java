/*
 * Builds an update request from the Android ID, version code, MAC address, a fixed system type,
 * SDK level and language code. It sends the request through RetrofitManager and turns the
 * subscriber callbacks into calls on IAboutUsView. A reply counts as success only when the
 * response and its data are non-null and errCode is "0". Any other reply, and any error, reports
 * failure, while onCompleted only logs.
 */
package com.melrirex.project628all_tablet.ui.setting.about;

import android.os.Build;
import android.util.Log;

import com.melrirex.project628all_tablet.bean.BaseResponse;
import com.melrirex.project628all_tablet.bean.UpdateInfo;
import com.melrirex.project628all_tablet.bean.event.UpdateEvent;
import com.melrirex.project628all_tablet.network.RetrofitManager;
import com.melrirex.project628all_tablet.ui.base.BaseActivity;
import com.melrirex.project628all_tablet.util.AppUtil;

import rx.Subscriber;

/**
 * Description：关于我们 -- 业务逻辑处理
 */
public class AboutUsPresenterImpl {

    private static final String TAG = "AboutUsPresenterImpl";

    /**
     * The activity serves only as the Context for AppUtil and RetrofitManager.
     */
    private BaseActivity activity;
    private IAboutUsView iView;

    public AboutUsPresenterImpl(BaseActivity activity, IAboutUsView iView) {
        this.activity = activity;
        this.iView = iView;
    }

    /**
     * 版本更新
     */
    public void appUpdate() {
        UpdateEvent updateEvent = new UpdateEvent();
        updateEvent.setPhoneid(AppUtil.getAndroidID(activity));
        // The integer version code is sent as text, so version code 12 becomes "12".
        updateEvent.setAppversion(String.valueOf(AppUtil.getVersionCode(activity)));  // 内部版本号
        updateEvent.setMac(AppUtil.getMacAddress());
        updateEvent.setSystype(2);
        updateEvent.setSysversion(String.valueOf(Build.VERSION.SDK_INT)); // api 版本号
        updateEvent.setLanguagecode(AppUtil.getLanguageCode(activity));
        RetrofitManager.getInstance(activity).appUpdate(updateEvent, new Subscriber<BaseResponse<UpdateInfo>>() {
            @Override
            public void onCompleted() {
                Log.i(TAG, "onCompleted --- appUpdate");
            }

            @Override
            public void onError(Throwable e) {
                Log.i(TAG, "onError --- appUpdate");
                iView.appUpdateFailure();
            }

            @Override
            public void onNext(BaseResponse<UpdateInfo> response) {
                Log.i(TAG, "onNext --- appUpdate");
                if (response == null || response.getData() == null) {   // 失败
                    iView.appUpdateFailure();
                } else {
                    // This is a string comparison, so "0" passes but "00" or " 0" is treated as
                    // failure.
                    if (response.getErrCode().equals("0")) {    // 成功
                        iView.appUpdateSuccess(response.getData());
                    } else {    // 失败
                        iView.appUpdateFailure();
                    }
                }
            }
        });
    }
}
