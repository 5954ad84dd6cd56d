/*
 * Sends the collect-list and delete requests through RetrofitManager and reports each result to
 * the ICollectView given at construction. Every request gets its own Subscriber, and each one ends
 * in exactly one of the view's success or failure callbacks.
 */
package com.melrirex.project628all_tablet.ui.collect;

import android.content.Context;
import android.util.Log;

import com.melrirex.project628all_tablet.bean.BaseResponse;
import com.melrirex.project628all_tablet.bean.Collect;
import com.melrirex.project628all_tablet.bean.event.DeleteCollectEvent;
import com.melrirex.project628all_tablet.bean.event.DeleteProgramEvent;
import com.melrirex.project628all_tablet.network.RetrofitManager;
import com.melrirex.project628all_tablet.util.PreferenceUtil;

import rx.Subscriber;

public class CollectPresenterImpl {

    private static final String TAG = "CollectPresenterImpl";

    private Context mContext;

    private ICollectView iView;

    private RetrofitManager mRetrofitManager;

    public CollectPresenterImpl(Context context, ICollectView iView) {
        this.mContext = context;
        this.iView = iView;
        mRetrofitManager = RetrofitManager.getInstance(mContext);
    }

    /**
     * Requests page 1 with the caller's page size and model code. For the four listed codes a
     * central version is read from preferences, but it is only logged and not sent.
     */
    public void getCollectList(int pageSize, String typeCode) {
        PreferenceUtil util = PreferenceUtil.newInstance(mContext);
        String centerVersion = typeCode.equals("628X")
                || typeCode.equals("OG-8598")
                || typeCode.equals("EC-628X-04")
                || typeCode.equals("EC-628X-OGJ") ? util.getStringValue("central_version", "") : "";
        Log.i(TAG, "getCollectList --- centerVersion = " + centerVersion);
        mRetrofitManager.getCollectList(1, pageSize, typeCode, "", new Subscriber<BaseResponse<Collect>>() {

            @Override
            public void onCompleted() {
                Log.i(TAG, "onCompleted --- getCollectList");
            }

            @Override
            public void onError(Throwable throwable) {
                Log.i(TAG, "onError --- getCollectList");
                iView.getCollectListFailure();
            }

            @Override
            public void onNext(BaseResponse<Collect> baseResponse) {
                Log.i(TAG, "onNext --- getCollectList");
                // A null response or null data counts as failure. A null list inside valid data is
                // passed on to getCollectListSuccess, which ignores it.
                if (baseResponse != null && baseResponse.getData() != null) {
                    iView.getCollectListSuccess(baseResponse.getData().getList());
                } else {
                    iView.getCollectListFailure();
                }
            }

        });
    }

    /**
     * Only errCode "0" counts as success. A non-zero code, a null response or a network error each
     * call deleteCollectFailure.
     */
    public void deleteCollect(DeleteCollectEvent event) {
        mRetrofitManager.deleteCollect(event, new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {
                Log.i(TAG, "onCompleted --- deleteCollect");
            }

            @Override
            public void onError(Throwable e) {
                Log.i(TAG, "onError --- deleteCollect");
                iView.deleteCollectFailure();
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                Log.i(TAG, "onNext --- deleteCollect");
                if (baseResponse != null) {
                    if ("0".equals(baseResponse.getErrCode())) {
                        iView.deleteCollectSuccess();
                    } else {
                        iView.deleteCollectFailure();
                    }
                } else {
                    iView.deleteCollectFailure();
                }
            }
        });
    }

    /**
     * Handles results the same way as the DeleteCollectEvent overload; only the event type sent to
     * RetrofitManager differs.
     */
    public void deleteCollect(DeleteProgramEvent event) {
        mRetrofitManager.deleteCollect(event, new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {
                Log.i(TAG, "onCompleted --- deleteCollect");
            }

            @Override
            public void onError(Throwable e) {
                Log.i(TAG, "onError --- deleteCollect");
                iView.deleteCollectFailure();
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                Log.i(TAG, "onNext --- deleteCollect");
                if (baseResponse != null) {
                    if ("0".equals(baseResponse.getErrCode())) {
                        iView.deleteCollectSuccess();
                    } else {
                        iView.deleteCollectFailure();
                    }
                } else {
                    iView.deleteCollectFailure();
                }
            }
        });
    }

}
