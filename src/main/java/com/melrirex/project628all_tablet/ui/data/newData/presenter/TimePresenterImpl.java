/*
 * Requests time totals for one user between a begin and an end value through RetrofitManager and
 * reports them to an ITimeGetView. The user id falls back to the stored id when it is 0, and the
 * stored type code goes along with it. A null reply, missing data or an error code other than "0"
 * counts as failure, with the server message when a reply exists. A transport error fails with an
 * empty message.
 */
package com.melrirex.project628all_tablet.ui.data.newData.presenter;

import android.content.Context;

import com.melrirex.project628all_tablet.bean.BaseResponse;
import com.melrirex.project628all_tablet.bean.TotalTimeBean;
import com.melrirex.project628all_tablet.network.RetrofitManager;
import com.melrirex.project628all_tablet.ui.data.newData.view.ITimeGetView;
import com.melrirex.project628all_tablet.util.ProjectSPUtils;

import rx.Subscriber;

public class TimePresenterImpl {
    private ITimeGetView iView;

    public TimePresenterImpl(ITimeGetView iView) {
        this.iView = iView;
    }

    public void getMassateTime(Context context,int id,String beginA,String endA) {
        int userId;
        if (id == 0) {
            userId = ProjectSPUtils.getUserId();
        } else {
            userId = id;
        }
        String typeCode = ProjectSPUtils.getTypeCode();
        // beginA and endA go into the request as given, with no checks here, and the third
        // argument is always 6.
        RetrofitManager.getInstance(context).getMassageTime(userId, typeCode, 6,beginA,endA,
                new Subscriber<BaseResponse<TotalTimeBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        iView.getDataTimeFailure("");
                    }

                    @Override
                    public void onNext(BaseResponse<TotalTimeBean> response) {
                        if (response == null || response.getData()==null || !"0".equals(response.getErrCode())) {
                            iView.getDataTimeFailure(response == null ? "" : response.getErrMsg());
                        } else {
                            iView.getDataTimeSuccess(response.getData());
                        }
                    }
                });
    }

}
