/*
 * Loads program data from the server for a view: the unread push flag, the user's frequent
 * program, and the full program list for the current type code. Each method starts one
 * RetrofitManager request and answers through IAllProgramView callbacks. Both program methods call
 * PreferenceUtil.newInstance with the context before they read the type code from ProjectSPUtils.
 * The methods share no state besides the context and the view, and none depends on another having
 * run.
 */
package com.melrirex.project628all_tablet.ui.base;

import android.content.Context;
import android.util.Log;

import com.blankj.utilcode.util.LogUtils;
import com.melrirex.project628all_tablet.bean.AllProgram;
import com.melrirex.project628all_tablet.bean.BaseResponse;
import com.melrirex.project628all_tablet.bean.OftenProgramResponse;
import com.melrirex.project628all_tablet.bean.ProgramListBean;
import com.melrirex.project628all_tablet.bean.UnReadResponse;
import com.melrirex.project628all_tablet.manager.DataManager;
import com.melrirex.project628all_tablet.network.RetrofitManager;
import com.melrirex.project628all_tablet.util.PreferenceUtil;
import com.melrirex.project628all_tablet.util.ProjectSPUtils;

import rx.Subscriber;

public class AllProgramPresenterImpl {
    private static final String TAG = "AllProgramPresenterImpl";

    private Context mContext;
    private IAllProgramView iView;

    public AllProgramPresenterImpl(Context mContext, IAllProgramView iView) {
        this.mContext = mContext;
        this.iView = iView;
    }

    public void getPushUnread(){
        // Prefixing "" turns the user id into the string the request takes.
        String userId = "" + DataManager.getInstance().getUserId(mContext);
        RetrofitManager.getInstance(mContext).getPushUnread(userId, "app_628x", new Subscriber<BaseResponse<UnReadResponse>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(BaseResponse<UnReadResponse> unReadResponseBaseResponse) {
                // Only this method checks iView for null; errors and empty responses are ignored,
                // so the view is called only when a flag arrives.
                if (unReadResponseBaseResponse != null && unReadResponseBaseResponse.getData() !=null && iView != null){
                    iView.unRead(unReadResponseBaseResponse.getData().isUnread());

                }
            }
        });



    }
    // 获取常用程序
    public void getOftenProgram(){
        // The returned instance is not kept; the call runs before ProjectSPUtils.getTypeCode reads
        // the type code.
        PreferenceUtil.newInstance(mContext);
        String typeCode = ProjectSPUtils.getTypeCode();
        String userId = "" + DataManager.getInstance().getUserId(mContext);
        RetrofitManager.getInstance(mContext).getOftenProgram(userId, typeCode, new Subscriber<BaseResponse<OftenProgramResponse>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(BaseResponse<OftenProgramResponse> oftenProgramResponseBaseResponse) {
                // An empty response does nothing and onError only prints the trace, so the view
                // hears from this request only on success.
                if(oftenProgramResponseBaseResponse!=null&&oftenProgramResponseBaseResponse.getData()!=null){
                    OftenProgramResponse oftenProgramResponse = oftenProgramResponseBaseResponse.getData();
                    // Copies id, name, command, bluetooth, intensity and type from the returned
                    // program into a new list item, then flags it with setOftenProgram(true).
                    ProgramListBean programListBean = new ProgramListBean();
                    programListBean.setId(oftenProgramResponse.getProgram().getId());
                    programListBean.setName(oftenProgramResponse.getProgram().getName());
                    oftenProgramResponse.getProgram().setRemarks(oftenProgramResponse.getProgram().getRemarks());

                    programListBean.setCommand(oftenProgramResponse.getProgram().getCommand());
                    programListBean.setBluetooth(oftenProgramResponse.getProgram().getBluetooth());
                    programListBean.setIntensity(oftenProgramResponse.getProgram().getIntensity());
                    programListBean.setType(oftenProgramResponse.getProgram().getType());
                    programListBean.setOftenProgram(true);
                    iView.getOftenProgramSuccess(programListBean);
                }
            }
        });
    }

    public void getAllProgramList() {
        PreferenceUtil preferenceUtil = PreferenceUtil.newInstance(mContext);

        String typeCode = ProjectSPUtils.getTypeCode();
        Log.i(TAG, "getAllProgramList --- typeCode = " + typeCode);

        // Stays empty for every other type code, so those requests send an empty center version.
        String centerVersion = "";
        // 这些机型需要带上中控版本
        if (typeCode.equals("628X") || typeCode.equals("OG-8598") || typeCode.equals("EC-628X-04") || typeCode.equals("EC-628X-OGJ")) {
            // Falls back to an empty string when no central version is stored.
            centerVersion = preferenceUtil.getStringValue("central_version", "");

        }
        LogUtils.e(TAG, "getAllProgramList --- centerVersion = " + centerVersion);
        RetrofitManager.getInstance(mContext).getAllProgramList(typeCode, 1, centerVersion,new Subscriber<BaseResponse<AllProgram>>() {
            @Override
            public void onCompleted() {
                Log.i(TAG, "onCompleted --- getAllProgramList");
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                LogUtils.e(TAG, "onError --- getAllProgramList");
                iView.getAllProgramListFailure();
            }

            @Override
            public void onNext(BaseResponse<AllProgram> allProgramBaseResponse) {
                LogUtils.e(TAG, "onNext --- getAllProgramList");
                // Failure is reported both for errors and for a null response or null data, so
                // getAllProgramListSuccess always gets non-null data.
                if (allProgramBaseResponse == null || allProgramBaseResponse.getData() == null) {
                    iView.getAllProgramListFailure();
                    return;
                }

                iView.getAllProgramListSuccess(allProgramBaseResponse.getData());
            }
        });
    }
}
