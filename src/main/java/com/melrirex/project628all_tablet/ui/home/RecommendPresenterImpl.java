/*
 * Asks the server for an intelligent recommendation for this device type and reports the outcome
 * to an IRecommendView. The constructor captures the context, the view, a preference store and the
 * type code once. getIntelligentRecommend then passes that type code, plus a stored central
 * version for some types, to RetrofitManager. It routes the subscriber callbacks to the view's
 * success or failure method.
 */
package com.melrirex.project628all_tablet.ui.home;

import android.content.Context;
import android.util.Log;

import com.melrirex.project628all_tablet.bean.BaseResponse;
import com.melrirex.project628all_tablet.bean.Recommend;
import com.melrirex.project628all_tablet.network.RetrofitManager;
import com.melrirex.project628all_tablet.util.PreferenceUtil;
import com.melrirex.project628all_tablet.util.ProjectSPUtils;

import rx.Subscriber;

public class RecommendPresenterImpl {
    private static final String TAG = "RecommendPresenterImpl";
    private Context mContext;
    private IRecommendView iView;
    private PreferenceUtil preferenceUtil;
    /**
     * Read once in the constructor, so a type code changed later is not seen by this presenter.
     */
    private String typeCode;

    public RecommendPresenterImpl(Context context, IRecommendView iView) {
        this.mContext = context;
        this.iView = iView;
        preferenceUtil = PreferenceUtil.newInstance(context);
        typeCode = ProjectSPUtils.getTypeCode();
    }

    public void getIntelligentRecommend() {
        String centerVersion = "";
        // Only these four type codes send the saved central_version value; for any other type the
        // request carries an empty string.
        if (typeCode.equals("628X") || typeCode.equals("OG-8598")
                || typeCode.equals("EC-628X-04") || typeCode.equals("EC-628X-OGJ")) {
            centerVersion = preferenceUtil.getStringValue("central_version", "");
        }
        Log.i(TAG, "getIntelligentRecommend --- centerVersion = " + centerVersion);
        RetrofitManager.getInstance(mContext).getIntelligent(typeCode, centerVersion, new Subscriber<BaseResponse<Recommend>>() {
            @Override
            public void onCompleted() {
                Log.i(TAG, "onCompleted --- getIntelligentRecommend");
            }

            @Override
            public void onError(Throwable e) {
                Log.i(TAG, "onError --- getIntelligentRecommend");
                iView.getIntelligentFailure();
            }

            @Override
            public void onNext(BaseResponse<Recommend> response) {
                Log.i(TAG, "onNext --- getIntelligentRecommend");
                // A missing response or missing data goes to the same failure callback as onError,
                // so getIntelligentSuccess is only reached with non-null data.
                if (response == null || response.getData() == null) {
                    iView.getIntelligentFailure();
                    return;
                }
                iView.getIntelligentSuccess(response.getData());
            }
        });
    }
}
