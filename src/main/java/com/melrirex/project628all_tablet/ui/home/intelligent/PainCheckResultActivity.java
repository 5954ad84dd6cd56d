/*
 * Shows the results of the last pain check: pain-level images for neck, shoulder, back and waist,
 * the oxygen and pulse values, and the fatigue index as text, colour and icon, all read from
 * DataManager. On init it closes the earlier pain-check screens and registers for close notices.
 * Outside health evaluation mode it starts a 15-second countdown on a prompt; when the countdown
 * ends, or the prompt is tapped, intelligentExclusive opens PainCheckRadarActivity. doClose sets
 * isFinish, which stops any later navigation. onDestroy unregisters the observer and cancels the
 * timer.
 */
package com.melrirex.project628all_tablet.ui.home.intelligent;

import android.content.res.Resources;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.app.AppManager;
import com.melrirex.project628all_tablet.ble.MassageArmchair;
import com.melrirex.project628all_tablet.manager.DataManager;
import com.melrirex.project628all_tablet.observer.NoticeCloseObserver;
import com.melrirex.project628all_tablet.ui.base.BaseActivity;
import com.melrirex.project628all_tablet.ui.base.BaseMassageActivity;
import com.melrirex.project628all_tablet.util.AppUtil;

/*************************************
 * 功能描述：人体疼痛点界面
 *************************************/
public class PainCheckResultActivity extends BaseMassageActivity implements View.OnClickListener, NoticeCloseObserver.OnCloseListener {
    private static final String TAG = "PainCheckResultActivity";
    private ImageView ivResultNeck, ivResultShoulderIn, ivResultShoulderOutLeft, ivResultShoulderOutRight, ivResultShoulder, ivResultBack, ivResultWaist;
    private TextView tvOxygen, tvPulseRate, tvFatigueResult, tvNewIntelligent;
    private ImageView ivFatigueResult;
    /**
     * Set only by doClose; once true, the timer's onFinish and intelligentExclusive no longer
     * navigate.
     */
    private boolean isFinish;
    /**
     * Created only outside health evaluation mode and set back to null by cancelTimer.
     */
    private CountDownTimer countDownTimer;
    /**
     * Set to true at most once per instance, by uploadData.
     */
    private boolean isUpload = false;

    @Override
    public int setLayoutId() {
        return R.layout.activity_pain_check_result;
    }


    @Override
    public void initView(int paramsLayoutId) {
        super.initView(paramsLayoutId);
        NoticeCloseObserver.getInstance().registerObserver(this);
        // Closes the preparation and measuring screens through AppManager before the results are
        // shown.
        AppManager.getInstance().finishActivity(PainCheckPrepareActivity.class);
        AppManager.getInstance().finishActivity(PainCheckActivity.class);
        Resources resources = getResources();
        ivResultNeck = findViewById(R.id.iv_result_neck);
        ivResultShoulderIn = findViewById(R.id.iv_result_shoulder_in);
        ivResultShoulderOutLeft = findViewById(R.id.iv_result_shoulder_out_left);
        ivResultShoulderOutRight = findViewById(R.id.iv_result_shoulder_out_right);
        ivResultShoulder = findViewById(R.id.iv_result_shoulder);
        ivResultBack = findViewById(R.id.iv_result_back);
        ivResultWaist = findViewById(R.id.iv_result_waist);

        tvOxygen = findViewById(R.id.tv_check_oxygen_value);
        tvPulseRate = findViewById(R.id.tv_check_pulse_value);


        tvFatigueResult = findViewById(R.id.tv_result_fatigue);
        ivFatigueResult = findViewById(R.id.iv_result_fatigue);

        Log.i(TAG, "initView --- isHealthEvaluation = " + BaseActivity.isHealthEvaluation());

        // The second tip shows by default and is hidden again below when the countdown prompt
        // takes its place.
        findViewById(R.id.tips2).setVisibility(View.VISIBLE);

        if (!BaseActivity.isHealthEvaluation()) {
            final String newProgram = getString(R.string.intelligent_exclusive);
            tvNewIntelligent = findViewById(R.id.tv_intelligent_exclusive);
            tvNewIntelligent.setText(String.format(resources.getString(R.string.intelligent_exclusive_default), newProgram));
            tvNewIntelligent.setVisibility(View.VISIBLE);
            findViewById(R.id.tips2).setVisibility(View.GONE);
            tvNewIntelligent.setOnClickListener(this);
            // The null check means the timer is built once per instance unless cancelTimer has
            // cleared it.
            if (countDownTimer == null)
                countDownTimer = new CountDownTimer(15 * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Whole seconds left come from integer division, so 9 400 ms left shows 9.
                        tvNewIntelligent.setText(String.format(resources.getString(R.string.intelligent_exclusive_ing), newProgram, String.valueOf((int) (millisUntilFinished / 1000))));
                    }

                    @Override
                    public void onFinish() {
                        // Skips navigation if a close notice has already arrived.
                        if (!isFinish) {
                            Log.i(TAG, "initView --- onFinish");
                            intelligentExclusive();
                        }
                    }
                };
            countDownTimer.start();
        }

        // isFinish is still false here unless doClose ran first, so the results are normally
        // filled in on every init.
        if (!isFinish) {
            initData();
            uploadData();
        }
    }

    /**
     * Fills every result view from the values DataManager holds for the last check.
     */
    private void initData() {
        MassageArmchair massageArmchair = MassageArmchair.getInstance();

        //测量结果
        int resultNeck = DataManager.getInstance().getLastresultNeck();
        int resultShoulder = DataManager.getInstance().getLastresultShoulder();
        int resultBack = DataManager.getInstance().getLastresultBack();
        int resultWaist = DataManager.getInstance().getLastresultWaist();
        int oxygenValue = DataManager.getInstance().getLastOxygenValue();
        String oxygenState = AppUtil.getLastOxygenState(PainCheckResultActivity.this, oxygenValue);
        int pulseValue = DataManager.getInstance().getLastPulseValue();
        String pulseRateResult = AppUtil.getLastPulseRateStat(PainCheckResultActivity.this, pulseValue);

        //疲劳指数
        int fatigueIndex = DataManager.getInstance().getLastFatigueIndex();
        String fatigueIndexState = AppUtil.getFatigueValue(PainCheckResultActivity.this, fatigueIndex);


        Log.e(TAG, "initData ---血氧饱和度值：lastOxygenValue = " + oxygenValue);
        Log.e(TAG, "initData ---血氧饱和度状态：lastOxygenState = " + oxygenState);
        Log.e(TAG, "initData ---脉率值：lastPulseValue = " + pulseValue);
        Log.e(TAG, "initData ---脉率状态：pulseRateResult = " + pulseRateResult);
        Log.e(TAG, "initData ---疲劳指数：fatigueIndex = " + fatigueIndex);
        Log.e(TAG, "initData ---疲劳指数：fatigueIndexState = " + fatigueIndexState);

        // Rows 0 to 6 match the seven result views, and the pain level picks the column. The
        // shoulder level drives rows 1 to 3, and the back level drives rows 4 and 5. Each level
        // must be a valid column index for its row.
        int[][] painPoints = AppUtil.getPainPoints();

        ivResultNeck.setImageResource(painPoints[0][resultNeck]);
        ivResultShoulderIn.setImageResource(painPoints[1][resultShoulder]);
        ivResultShoulderOutLeft.setImageResource(painPoints[2][resultShoulder]);
        ivResultShoulderOutRight.setImageResource(painPoints[3][resultShoulder]);
        ivResultShoulder.setImageResource(painPoints[4][resultBack]);
        ivResultBack.setImageResource(painPoints[5][resultBack]);
        ivResultWaist.setImageResource(painPoints[6][resultWaist]);

        // A zero value counts as no reading and leaves the layout's default text in place. The
        // pulse check below works the same way.
        if (oxygenValue != 0) {
            tvOxygen.setText(String.valueOf(oxygenValue));
        }

        if (pulseValue != 0) {
            tvPulseRate.setText(String.valueOf(pulseValue));
        }

        int fatigueColor = AppUtil.getFatigueColor(PainCheckResultActivity.this, fatigueIndex);

        int fatigueResource = AppUtil.getFatigueResource(fatigueIndex);

        Log.i(TAG, "initData --- fatigueColor = " + fatigueColor);
        Log.i(TAG, "initData --- fatigueId = " + (fatigueResource));
        tvFatigueResult.setText(fatigueIndexState);
        tvFatigueResult.setTextColor(fatigueColor);
        // AppUtil.getFatigueResource returns -1 when there is no icon, so the image is cleared
        // rather than given an invalid resource id.
        if (-1 == fatigueResource) {
            ivFatigueResult.setImageDrawable(null);
        } else {
            ivFatigueResult.setImageResource(fatigueResource);
        }

    }


    private void uploadData() {
        boolean isNull = false;
        MassageArmchair massageArmchair = MassageArmchair.getInstance();
        //测量结果
        int resultNeck = DataManager.getInstance().getLastresultNeck();
        int resultShoulder = DataManager.getInstance().getLastresultShoulder();
        int resultBack = DataManager.getInstance().getLastresultBack();
        int resultWaist = DataManager.getInstance().getLastresultWaist();
        int fatigueIndex = DataManager.getInstance().getLastFatigueIndex();
        int oxygenValue = DataManager.getInstance().getLastOxygenValue();
        int pulseValue = DataManager.getInstance().getLastPulseValue();
        // Treated as empty when all four pain levels are zero.
        if (resultNeck == 0 && resultShoulder == 0 && resultBack == 0 && resultWaist == 0)
            isNull = true;
        Log.i(TAG, "showPainCheckResultFragment --- isNull = " + isNull);
        // The flag flips only when both oxygen and pulse are non-zero and at least one pain level
        // is non-zero.
        if (!isUpload && oxygenValue != 0 && pulseValue != 0 && !isNull)
            isUpload = true;
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NoticeCloseObserver.getInstance().removeObserver(this);
        cancelTimer();
    }

    /**
     * Nulls the field after cancelling, so repeated calls, such as from intelligentExclusive and
     * then onDestroy, do nothing.
     */
    public void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private void intelligentExclusive() {
        // Both guards stop a closing activity from opening the radar screen.
        if (isFinishing())
            return;
        if (isFinish)
            return;
        // Cancels first so the countdown cannot fire onFinish a second time after a tap.
        cancelTimer();
        AppManager.getInstance().finishActivity(PainCheckPrepareActivity.class);
        AppManager.getInstance().finishActivity(PainCheckActivity.class);
        AppManager.getInstance().finishActivity(PainCheckResultActivity.class);
        AppUtil.toActivity(PainCheckResultActivity.this, PainCheckRadarActivity.class);
    }

    @Override
    public void doClose() {
        Log.e("testResult2", "doClose ");
        isFinish = true;
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_intelligent_exclusive:
                // Drops the click when AppUtil.isNormalClick returns false.
                if (!AppUtil.isNormalClick()) return;
                intelligentExclusive();
                break;
        }
    }
}
