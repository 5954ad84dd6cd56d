/*
 * Fetches a user's pain-check and health-check records through RetrofitManager and reports each
 * result to IDataView. Both requests use the device type code read once at construction. A
 * response with non-null body and data goes to the success callback. A null response, null data or
 * a stream error goes to the failure callback. onCompleted only logs.
 */
package com.melrirex.project628all_tablet.ui.data;

import android.content.Context;
import android.util.Log;

import com.melrirex.project628all_tablet.bean.BaseResponse;
import com.melrirex.project628all_tablet.bean.HealthCheck;
import com.melrirex.project628all_tablet.bean.PainCheck;
import com.melrirex.project628all_tablet.network.RetrofitManager;
import com.melrirex.project628all_tablet.util.ProjectSPUtils;

import java.util.List;

import rx.Subscriber;

public class DataPresenterImpl {

    private static final String TAG = "HealthCheckPresenter";

    private IDataView iView;
    private RetrofitManager mRetrofitManager;
    /**
     * Captured once in the constructor, so a type code stored later is not seen by this instance.
     */
    private String typeCode;

    public DataPresenterImpl(Context context, IDataView iView) {
        this.iView = iView;
        this.mRetrofitManager = RetrofitManager.getInstance(context);
        typeCode = ProjectSPUtils.getTypeCode();
        Log.i(TAG, "DataPresenterImpl --- typeCode = " + typeCode);
    }

    /**
     * The typeCode read at construction goes along with the user id. An empty but non-null data
     * list still counts as success and is delivered as an empty list.
     */
    public void getPainCheck(long userId) {
        mRetrofitManager.getPainCheck(typeCode, userId, new Subscriber<BaseResponse<List<PainCheck>>>() {
            @Override
            public void onCompleted() {
                Log.i(TAG, "onCompleted --- getPainCheck");
            }

            @Override
            public void onError(Throwable e) {
                Log.i(TAG, "onError --- getPainCheck");
                iView.getPainCheckFailure();
            }

            @Override
            public void onNext(BaseResponse<List<PainCheck>> baseResponse) {
                Log.i(TAG, "onNext --- getPainCheck");
                // Both the response and its data are checked, so the view never receives a null
                // list from this path.
                if (null != baseResponse && null != baseResponse.getData()) {
                    iView.getPainCheckSuccess(baseResponse.getData());
                } else {
                    iView.getPainCheckFailure();
                }
            }
        });
    }

    /**
     * Mirrors getPainCheck for health-check records, with the same null and error handling.
     */
    public void getHealthCheck(long userId) {
        mRetrofitManager.getHealthCheck(typeCode, userId, new Subscriber<BaseResponse<List<HealthCheck>>>() {
            @Override
            public void onCompleted() {
                Log.i(TAG, "onCompleted --- getHealthCheck");
            }

            @Override
            public void onError(Throwable e) {
                Log.i(TAG, "onError --- getHealthCheck");
                iView.getHealthCheckFailure();
            }

            @Override
            public void onNext(BaseResponse<List<HealthCheck>> baseResponse) {
                Log.i(TAG, "onNext --- getHealthCheck");
                if (null != baseResponse && null != baseResponse.getData()) {
                    iView.getHealthCheckSuccess(baseResponse.getData());
                } else {
                    iView.getHealthCheckFailure();
                }
            }
        });
    }

}
