/*
 * Builds a ProblemEvent from a problem type, a text and four image strings, adds the type code
 * read from ProjectSPUtils in the constructor, and sends it through RetrofitManager. The
 * subscriber reports the reply to the iCommitProblemView. Error code "0" calls commitSuccess. Any
 * other code passes the server message to commitFailure. A null reply or a stream error calls
 * commitFailure with an empty string.
 */
package com.melrirex.project628all_tablet.ui.commitProblem;

import android.content.Context;
import android.util.Log;

import com.melrirex.project628all_tablet.bean.BaseResponse;
import com.melrirex.project628all_tablet.bean.ProblemEvent;
import com.melrirex.project628all_tablet.network.RetrofitManager;
import com.melrirex.project628all_tablet.util.ProjectSPUtils;

import rx.Subscriber;

public class CommitProblemPresenterImpl {
    private final static String TAG = "CommitPresenter";
    private Context mContext;
    private iCommitProblemView iView;


    /**
     * Read once in the constructor, so a type code changed in preferences afterwards is not seen
     * by this presenter instance.
     */
    private String typeCode;



    public CommitProblemPresenterImpl(Context context, iCommitProblemView iView) {
        mContext = context;
        this.iView = iView;
        typeCode = ProjectSPUtils.getTypeCode();

    }


    public void doCommitProblem(int type_id, String content, String pic1, String pic2, String pic3, String pic4) {
        ProblemEvent event = new ProblemEvent();
        event.setType(type_id);
        event.setTypeCode(typeCode);
        event.setContent(content);
        event.setImage1(pic1);
        event.setImage2(pic2);
        event.setImage3(pic3);
        event.setImage4(pic4);
        // Each outcome ends in exactly one of commitSuccess or commitFailure, which is where the
        // view hides its progress indicator; onCompleted only logs.
        RetrofitManager.getInstance(mContext).doCommitProblem(event, new Subscriber<BaseResponse >() {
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
            public void onNext(BaseResponse baseResponse) {
                Log.i(TAG, "onNext --- commit");
                if (baseResponse != null) {
                    if ("0".equals(baseResponse.getErrCode())) {
                        Log.i(TAG, "onNext ---commitSuccess");
                        iView.commitSuccess();
                    } else {
                        iView.commitFailure(baseResponse.getErrMsg());
                    }
                } else {
                    iView.commitFailure("");
                }
            }
        });
    }


}
