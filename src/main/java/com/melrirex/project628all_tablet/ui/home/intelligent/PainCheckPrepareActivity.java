/*
 * Shows the pain and blood-oxygen check preparation screen and waits for the chair to report that
 * the check has begun. The first time armchairStateChange reads acheOxygenDetection == 1 from
 * MassageArmchair, it clears the intelligent name, the command and the stored pain-check data,
 * then starts a five-second countdown. When the countdown finishes, the flag
 * needtoPainCheckPrepareActivity is set, the pain-check data is cleared again, this screen closes
 * and PainCheckActivity opens. onStart repeats that jump if the flag is already set. The timer is
 * static, is cancelled before every start and is cancelled in onDestroy.
 */
package com.melrirex.project628all_tablet.ui.home.intelligent;

import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.app.AppManager;
import com.melrirex.project628all_tablet.ble.BleHelper;
import com.melrirex.project628all_tablet.ble.MassageArmchair;
import com.melrirex.project628all_tablet.ui.base.BaseMassageActivity;
import com.melrirex.project628all_tablet.ui.home.check.ShoulderCheckActivity;
import com.melrirex.project628all_tablet.util.AppUtil;

/**
 * 本地：酸痛血氧检测准备界面
 * 备注：收到酸痛血氧检测开始后5S倒计时，倒计时结束再跳转到酸痛血氧检测界面
 */
public class PainCheckPrepareActivity extends BaseMassageActivity {
    private static final String TAG = "PainCheckPrepare";

    @Override
    public int setLayoutId() {
        return R.layout.activity_pain_check_prepare;
    }

    /**
     * Set to true only in the timer's onFinish. initView puts it back to false, so a newly created
     * screen does not jump straight away.
     */
    boolean needtoPainCheckPrepareActivity = false;//true:倒计时已结束，界面再次可见时跳转到酸痛血氧检测界面
    @Override
    public void initView(int savedInstanceState) {
        super.initView(savedInstanceState);
        needtoPainCheckPrepareActivity = false;
        // Resetting acheCheck means this instance reacts again to the next detection == 1 report.
        acheCheck = false;

        ImageView one = findViewById(R.id.iv_prepare);
        ImageView two = findViewById(R.id.iv_two);
        ImageView three = findViewById(R.id.iv_three);
        ImageView four = findViewById(R.id.iv_four);
        ImageView one2 = findViewById(R.id.iv_prepare2);
        ImageView two2 = findViewById(R.id.iv_two2);
        ImageView three2 = findViewById(R.id.iv_three2);
        ImageView four2 = findViewById(R.id.iv_four2);
        TextView notice = findViewById(R.id.notice);
        // Shows the first image set and hides the second, so the page always opens in its
        // preparation state.
        one.setVisibility(View.VISIBLE);
        two.setVisibility(View.VISIBLE);
        three.setVisibility(View.VISIBLE);
        four.setVisibility(View.VISIBLE);
        one2.setVisibility(View.GONE);
        two2.setVisibility(View.GONE);
        three2.setVisibility(View.GONE);
        four2.setVisibility(View.GONE);
        notice.setText(getResources().getString(R.string.intelligent_prepare_content));

        // Asks AppManager to close the shoulder check and the other three pain-check screens, so
        // none of them stays open under a restarted check.
        AppManager instance = AppManager.getInstance();
        instance.finishActivity(ShoulderCheckActivity.class);
        instance.finishActivity(PainCheckActivity.class);
        instance.finishActivity(PainCheckResultActivity.class);
        instance.finishActivity(PainCheckRadarActivity.class);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // If the countdown already ended, showing the screen again goes straight on to the check
        // instead of staying on this page.
        if(needtoPainCheckPrepareActivity){
            toPainCheckPrepareActivity();
        }
    }

    /**
     * Static, so the countdown outlives the instance that started it, and the static cancelTimer
     * can stop it from anywhere.
     */
    static private CountDownTimer countDownTimer;
    void startTimer(){
        // Cancelling first means a second start restarts the five seconds instead of running two
        // timers side by side.
        cancelTimer();
        // Runs 5000 ms with 1000 ms ticks; onTick is empty, so only onFinish has any effect.
        countDownTimer = new CountDownTimer(5*1000, 1000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                needtoPainCheckPrepareActivity = true;
                toPainCheckPrepareActivity();
            }
        };
        countDownTimer.start();
    }
    void toPainCheckPrepareActivity(){//倒计时完毕跳转血氧检测界面
        // Clearing again here drops any pain-check data that arrived during the countdown, so the
        // check screen starts empty.
        BleHelper.getInstance(this).clearBlePainCheckBean();
        Log.i(TAG, "armchairStateChange --- 清空本地酸痛血氧检测相关参数 --- 2");
        AppManager instance = AppManager.getInstance();
        instance.finishActivity(PainCheckPrepareActivity.class);//关闭酸痛血氧检测准备界面
        AppUtil.toActivity(this, PainCheckActivity.class);
    }

    private boolean acheCheck = false;
    @Override
    public void armchairStateChange() {
        super.armchairStateChange();
        // Ignores state reports that arrive while this screen is closing, so no new countdown
        // starts.
        if(isFinishing()) return;
        //根据acheOxygenDetection来确定启动血氧检测倒计时
        int acheOxygenDetection = MassageArmchair.getInstance().getAcheOxygenDetection();
        Log.i(TAG, "armchairStateChange --- acheOxygenDetection = " + acheOxygenDetection);
        // acheCheck latches after the first report of 1, so repeated reports with the same value
        // do not restart the countdown. Only initView resets it.
        if(!acheCheck && acheOxygenDetection == 1){//启动酸痛血氧检测
            acheCheck = true;
            startTimer();//倒计时结束后转入酸痛血氧检测界面
            BleHelper.setIntelligentName("");//智能名称
            BleHelper.setIntelligentCommand("");//智能指令
            BleHelper.getInstance(this).clearBlePainCheckBean();
            Log.i(TAG, "armchairStateChange --- 清空本地酸痛血氧检测相关参数 --- 1");
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.e("onDestroy");
        // Cancels the shared timer, so a screen destroyed during the countdown never opens
        // PainCheckActivity.
        cancelTimer();
    }

    public static void cancelTimer() {
        if(countDownTimer != null){
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

}
