/*
 * Connects the home screen to the backend through the shared RetrofitManager: each public method
 * starts one request and turns its outcome into IHomeView callbacks or, for the massage-time
 * report, into a retry. The device list counts as successful when the response carries data. The
 * update check succeeds only when data is present and the error code is the string 0. Failures of
 * the massage-time report are logged and retried rather than shown to the view.
 */
package com.melrirex.project628all_tablet.ui.home;

import android.os.Build;
import android.util.Log;

import com.melrirex.project628all_tablet.bean.BaseResponse;
import com.melrirex.project628all_tablet.bean.CommitTimeBean;
import com.melrirex.project628all_tablet.bean.Device;
import com.melrirex.project628all_tablet.bean.UpdateInfo;
import com.melrirex.project628all_tablet.bean.event.UpdateEvent;
import com.melrirex.project628all_tablet.network.RetrofitManager;
import com.melrirex.project628all_tablet.ui.base.BaseActivity;
import com.melrirex.project628all_tablet.util.AppUtil;
import com.melrirex.project628all_tablet.util.PreferenceUtil;
import com.melrirex.project628all_tablet.util.ProjectSPUtils;

import java.util.List;

import rx.Subscriber;

public class HomePresenterImpl {
    private static final String TAG = "HomePresenterImpl";
    /**
     * Obtained once from the activity and reused for every request this presenter sends.
     */
    private RetrofitManager mRetrofitManager;
    private BaseActivity activity;
    private IHomeView iView;

    public HomePresenterImpl(BaseActivity activity, IHomeView view) {
        this.activity = activity;
        iView = view;
        mRetrofitManager=RetrofitManager.getInstance(activity);
    }

    /**
     * 获取设备列表
     */
    public void getDeviceList() {
        mRetrofitManager.getDeviceList(new Subscriber<BaseResponse<List<Device>>>() {
            @Override
            public void onCompleted() {
                Log.i(TAG, "onCompleted --- getDeviceList");
            }

            @Override
            public void onError(Throwable e) {
                Log.i(TAG, "onError --- getDeviceList");
                // A transport or parsing error and an empty response both end in the same failure
                // callback.
                iView.getDeviceListFailure();
            }

            @Override
            public void onNext(BaseResponse<List<Device>> response) {
                Log.i(TAG, "onNext --- getDeviceList");
                if (response != null && response.getData()!=null) {
                    iView.getDeviceListSuccess(response.getData());
                } else {
                    iView.getDeviceListFailure();
                }
            }
        });
    }

    /**
     * app升级
     */
    public void appUpdate() {
        UpdateEvent updateEvent = new UpdateEvent();
        updateEvent.setPhoneid(AppUtil.getAndroidID(activity));
        updateEvent.setAppversion(String.valueOf(AppUtil.getVersionCode(activity)));
        updateEvent.setMac(AppUtil.getMacAddress());
        // The system type is sent as the fixed value 2, together with the device ID, MAC address,
        // version code and SDK level.
        updateEvent.setSystype(2);
        updateEvent.setSysversion(String.valueOf(Build.VERSION.SDK_INT));
        mRetrofitManager.appUpdate(updateEvent,new Subscriber<BaseResponse<UpdateInfo>>() {
            @Override
            public void onCompleted() {
                Log.i(TAG, "onCompleted --- appUpdate");
            }

            @Override
            public void onError(Throwable e) {
                Log.i(TAG, "onError --- appUpdate");
                iView.appUpdateFailure();
            }

            @Override
            public void onNext(BaseResponse<UpdateInfo> response) {
                Log.i(TAG, "onNext --- appUpdate");
                if (null != response&& response.getData() !=null ) {
                    // A non-null payload is not enough on its own; a nonzero error code also
                    // counts as failure.
                    if(response.getErrCode().equals("0")) {
                        iView.appUpdateSuccess(response.getData());
                    }else{
                        iView.appUpdateFailure();
                    }
                } else {
                    iView.appUpdateFailure();
                }
            }
        });
    }

    /**
     * 上报按摩时长，失败时最多重试两次
     */
    public void commitMassageTime(final int retry,String subProgramName,String commond,int duration,String startTime,String endTime){
        // retry counts the attempts already made. Called with 0, the attempts run with 0, 1 and 2,
        // and only a failure at 2 stops, so the report is sent at most three times. The user ID,
        // type code and serial number are read again on every attempt.
        int userId = ProjectSPUtils.getUserId();
        String typeCode = ProjectSPUtils.getTypeCode();
        String deviceId = PreferenceUtil.newInstance(activity).getStringValue("serial_number", "");
        CommitTimeBean.SubProgram subProgram = new CommitTimeBean.SubProgram();
        subProgram.setCommand(commond);
        subProgram.setProgramName(subProgramName);
        subProgram.setDuration(duration);//按摩设置的时长
        subProgram.setStartTime(startTime);
        subProgram.setEndTime(endTime);
        CommitTimeBean commitTimeBean = new CommitTimeBean();
        commitTimeBean.setUserId(userId);//用户id
        // The app ID is a fixed string, while the serial number comes from the saved preference
        // and defaults to empty.
        commitTimeBean.setAppId("app_628_pad");
        commitTimeBean.setProgram(subProgram);//本次按摩的具体信息
        commitTimeBean.setSn(deviceId);
        commitTimeBean.setTypeCode(typeCode);
        mRetrofitManager.doCommitMassageTime(commitTimeBean,new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {

                Log.i(TAG, "onCompleted --- commitMassageTime");
            }

            @Override
            public void onError(Throwable e) {
                Log.i(TAG, "onError --- commitMassageTime");

                // A network error retries the same way a rejected response does, resending the
                // same parameters with retry increased by one.
                if (retry<2)
                {
                    int rc=retry+1;
                    commitMassageTime(rc,subProgramName,commond,duration,startTime,endTime);
                }
            }

            @Override
            public void onNext(BaseResponse response) {
                // Only error code 0 counts as stored. Any other code, or a null response, triggers
                // a retry until retry reaches 2, and after that only the error message is logged.
                if (null != response && response.getErrCode().equals("0")) {
                    Log.i(TAG, "onNext --- commitTimeSuccess" + (response == null));
                } else {
                    if (retry<2)
                    {
                        int rc=retry+1;
                        commitMassageTime(rc,subProgramName,commond,duration,startTime,endTime);
                    }else{

                    Log.i(TAG, "onError --- commitMassageTime==" + (response != null ? response.getErrMsg() : null));
                    }
                }
            }
        });
    }

}
