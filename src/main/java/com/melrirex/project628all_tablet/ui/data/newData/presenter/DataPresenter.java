/*
 * Fetches health data for one user through RetrofitManager and hands the result to an IDataView. A
 * transport error ends in the failure callback with an empty message. A reply succeeds only when
 * it is non-null, carries data and has error code "0". Otherwise its message, or an empty one for
 * a null reply, goes to the failure callback.
 */
package com.melrirex.project628all_tablet.ui.data.newData.presenter;

import android.content.Context;

import com.melrirex.project628all_tablet.bean.BaseResponse;
import com.melrirex.project628all_tablet.bean.DataBean;
import com.melrirex.project628all_tablet.network.RetrofitManager;
import com.melrirex.project628all_tablet.ui.data.newData.view.IDataView;
import com.melrirex.project628all_tablet.util.ProjectSPUtils;

import rx.Subscriber;

public class DataPresenter {
    private IDataView iView;

    public DataPresenter(IDataView iView) {
        this.iView = iView;
    }

    public void getHealthData(Context context, int id) {
        int userId;
        // An id of 0 means the stored user from ProjectSPUtils, so id 0 sends the stored id and id
        // 15 sends 15.
        if (id == 0) {
            userId = ProjectSPUtils.getUserId();
        } else {
            userId = id;
        }
        String typeCode = ProjectSPUtils.getTypeCode();
        RetrofitManager.getInstance(context).getHealthData(userId, typeCode,
                new Subscriber<BaseResponse<DataBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        iView.getHealthDataFailure("");
                    }

                    @Override
                    public void onNext(BaseResponse<DataBean> response) {
                        if (response == null || response.getData()==null || !"0".equals(response.getErrCode())) {
                            iView.getHealthDataFailure(response == null ? "" : response.getErrMsg());
                        } else {
                            iView.getHealthDataSuccess(response.getData());
                        }
                    }
                });
    }

}
