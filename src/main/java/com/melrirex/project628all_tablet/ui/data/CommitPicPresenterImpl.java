/*
 * Sends two Base64 body images, front and side, as a BodyEvent through RetrofitManager and reports
 * the outcome to an iCommitPicView. When the error code is "0", the returned BodyStateBean is
 * stored in the DataManager singleton before commitSuccess is called. BodyRadarActivity later
 * reads it from there. Other codes forward the server message to commitFailure; a null reply or a
 * stream error sends an empty string.
 */
package com.melrirex.project628all_tablet.ui.data;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.melrirex.project628all_tablet.bean.BaseResponse;
import com.melrirex.project628all_tablet.bean.BodyEvent;
import com.melrirex.project628all_tablet.bean.BodyStateBean;
import com.melrirex.project628all_tablet.manager.DataManager;
import com.melrirex.project628all_tablet.network.RetrofitManager;
import com.melrirex.project628all_tablet.util.ProjectSPUtils;

import rx.Subscriber;

public class CommitPicPresenterImpl {
    private final static String TAG = "CommitPresenter";
    private Context mContext;
    private iCommitPicView iView;


    private String typeCode;
    private Resources mResources;


    public CommitPicPresenterImpl(Context context, iCommitPicView iView) {
        mContext = context;
        this.iView = iView;
        typeCode = ProjectSPUtils.getTypeCode();

        mResources = context.getResources();
    }


    public void doCommitProblem(String front, String side) {
        BodyEvent event = new BodyEvent();
        event.setFrontImage(front);
        event.setSideImage(side);
        // Logs each full Base64 image string, which can be very long.
        Log.e("setImageFront", front);
        Log.e("setImageSide", side);
        RetrofitManager.getInstance(mContext).doCommitBodyPic(event, new Subscriber<BaseResponse<BodyStateBean>>() {
            @Override
            public void onCompleted() {
                Log.i(TAG, "onCompleted --- commit");
            }

            @Override
            public void onError(Throwable e) {
                //点击提交的时候，提交失败
                Log.i(TAG, "onError --- commit");
                iView.commitFailure("");
            }

            @Override
            public void onNext(BaseResponse<BodyStateBean> baseResponse) {
                Log.i(TAG, "onNext --- commit");
                if (baseResponse != null) {
                    if ("0".equals(baseResponse.getErrCode())) {
                        Log.i(TAG, "onNext ---commitSuccess");
                        // Must run before commitSuccess, because the view opens the radar screen
                        // there and that screen reads this value in initView.
                        DataManager.getInstance().setmBodyState(baseResponse.getData());
                        iView.commitSuccess();
                    } else {
                        // The server message is passed on unchanged, and the view shows it in a
                        // toast.
                        iView.commitFailure(baseResponse.getErrMsg());
                    }
                } else {
                    iView.commitFailure("");
                }
            }
        });
    }


}
