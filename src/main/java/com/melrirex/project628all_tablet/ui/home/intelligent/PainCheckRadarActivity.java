/*
 * Shows the last pain, blood-oxygen, pulse and fatigue results while a spinner turns, then asks
 * the presenter for a personalised program and opens the massage screen. initView fills the views
 * from DataManager, starts a 5-second countdown whose end sends the presenter request, and
 * schedules a 15-second fallback on finishHandler. The presenter answers through
 * newIntelligentSuccess or newIntelligentFailure, and the chair can also answer over Bluetooth
 * through showIntelligentMassage; the toMassage flag lets only the first of these paths navigate.
 * isFinish, set on destroy or on a close notice, makes late presenter answers return without doing
 * anything.
 */
package com.melrirex.project628all_tablet.ui.home.intelligent;

import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.app.AppManager;
import com.melrirex.project628all_tablet.ble.BleCallback;
import com.melrirex.project628all_tablet.ble.BleHelper;
import com.melrirex.project628all_tablet.ble.MassageArmchair;
import com.melrirex.project628all_tablet.manager.DataManager;
import com.melrirex.project628all_tablet.observer.NoticeCloseObserver;
import com.melrirex.project628all_tablet.ui.base.BaseMassageActivity;
import com.melrirex.project628all_tablet.util.AppUtil;
import com.melrirex.project628all_tablet.widget.RadarResultView;

public class PainCheckRadarActivity extends BaseMassageActivity implements IPainCheckRadarView, BleCallback.BleIntelligentMassage, NoticeCloseObserver.OnCloseListener {
    private static final String TAG = "PainCheckRadarActivity";

    private PainCheckRadarPresenterImpl presenter;

    private ImageView ivResultNeck, ivResultShoulderIn, ivResultShoulderOutLeft, ivResultShoulderOutRight, ivResultShoulder, ivResultBack, ivResultWaist;
    private RadarResultView radarResultView;
    private TextView tvOxygen, tvPulseRate;
    private ImageView ivFatigueResult;

    /**
     * Set by the first navigation to the massage screen; toPainCheckRadar and
     * showIntelligentMassage both check it, so the command is sent and the screen opened at most
     * once.
     */
    private boolean toMassage;

    /**
     * Created lazily by countDown and nulled by cancelTimer, so a later countDown call would build
     * a fresh timer.
     */
    private CountDownTimer mCountDownTimer;

    /**
     * True once the activity is destroyed or closed by notice; presenter callbacks arriving
     * afterwards return early.
     */
    private boolean isFinish = false;
    /**
     * Set when the countdown finishes; the 15-second fallback does nothing once it is true.
     */
    private boolean isSuccess = false;
    /**
     * In this class only the fallback runnable is posted on it, so clearing all its callbacks with
     * null cancels just that fallback.
     */
    private Handler finishHandler;

    @Override
    public int setLayoutId() {
        return R.layout.activity_pain_check_radar;
    }

    @Override
    public void initView(int savedInstanceState) {
        super.initView(savedInstanceState);
        // Registered so doClose runs on a close notice; removed again in onDestroy.
        NoticeCloseObserver.getInstance().registerObserver(this);

        AppManager instance = AppManager.getInstance();
        // Closes the earlier pain-check screens through AppManager before this one takes over.
        instance.finishActivity(PainCheckPrepareActivity.class);
        instance.finishActivity(PainCheckActivity.class);
        instance.finishActivity(PainCheckResultActivity.class);

        Log.i(TAG, "initView --- massageArmchair = " + MassageArmchair.getInstance());

        // The activity is passed both as the Context and as the view that receives the request
        // result.
        presenter = new PainCheckRadarPresenterImpl(this, this);

        //人体部位及疾病
        ivResultNeck = findViewById(R.id.iv_result_neck);//颈部
        ivResultShoulderIn = findViewById(R.id.iv_result_shoulder_in);//肩背骨
        ivResultShoulderOutLeft = findViewById(R.id.iv_result_shoulder_out_left);//肩后部
        ivResultShoulderOutRight = findViewById(R.id.iv_result_shoulder_out_right);//肩后部
        ivResultShoulder = findViewById(R.id.iv_result_shoulder);//肩部
        ivResultBack = findViewById(R.id.iv_result_back);//背部
        ivResultWaist = findViewById(R.id.iv_result_waist);//腰部
        radarResultView = findViewById(R.id.radar_result_view);
        radarResultView.setNeedBg(true);
        //血氧
        tvOxygen = findViewById(R.id.tv_check_oxygen_value);
        //脉率
        tvPulseRate = findViewById(R.id.tv_check_pulse_value);
        //疲劳
        ivFatigueResult = findViewById(R.id.tv_result_fatigue);
        //加载动画：围绕自身中心旋转
        ImageView ivLoading = findViewById(R.id.iv_loading1);
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(1000);//动画时间
        // 5000 repeats of a 1000 ms turn give roughly 5000 seconds of spinning.
        rotateAnimation.setRepeatCount(5000);//设置重复次数
        rotateAnimation.setRepeatMode(-1);
        rotateAnimation.setInterpolator(new LinearInterpolator());//匀速
        rotateAnimation.startNow();
        ivLoading.setAnimation(rotateAnimation);

        // The views must be bound above before initData writes into them.
        initData();

        // Starts the 5-second wait after which the program request is sent.
        countDown();

        //200ms后通知检测数据完成
        LiveEventBus.get("BUS_DATA_CHECK_FINISH", Integer.class).postDelay(1, 200);

        // Created on the calling thread's looper; it must exist before handlerintelligentExclusive
        // posts to it and before the countdown's onFinish clears it.
        finishHandler = new Handler();
        // 15 * 1000 = 15000 ms, so the fallback is due well after the 5000 ms countdown ends.
        handlerintelligentExclusive(15 * 1000);

        //蓝牙智能按摩监听
        BleHelper.getInstance(this).setBleIntelligentMassage(this);
    }

    /**
     * A 5000 ms timer with 1000 ms ticks; the ticks are ignored and only onFinish has an effect.
     */
    private void countDown() {
        if (mCountDownTimer == null) {
            mCountDownTimer = new CountDownTimer(5000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    Log.i(TAG, "initView --- onFinish");
                    intelligentExclusive();

                    // Drops the pending 15-second fallback now that the request has been sent;
                    // isSuccess also blocks it if it were still queued.
                    finishHandler.removeCallbacksAndMessages(null);
                    isSuccess = true;
                }
            };
        }
        mCountDownTimer.start();
    }

    /**
     * The four stored pain levels are used as column indexes into AppUtil.getPainPoints(), so each
     * must lie within that table's row length.
     */
    private void initData() {
        MassageArmchair.getInstance();

        int lastresultNeck = DataManager.getInstance().getLastresultNeck();
        int lastresultShoulder = DataManager.getInstance().getLastresultShoulder();
        int lastresultBack = DataManager.getInstance().getLastresultBack();
        int lastresultWaist = DataManager.getInstance().getLastresultWaist();

        int lastOxygenValue = DataManager.getInstance().getLastOxygenValue();
        // The state strings here are only logged, not shown.
        String lastOxygenState = AppUtil.getLastOxygenState(this, lastOxygenValue);

        int lastPulseValue = DataManager.getInstance().getLastPulseValue();
        String lastPulseRateStat = AppUtil.getLastPulseRateStat(this, lastPulseValue);

        int lastFatigueIndex = DataManager.getInstance().getLastFatigueIndex();
        String fatigueIndexState = AppUtil.getFatigueValue(this, lastFatigueIndex);

        Log.i(TAG, "initData ---血氧饱和度值：lastOxygenValue = " + lastOxygenValue);
        Log.i(TAG, "initData ---血氧饱和度状态：lastOxygenState = " + lastOxygenState);
        Log.i(TAG, "initData ---脉率值：lastPulseValue = " + lastPulseValue);
        Log.i(TAG, "initData ---脉率状态：pulseRateResult = " + lastPulseRateStat);
        Log.i(TAG, "initData ---疲劳指数：fatigueIndexState = " + fatigueIndexState);

        int[][] painPoints = AppUtil.getPainPoints();

        //部位数据赋值
        ivResultNeck.setImageResource(painPoints[0][lastresultNeck]);
        // Rows 1 to 3 all use the shoulder level and rows 4 and 5 the back level, so four values
        // drive seven images; shoulder level 2, for example, picks painPoints[1][2], [2][2] and
        // [3][2].
        ivResultShoulderIn.setImageResource(painPoints[1][lastresultShoulder]);
        ivResultShoulderOutLeft.setImageResource(painPoints[2][lastresultShoulder]);
        ivResultShoulderOutRight.setImageResource(painPoints[3][lastresultShoulder]);
        ivResultShoulder.setImageResource(painPoints[4][lastresultBack]);
        ivResultBack.setImageResource(painPoints[5][lastresultBack]);
        ivResultWaist.setImageResource(painPoints[6][lastresultWaist]);
        radarResultView.setData(AppUtil.getRadarData(this));

        //血氧
        if (lastOxygenValue != 0) {
            // A value of 0 counts as no reading, so the layout's own text stays in place.
            tvOxygen.setText(String.valueOf(lastOxygenValue));
        }

        //脉率
        if (lastPulseValue != 0) {
            tvPulseRate.setText(String.valueOf(lastPulseValue));
        }

        //疲劳
        int fatigueId = getFatigueResource(lastFatigueIndex);
        Log.i(TAG, "initData --- fatigueId = " + fatigueId);
        // -1 from getFatigueResource means an index outside 0 to 3, and the image is then cleared.
        if (-1 == fatigueId) {
            ivFatigueResult.setImageDrawable(null);
        } else {
            ivFatigueResult.setImageResource(fatigueId);
        }
    }

    /**
     * 智能评估生成专属的按摩程序
     */
    private void intelligentExclusive() {
        // The presenter reads the chair's pain-check index and DataManager's results and answers
        // asynchronously through newIntelligentSuccess or newIntelligentFailure.
        MassageArmchair massageArmchair = MassageArmchair.getInstance();
        presenter.newIntelligent(massageArmchair);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // On returning to this screen, if the chair's current program is already the one named
        // 智能按摩, the timer and fallback are stopped and navigation goes ahead with the default code
        // A000.
        String programName = MassageArmchair.getInstance().getProgram().getName();

        if (programName.equals("智能按摩")) {
            cancelTimer();
            finishHandler.removeCallbacksAndMessages(null);

            toPainCheckRadar("A000");
        }
    }

    /**
     * Posts a one-shot fallback after mis milliseconds: if the countdown has not finished and the
     * chair's program name differs from 智能按摩, navigation goes ahead with the default code A000.
     */
    void handlerintelligentExclusive(int mis) {
        finishHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isSuccess) {
                    String programName = MassageArmchair.getInstance().getProgram().getName();

                    if (!programName.equals("智能按摩")) {
                        toPainCheckRadar("A000");
                    }
                }
            }
        }, mis);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Set so that a presenter answer arriving after destruction is ignored.
        isFinish = true;

        NoticeCloseObserver.getInstance().removeObserver(this);
        BleHelper.getInstance(this).setBleIntelligentMassage(null);

        cancelTimer();
        // finishHandler is assigned only in initView, so it is null if that never ran.
        if (finishHandler != null) {
            finishHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Stops the countdown before onFinish can send the request, and nulls it so countDown can
     * build a new one.
     */
    public void cancelTimer() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    //智能评估生成专属的按摩程序：成功
    @Override
    public void newIntelligentSuccess(String resultCode) {
        // isFinish is set in onDestroy and doClose, so a network answer landing after the screen
        // closed is dropped.
        if (isFinish) {
            return;
        }

        Log.i(TAG, "newIntelligentSuccess --- resultCode = " + resultCode);
        BleHelper.setIntelligentCommand(resultCode);

        toPainCheckRadar(resultCode);
    }

    //智能评估生成专属的按摩程序：失败
    @Override
    public void newIntelligentFailure() {
        if (isFinish) {
            return;
        }

        Log.i(TAG, "newIntelligentFailure --- 智能评估生成专属的按摩程序失败");

        // The default code A000 is used when the server produced no program.
        toPainCheckRadar("A000");
    }

    private void toPainCheckRadar(String command) {
        // Shared with showIntelligentMassage: whichever runs first navigates, and later calls
        // return here.
        if (toMassage) {
            return;
        }
        toMassage = true;
        Log.i(TAG, "toPainCheckRadar --- command = " + command);
        // Two zero characters are appended before sending through the inherited
        // sendIntelligentCommand, so A000 goes out as A00000; the command stored in BleHelper
        // keeps the plain code.
        sendIntelligentCommand(command + "00");

        BleHelper.setIntelligentCommand(command);

        AppManager instance = AppManager.getInstance();
        instance.finishActivity(PainCheckPrepareActivity.class);
        instance.finishActivity(PainCheckActivity.class);
        instance.finishActivity(PainCheckResultActivity.class);
        // This activity is closed through AppManager as well, so the whole pain-check flow gives
        // way to the massage screen.
        instance.finishActivity(PainCheckRadarActivity.class);

        // Opens the massage screen for whatever program the chair currently reports.
        AppUtil.toMassageActivity(this, MassageArmchair.getInstance().getProgram());
    }

    //蓝牙回调：跳转到按摩页面（只跳转一次）
    @Override
    public void showIntelligentMassage() {
        // Same navigation as toPainCheckRadar, but this path sends no command.
        if (!toMassage) {
            toMassage = true;
            AppManager instance = AppManager.getInstance();
            instance.finishActivity(PainCheckPrepareActivity.class);
            instance.finishActivity(PainCheckActivity.class);
            instance.finishActivity(PainCheckResultActivity.class);
            instance.finishActivity(PainCheckRadarActivity.class);

            AppUtil.toMassageActivity(this, MassageArmchair.getInstance().getProgram());
        }
    }

    //关闭通知
    @Override
    public void doClose() {
        // isFinish is set before finish() so presenter answers arriving during teardown are
        // ignored.
        isFinish = true;
        finish();
    }

    //获取疲劳资源
    private int getFatigueResource(int value) {
        // Maps fatigue index 0 to 3 to its result icon, so 2 gives the moderate icon; any other
        // value returns -1, which initData treats as no icon.
        int fatigueId;
        switch (value) {
            case 0:
                fatigueId = R.mipmap.ic_fatigue_index_result_no;
                break;
            case 1:
                fatigueId = R.mipmap.ic_fatigue_index_result_mild;
                break;
            case 2:
                fatigueId = R.mipmap.ic_fatigue_index_result_moderate;
                break;
            case 3:
                fatigueId = R.mipmap.ic_fatigue_index_result_server;
                break;
            default:
                fatigueId = -1;
                break;
        }

        return fatigueId;
    }
}
