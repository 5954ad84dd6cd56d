/*
 * Links the pain-check screen to the network. Each method starts a RetrofitManager request with an
 * rx Subscriber and turns the result into calls on the IPainCheckView given to the constructor. A
 * response that is null, or whose data is null, is reported as a failure just like an error.
 * onCompleted only logs in both requests.
 */
package com.melrirex.project628all_tablet.ui.home.intelligent;

import android.content.Context;
import android.util.Log;

import com.melrirex.project628all_tablet.bean.BaseResponse;
import com.melrirex.project628all_tablet.bean.HealthAndPain;
import com.melrirex.project628all_tablet.bean.event.HealthAndPainEvent;
import com.melrirex.project628all_tablet.network.RetrofitManager;

import rx.Subscriber;

/**
 * 疼痛检测Presenter
 */
public class PainCheckPresenterImpl {
    private static final String TAG = "PainCheckPresenterImpl";
    private IPainCheckView iView;
    private RetrofitManager mRetrofitManager;


    public PainCheckPresenterImpl(Context context, IPainCheckView iView) {
        this.iView = iView;
        mRetrofitManager = RetrofitManager.getInstance(context);
    }

    /**
     * On success the data is cast to String and passed to getHeartRateSuccess. An error or missing
     * data calls getHeartRateFailure, and no completion callback follows, unlike in putCheckData.
     */
    public void getHeartRate() {
        mRetrofitManager.getHeartRate(new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {
                Log.i(TAG, "onCompleted --- getHeartRate");
            }

            @Override
            public void onError(Throwable e) {
                iView.getHeartRateFailure();
                Log.i(TAG, "onError --- getHeartRate");
            }

            @Override
            public void onNext(BaseResponse response) {
                Log.i(TAG, "onNext --- getHeartRate");
                if (response != null && response.getData() != null) {
                    iView.getHeartRateSuccess((String) response.getData());
                } else {
                    iView.getHeartRateFailure();
                }
            }
        });
    }

    /**
     * 上传检测数据，结果回调给view
     */
    public void putCheckData(HealthAndPainEvent item) {
        // getDataComplete follows every outcome: after success or failure in onNext and after
        // onError. The view can therefore end its waiting state once for each upload.
        mRetrofitManager.putCheckData(item, new Subscriber<BaseResponse<HealthAndPain>>() {
            @Override
            public void onCompleted() {
                Log.e(TAG, "onCompleted --- putCheckData");
            }

            @Override
            public void onError(Throwable e) {
                Log.i(TAG, "onError --- putCheckData");
                iView.putCheckFailure();
                iView.getDataComplete();
            }

            @Override
            public void onNext(BaseResponse<HealthAndPain> response) {
                Log.e(TAG, "onNext --- putCheckData");
                if (response != null && response.getData() != null) {
                    iView.putCheckSuccess(response.getData());
                } else {
                    iView.putCheckFailure();
                }
                iView.getDataComplete();
            }
        });

    }
}
