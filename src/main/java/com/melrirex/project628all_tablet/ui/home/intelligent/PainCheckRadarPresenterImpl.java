/*
 * Builds a pain report from the last check results and posts it to the server to get a
 * personalised massage program code, passing the outcome back to the view. The constructor reads
 * the device type code and the stored serial number once. newIntelligent then collects the four
 * body-part levels, the fatigue index and the chair's pain-check index into an EvaluationEvent and
 * sends it through RetrofitManager. An error, an empty response or empty data leads to
 * newIntelligentFailure; otherwise the response data, read as a String, goes to
 * newIntelligentSuccess.
 */
package com.melrirex.project628all_tablet.ui.home.intelligent;

import android.content.Context;
import android.util.Log;

import com.melrirex.project628all_tablet.bean.BaseResponse;
import com.melrirex.project628all_tablet.bean.event.EvaluationEvent;
import com.melrirex.project628all_tablet.ble.MassageArmchair;
import com.melrirex.project628all_tablet.manager.DataManager;
import com.melrirex.project628all_tablet.network.RetrofitManager;
import com.melrirex.project628all_tablet.util.PreferenceUtil;
import com.melrirex.project628all_tablet.util.ProjectSPUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class PainCheckRadarPresenterImpl {
    private static final String TAG = "PainCheckRadarPresenter";

    //视图层
    private IPainCheckRadarView iView;
    private Context mContext;

    /**
     * Read once in the constructor and sent as the event's type code.
     */
    private String typeCode;
    private String serialNo;

    public PainCheckRadarPresenterImpl(Context context, IPainCheckRadarView iView) {
        this.mContext = context;
        this.iView = iView;

        PreferenceUtil preference = PreferenceUtil.newInstance(context);

        typeCode = ProjectSPUtils.getTypeCode();
        // Falls back to the empty string when no serial number has been saved; the value is sent
        // in the pain report.
        serialNo = preference.getStringValue("device_serial_no", "");

        Log.i(TAG, "PainCheckRadarPresenterImpl --- typeCode = " + typeCode);
        Log.i(TAG, "PainCheckRadarPresenterImpl --- serialNo = " + serialNo);
    }

    /**
     * 智能评估生成专属的按摩程序
     */
    public void newIntelligent(MassageArmchair massageArmchair) {
        Log.i(TAG, "newIntelligent --- 智能评估生成专属的按摩程序: massageArmchair = " + massageArmchair);

        int lastresultNeck = DataManager.getInstance().getLastresultNeck();
        int lastresultShoulder = DataManager.getInstance().getLastresultShoulder();
        int lastresultBack = DataManager.getInstance().getLastresultBack();
        int lastresultWaist = DataManager.getInstance().getLastresultWaist();
        // The overall pain index comes from the chair object, while the other values come from
        // DataManager.
        int painCheckIndex = massageArmchair.getPainCheckIndex();
        int fatigueIndex = DataManager.getInstance().getLastFatigueIndex();

        /**
         * 颈部
         */
        EvaluationEvent.PainReportBean.PainListBean partBean = new EvaluationEvent.PainReportBean.PainListBean();
        // Part ids 11, 12, 14 and 15 are sent for neck, shoulder blade, back and waist; id 13 is
        // not used here.
        partBean.setPartId(11);//颈部id
        // painIndex and painCheckResult both carry the same stored level for each part.
        partBean.setPainIndex(lastresultNeck);//疼痛等级
        partBean.setPartName("颈部");
        partBean.setPainCheckResult(lastresultNeck);//疼痛等级
        /**
         * 肩胛骨
         */
        EvaluationEvent.PainReportBean.PainListBean shoulderbean = new EvaluationEvent.PainReportBean.PainListBean();
        shoulderbean.setPartId(12);//肩胛骨id
        shoulderbean.setPainIndex(lastresultShoulder);//疼痛等级
        shoulderbean.setPartName("肩胛骨");
        shoulderbean.setPainCheckResult(lastresultShoulder);//疼痛等级
        /**
         * 背部
         */
        EvaluationEvent.PainReportBean.PainListBean backBean = new EvaluationEvent.PainReportBean.PainListBean();
        backBean.setPartId(14);//背部id
        backBean.setPainIndex(lastresultBack);//疼痛等级
        backBean.setPartName("背部");
        backBean.setPainCheckResult(lastresultBack);//疼痛等级
        /**
         * 腰部
         */
        EvaluationEvent.PainReportBean.PainListBean waistBean = new EvaluationEvent.PainReportBean.PainListBean();
        waistBean.setPartId(15);//腰部id
        waistBean.setPainIndex(lastresultWaist);//疼痛等级
        waistBean.setPartName("腰部");
        waistBean.setPainCheckResult(lastresultWaist);//疼痛等级

        // The list is sent in the order neck, shoulder blade, back, waist.
        List<EvaluationEvent.PainReportBean.PainListBean> PainlistBean = new ArrayList<>();
        PainlistBean.add(partBean);//颈部
        PainlistBean.add(shoulderbean);//肩胛骨
        PainlistBean.add(backBean);//背部
        PainlistBean.add(waistBean);//腰部

        EvaluationEvent.PainReportBean painReportBean = new EvaluationEvent.PainReportBean();
        painReportBean.setFatigueResult(fatigueIndex);
        painReportBean.setPainResult(painCheckIndex);
        painReportBean.setPainList(PainlistBean);
        painReportBean.setSerialNo(serialNo);
        painReportBean.setType(1);
        painReportBean.setRemark("酸痛");

        EvaluationEvent evaluationEvent = new EvaluationEvent();
        evaluationEvent.setTypeCode(typeCode);
        evaluationEvent.setPainReport(painReportBean);
        // No health report is attached; only the pain report is sent.
        evaluationEvent.setHealthReport(null);

        Log.i(TAG, "newIntelligent --- evaluationEvent = " + evaluationEvent);
        // The request is asynchronous: newIntelligent returns at once, and the result arrives
        // through the Subscriber callbacks below.
        RetrofitManager.getInstance(mContext).newIntelligent(evaluationEvent, new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {
                Log.i(TAG, "onCompleted --- newIntelligent");
            }

            @Override
            public void onError(Throwable e) {
                Log.i(TAG, "onError --- newIntelligent");
                // Any request error leads the view down its failure path, which in the activity
                // means the default program code.
                iView.newIntelligentFailure();
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                Log.i(TAG, "onNext --- newIntelligent");

                // A missing response or missing data counts as failure; otherwise the data is cast
                // to the program code string, which the activity then sends with 00 appended.
                if (baseResponse == null || baseResponse.getData() == null) {
                    iView.newIntelligentFailure();
                } else {
                    Log.i(TAG, "onNext --- baseResponse.getData() = " + baseResponse.getData());
                    iView.newIntelligentSuccess((String) baseResponse.getData());
                }
            }
        });
    }
}
