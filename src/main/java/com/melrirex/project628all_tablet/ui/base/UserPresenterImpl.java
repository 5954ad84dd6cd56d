/*
 * Fetches user data through RetrofitManager and reports the outcome to an IUserView. getFacesInfo
 * and getUserInfo each send one request with a Subscriber. A response carrying data goes to the
 * matching success callback, while a transport error, a null response or null data all go to
 * getUserInfoFailure. getUserInfo also stores the user's question-complete flag in DataManager
 * after the view has been told.
 */
package com.melrirex.project628all_tablet.ui.base;

import android.content.Context;
import android.util.Log;

import com.melrirex.project628all_tablet.bean.BaseResponse;
import com.melrirex.project628all_tablet.bean.GetFacesInfoResponse;
import com.melrirex.project628all_tablet.bean.UserBean;
import com.melrirex.project628all_tablet.manager.DataManager;
import com.melrirex.project628all_tablet.network.RetrofitManager;

import rx.Subscriber;

public class UserPresenterImpl {

    private static final String TAG = "BaseFragmentPresenter";

    private Context mContext;
    private IUserView iView;

    /**
     * The context and view are kept for the presenter's lifetime and used by every request; the
     * context is passed to RetrofitManager.getInstance on each call.
     */
    public UserPresenterImpl(Context context, IUserView view) {
        mContext = context;
        iView = view;
    }

    /**
     * 获取人脸对应的用户信息
     *
     * @param userId 用户 Id
     */
    public void getFacesInfo(int userId) {
        RetrofitManager.getInstance(mContext).getFacesInfo(userId, new Subscriber<BaseResponse<GetFacesInfoResponse>>() {
            @Override
            public void onCompleted() {
                Log.i(TAG, "onCompleted --- getUserInfo");
            }

            @Override
            public void onError(Throwable e) {
                Log.i(TAG, "onError --- getUserInfo");

                // Both requests share this failure callback, so the view cannot tell from it alone
                // which request failed.
                iView.getUserInfoFailure();
            }

            @Override
            public void onNext(BaseResponse<GetFacesInfoResponse> responseBody) {
                Log.i(TAG, "onNext --- getUserInfo");
                // A missing body or missing data has the same outcome as a transport error.
                if (responseBody == null ||responseBody.getData() == null) {
                    iView.getUserInfoFailure();
                    return;
                }

                iView.getFaceInfoSuccess(responseBody.getData());
            }
        });
    }
    /**
     * 获取用户信息
     *
     * @param userId 用户 Id
     */
    public void getUserInfo(int userId) {
        RetrofitManager.getInstance(mContext).getUserInfo(userId, new Subscriber<BaseResponse<UserBean>>() {
            @Override
            public void onCompleted() {
                Log.i(TAG, "onCompleted --- getUserInfo");
            }

            @Override
            public void onError(Throwable e) {
                Log.i(TAG, "onError --- getUserInfo");

                iView.getUserInfoFailure();
            }

            @Override
            public void onNext(BaseResponse<UserBean> responseBody) {
                Log.i(TAG, "onNext --- getUserInfo");
                if (responseBody == null || responseBody.getData() == null) {
                    iView.getUserInfoFailure();
                    return;
                }

                iView.getUserInfoSuccess(responseBody.getData());
                // Runs after getUserInfoSuccess, so code inside that callback still sees the
                // previous DataManager value.
                DataManager.getInstance().setCompleteQuestion(responseBody.getData().isQuestionComplete());
            }
        });
    }
}
