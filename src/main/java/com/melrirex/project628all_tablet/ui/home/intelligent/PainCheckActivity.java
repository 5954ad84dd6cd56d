/*
 * Runs the live pain and vital-sign check screen: it starts the progress bar, scan sweep, rotating
 * background and blinking icons, then turns each armchair state change into messages for a
 * main-thread handler that moves the progress by body region and shows electrode and handle
 * status. Oxygen and pulse readings are shown only when they change. When the armchair reports
 * pain results, everything is packed into one report and uploaded through the presenter. The
 * success or failure callback fills the last-shown values, and getDataComplete stores them in
 * DataManager and sets its upload-done flag, which the result screen waits for.
 */
package com.melrirex.project628all_tablet.ui.home.intelligent;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.LogUtils;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.app.AppManager;
import com.melrirex.project628all_tablet.bean.HealthAndPain;
import com.melrirex.project628all_tablet.bean.event.HealthAndPainEvent;
import com.melrirex.project628all_tablet.bean.event.HealthBloodOxygenEvent;
import com.melrirex.project628all_tablet.bean.event.HealthCheckItemDetailEvent;
import com.melrirex.project628all_tablet.bean.event.HealthCheckItemEvent;
import com.melrirex.project628all_tablet.bean.event.HealthCheckReportEvent;
import com.melrirex.project628all_tablet.bean.event.HealthPulseRateEvent;
import com.melrirex.project628all_tablet.bean.event.PainCheckDetailEvent;
import com.melrirex.project628all_tablet.bean.event.PainCheckReportEvent;
import com.melrirex.project628all_tablet.ble.BleCallback;
import com.melrirex.project628all_tablet.ble.BleHelper;
import com.melrirex.project628all_tablet.ble.MassageArmchair;
import com.melrirex.project628all_tablet.manager.DataManager;
import com.melrirex.project628all_tablet.observer.NoticeCloseObserver;
import com.melrirex.project628all_tablet.ui.base.BaseMassageActivity;
import com.melrirex.project628all_tablet.ui.home.HomeActivity;
import com.melrirex.project628all_tablet.util.AppUtil;
import com.melrirex.project628all_tablet.util.FatigueIndexUtils;
import com.melrirex.project628all_tablet.util.PreferenceUtil;
import com.melrirex.project628all_tablet.util.ProjectSPUtils;
import com.melrirex.project628all_tablet.widget.CirclePercentBar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Takes BLE pain-check callbacks, presenter view callbacks and close notices. Everything that
 * touches views is sent to BleHandler, so it runs on the main thread in the order the messages
 * were posted.
 */
public class PainCheckActivity extends BaseMassageActivity implements IPainCheckView, BleCallback.BlePainCheck,
        NoticeCloseObserver.OnCloseListener {

    private static final String TAG = "PainCheckActivity";

    /**
     * These three message codes share one switch with the armchair check-point codes 1, 2, 5 and 6
     * and with the reading codes 7 and 8, so a new code must not reuse any of them.
     */
    private static final int END = 10;//检测结束
    private static final int SHEET_STATE = 11;//电极片状态
    private static final int HANDLER_STATE = 12;//手柄状态

    private BleHandler bleHandler;//蓝牙handler
    private Animation translateAnimation;//屏幕扫描动画
    private Animation rotateAnimation;//血氧脉搏背景旋转动画
    /**
     * Set only by doClose. Once true, armchairStateChange and BleHandler ignore every later event,
     * so nothing touches the views while the screen closes.
     */
    private boolean isFinish;//是否关闭当前页面

    //配置数据
    private Resources mResources = null;
    /**
     * Makes sure the result screen is opened at most once, even though armchairStateChange keeps
     * firing after the finishing condition is met.
     */
    private boolean acheCheckFinish;//检测是否完成
    private CountDownTimer countDownTimer;//倒计时
    /**
     * The last oxygen value that was posted for display. It starts at 0, so a first reading of 0
     * is never shown.
     */
    private int oxygenValue = 0;
    private int pulseValue = 0;
    /**
     * Makes sure putCheckData runs at most once per screen instance, however often the armchair
     * reports pain results.
     */
    private boolean isUpload = false;

    //所有的控件
    private NumberProgressBar progressBar;//进度条
    private ImageView ivOxygen;//血氧
    private ImageView ivPulse;//脉搏
    private CirclePercentBar percentOxygen;//血氧百分比
    private CirclePercentBar percentPulse;//脉搏百分比
    private ImageView ivPointLeft;//左侧跳动的点
    private ImageView ivPointRight;//右侧跳动的点
    private ImageView ivCheckScan;//屏幕扫描动画
    private TextView tvOxygen;//血氧
    private TextView tvPulseRate;//脉率
    private TextView tvSheetState;//电极片
    private TextView tvHandleState;//手柄
    private PainCheckPresenterImpl presenter;


    //检测相关数据（存储处理保存）
    private HealthAndPainEvent healthAndPainEvent = new HealthAndPainEvent();
    private int lastOxygenValue;//血氧的值
    private String lastOxygenState;//血氧的状态
    private int lastPulseValue;//脉率的值
    private String lastPulseState;//脉率的状态
    private int fatigueIndex;//疲劳度值
    private String fatigueState;//疲劳度状态
    private TextView tvDebug;
    /**
     * Blink phase for the electrode label, not the sensor state. Each false report flips it, so
     * the label's alpha alternates between 1 and 0.5.
     */
    private boolean sheetState = true;
    private boolean handleState = true;
    /**
     * Counts consecutive armchair updates with the handle reported false. A single true update
     * resets it to 0.
     */
    private int handleStateFalseCount = 0;

    //进度条定时器
    private Timer mTimer;

    @Override
    public int setLayoutId() {
        return R.layout.activity_pain_check;
    }

    /**
     * Setup order matters: the presenter and handler exist before the heart-rate request and the
     * BLE callback are registered, so any answer has somewhere to go.
     */
    @Override
    public void initView(int layoutId) {
        super.initView(layoutId);
        // Removed again in onDestroy. While registered, doClose can end this screen from
        // elsewhere.
        NoticeCloseObserver.getInstance().registerObserver(this);
        // The preparation screen is closed as soon as the check starts, so going back does not
        // return to it.
        AppManager.getInstance().finishActivity(PainCheckPrepareActivity.class);

        mResources = getResources();
        bleHandler = new BleHandler(this);
        presenter = new PainCheckPresenterImpl(this, this);
        // The answer arrives in getHeartRateSuccess, which passes the heart-rate string to
        // sendHeartRateCommand.
        presenter.getHeartRate();

        //初始化控件
        ivCheckScan = findViewById(R.id.iv_check_scan);
        ivPointLeft = findViewById(R.id.iv_point_left);
        ivPointRight = findViewById(R.id.iv_point_right);
        //添加动画
        rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.intelligent_animation);
        LinearInterpolator interpolator = new LinearInterpolator();
        rotateAnimation.setInterpolator(interpolator);
        ImageView ivBg = findViewById(R.id.iv_oxygen_pulse_bg);
        ivBg.startAnimation(rotateAnimation);

        ivOxygen = findViewById(R.id.iv_oxygen);
        tvOxygen = findViewById(R.id.tv_check_oxygen_value);
        percentOxygen = findViewById(R.id.circle_percent_oxygen);

        ivPulse = findViewById(R.id.iv_pulse);
        tvPulseRate = findViewById(R.id.tv_check_pulse_value);
        percentPulse = findViewById(R.id.circle_percent_pulse);

        tvSheetState = findViewById(R.id.tv_sheet_state);
        tvHandleState = findViewById(R.id.tv_handle_state);

        progressBar = findViewById(R.id.check_progress_bar);

        // Clears the value texts and hides the two pulsing points until the first check point
        // arrives.
        resetState();
        startProgress();//启动进度条
        startAnimation();//启动扫描动画

        // A 5-minute timer ticking once a second, used only to blink the icons. Its onFinish only
        // logs.
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(5 * 60 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Whole seconds left. On even seconds oxygen is bright and pulse is dark, and
                    // on odd seconds the reverse. For example, at 299 s the pulse icon is bright.
                    int time = (int) (millisUntilFinished / 1000);
                    Log.i(TAG, "initView --- time = " + time);
                    // Ticks can still arrive while the activity is finishing. This check skips the
                    // icon changes then.
                    if (!isFinishing()) {
                        //交替闪烁血氧和脉搏图标
                        if (time % 2 == 0) {
                            ivOxygen.setImageResource(R.mipmap.ic_intelligent_oxygen_bright);
                            ivPulse.setImageResource(R.mipmap.ic_intelligent_pulse_dark);
                        } else {
                            ivOxygen.setImageResource(R.mipmap.ic_intelligent_oxygen_dark);
                            ivPulse.setImageResource(R.mipmap.ic_intelligent_pulse_bright);
                        }
                    }
                }

                @Override
                public void onFinish() {
                    Log.i(TAG, "initView --- onFinish");
                }
            }.start();
        }
        //注册酸痛检测回调
        BleHelper.getInstance(this).setBlePainCheck(this);
        // armchairStateChange appends to this view, and clears it once it holds more than 15
        // lines, so it never grows without limit.
        tvDebug = findViewById(R.id.tv_debug);
    }

    //设置进度条动画
    @SuppressLint("CheckResult")
    private void startProgress() {
        // Moves the bar from 0 to about 10 while no check point has arrived yet. The "neck"
        // message cancels this timer, so the bar then follows the armchair.
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on a background thread, so the bar is only changed on the UI
                // thread. The null check covers the handler having already cancelled the timer.
                runOnUiThread(() -> {
                    // Each tick adds 2 until the bar reaches 10, then one more tick adds 1 and
                    // cancels. Trace: 2, 4, 6, 8, 10, then 11 and stop, about 7.5 s at 1.5 s per
                    // tick.
                    progressBar.incrementProgressBy(1);
                    if (progressBar.getProgress() < 10) {
                        progressBar.incrementProgressBy(1);
                    } else {
                        if (mTimer != null) {
                            mTimer.cancel();
                            mTimer = null;
                        }
                    }
                });
            }
        }, 0, 1500);
    }

    /**
     * 设置屏幕的扫描动画
     */
    private void startAnimation() {
        //屏幕扫描动画
        translateAnimation = new TranslateAnimation(0, 0, 0, 750);
        // Moves the scan image 750 px down over 5 s, then jumps back to the top. A repeat count of
        // 40 means 41 runs, about 205 s in all.
        translateAnimation.setDuration(5 * 1000);
        translateAnimation.setRepeatCount(40);
        translateAnimation.setRepeatMode(Animation.RESTART);
        translateAnimation.startNow();
        ivCheckScan.setAnimation(translateAnimation);
    }

    /**
     * Empties the oxygen and pulse texts and hides the two points. BleHandler later fills the
     * texts and setAnimationDrawable shows the points again.
     */
    public void resetState() {
        setTextNull(tvOxygen);
        setTextNull(tvPulseRate);

        ivPointLeft.setVisibility(View.GONE);
        ivPointRight.setVisibility(View.GONE);
    }

    private void setTextNull(TextView textView) {
        if (textView != null) {
            textView.setText("");
        }
    }

    /**
     * Stops the scan, the rotation and the blink timer. The observer is removed so a later close
     * notice does not reach a destroyed screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        NoticeCloseObserver.getInstance().removeObserver(this);
        stopAnimation();
    }

    public void stopAnimation() {
        if (translateAnimation != null) {
            translateAnimation.cancel();
        }
        if (rotateAnimation != null) {
            rotateAnimation.cancel();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * White means OK and red means a fault. If mResources is null, the color is left as it is.
     */
    private void showState(TextView tvState, boolean state) {
        int color = android.R.color.white;
        if (mResources != null) {
            if (!state) {
                color = R.color.color_red;
            }
            tvState.setTextColor(mResources.getColor(color));
        }
    }

    @Override
    public void getHeartRateSuccess(String heartRate) {
        Log.i(TAG, "getHeartRateSuccess --- 获取心率信息成功 --- code = " + heartRate);
        sendHeartRateCommand(heartRate);
    }

    @Override
    public void getHeartRateFailure() {
        Log.i(TAG, "getHeartRateFailure --- 获取心率信息失败");
    }

    /**
     * Prefers the values returned by the server. A value of 0 or less is replaced by the
     * armchair's current reading. The fatigue index and its name are taken from the server as they
     * are.
     */
    @Override
    public void putCheckSuccess(HealthAndPain healthAndPainEvent) {
        LogUtils.e(TAG, "putCheckSuccess --- 上传检测数据成功 --- healthAndPain = " + healthAndPainEvent);
        //保存下次不用检测展示的值
        lastOxygenValue = Integer.valueOf(healthAndPainEvent.getOxygen());
        if (lastOxygenValue <= 0) {
            lastOxygenValue = MassageArmchair.getInstance().getOxygenValue();
        }
        lastOxygenState = AppUtil.getLastOxygenState(this, lastOxygenValue);
        lastPulseValue = Integer.valueOf(healthAndPainEvent.getRate());
        if (lastPulseValue <= 0) {
            lastPulseValue = MassageArmchair.getInstance().getPulseValue();
        }
        lastPulseState = AppUtil.getLastPulseRateStat(this, lastPulseValue);
        fatigueIndex = Integer.valueOf(healthAndPainEvent.getResult());
        fatigueState = healthAndPainEvent.getResultName();
    }

    /**
     * If the upload fails, the armchair's current readings are used. The fatigue index is worked
     * out locally from the report built in putCheckData, which replaced the empty report this
     * field started with.
     */
    @Override
    public void putCheckFailure() {
        LogUtils.e(TAG, "putCheckFailure --- 上传检测数据失败");
        MassageArmchair massageArmchair = MassageArmchair.getInstance();
        //保存下次不用检测展示的值
        lastOxygenValue = massageArmchair.getOxygenValue();
        lastOxygenState = AppUtil.getLastOxygenState(this, lastOxygenValue);
        lastPulseValue = massageArmchair.getPulseValue();
        lastPulseState = AppUtil.getLastPulseRateStat(this, lastPulseValue);
        fatigueIndex = new FatigueIndexUtils().getFatigued(healthAndPainEvent);
        fatigueState = AppUtil.getFatigueState(fatigueIndex);
    }

    /**
     * Copies the last values into DataManager. The upload-done flag is set last;
     * armchairStateChange needs it set (along with detection state 2) before it opens the result
     * screen.
     */
    @Override
    public void getDataComplete() {
        LogUtils.e(TAG, "getDataComplete ---setIsGetPain--- 上传检测数据后");
        MassageArmchair massageArmchair = MassageArmchair.getInstance();
        DataManager dataManager = DataManager.getInstance();
        if (!dataManager.isDetect()) {
            dataManager.setDetect(true);
        }
        DataManager.getInstance().setLastOxygenValue(lastOxygenValue);
        DataManager.getInstance().setLastPulseValue(lastPulseValue);
        DataManager.getInstance().setLastFatigueIndex(fatigueIndex);
        DataManager.getInstance().setLastresultNeck(massageArmchair.getResultNeck());
        DataManager.getInstance().setLastresultShoulder(massageArmchair.getResultShoulder());
        DataManager.getInstance().setLastresultBack(massageArmchair.getResultBack());
        DataManager.getInstance().setLastresultWaist(massageArmchair.getResultWaist());
        dataManager.setPutPainData(true);
    }

    /**
     * 根据检测部位移动左右两个跳动点的位置并启动帧动画
     */
    private void setAnimationDrawable(int position) {
        // Moves both points by changing their constraint biases. Codes 1, 2, 5 and 6 put the pair
        // lower on the figure in that order. Any other code leaves the positions unchanged but
        // still restarts the animation.
        ConstraintLayout.LayoutParams pointLeftParams = (ConstraintLayout.LayoutParams) ivPointLeft.getLayoutParams();
        ConstraintLayout.LayoutParams pointRightParams = (ConstraintLayout.LayoutParams) ivPointRight.getLayoutParams();
        switch (position) {
            case 1:
                pointLeftParams.horizontalBias = 0.45f;
                pointRightParams.horizontalBias = 0.55f;
                pointLeftParams.verticalBias = 0.200f;
                pointRightParams.verticalBias = 0.200f;
                break;
            case 2:
                pointLeftParams.horizontalBias = 0.43f;
                pointRightParams.horizontalBias = 0.57f;
                pointLeftParams.verticalBias = 0.450f;
                pointRightParams.verticalBias = 0.450f;
                break;
            case 5:
                pointLeftParams.horizontalBias = 0.43f;
                pointRightParams.horizontalBias = 0.57f;
                pointLeftParams.verticalBias = 0.610f;
                pointRightParams.verticalBias = 0.610f;
                break;
            case 6:
                pointLeftParams.horizontalBias = 0.43f;
                pointRightParams.horizontalBias = 0.57f;
                pointLeftParams.verticalBias = 0.78f;
                pointRightParams.verticalBias = 0.78f;
                break;
            default:
                break;
        }
        ivPointLeft.setLayoutParams(pointLeftParams);
        ivPointRight.setLayoutParams(pointRightParams);
        // Two separate drawables are built, because one AnimationDrawable shared by two views
        // would run a single frame state for both. Each cycle has four 300 ms frames, so a loop
        // takes 1.2 s.
        AnimationDrawable animationDrawableLeft = getAnimationDrawable();
        AnimationDrawable animationDrawableRight = getAnimationDrawable();
        animationDrawableLeft.start();//启动帧动画
        animationDrawableLeft.setOneShot(false);//设置为false循环动画 设置为true单次运行;
        animationDrawableRight.start();//启动帧动画
        animationDrawableRight.setOneShot(false);//设置为false循环动画 设置为true单次运行;
        ivPointLeft.setImageDrawable(animationDrawableLeft);
        ivPointRight.setImageDrawable(animationDrawableRight);
    }

    /**
     * A new drawable is built on every call, so each check-point message replaces the old frame
     * animations on both points.
     */
    private AnimationDrawable getAnimationDrawable() {
        //加载资源
        Resources resources = getResources();
        //建立动画
        AnimationDrawable animationDrawable = new AnimationDrawable();
        //获得一张张图片资源,并加入动画
        Drawable drawLayout0 = resources.getDrawable(R.mipmap.ic_intelligent_point_0);
        animationDrawable.addFrame(drawLayout0, 300);
        Drawable drawLayout1 = resources.getDrawable(R.mipmap.ic_intelligent_point_1);
        animationDrawable.addFrame(drawLayout1, 300);
        Drawable drawLayout2 = resources.getDrawable(R.mipmap.ic_intelligent_point_2);
        animationDrawable.addFrame(drawLayout2, 300);
        Drawable drawLayout3 = resources.getDrawable(R.mipmap.ic_intelligent_point_3);
        animationDrawable.addFrame(drawLayout3, 300);
        return animationDrawable;
    }

    //部位变换监听
    @Override
    public void armchairStateChange() {
        // Runs on every armchair update. It forwards the check point and the status flags to the
        // handler, checks whether the check has ended, and starts the upload once pain results
        // exist.
        super.armchairStateChange();
        if (isFinishing()) {
            return;
        }
        // After doClose nothing is updated, so no navigation or upload starts from a screen that
        // is closing.
        if (isFinish) {
            return;
        }
        MassageArmchair armchair = MassageArmchair.getInstance();
        if (tvDebug.getLineCount() > 15) {
            tvDebug.setText("");
        }
        tvDebug.setText(tvDebug.getText() + "\n手柄" + armchair.isHandleState() + "------电极片" + armchair.isSheetState());
        if (bleHandler != null) {
            // The armchair check-point code is used directly as the message code. The handler acts
            // only on the codes it has a case for.
            Message message = bleHandler.obtainMessage(armchair.getCheckPoint());
            message.sendToTarget();
            //手柄检测
            if (!armchair.isHandleState()) {
                handleStateFalseCount++;
            } else {
                handleStateFalseCount = 0;
            }
            // The handle is reported false only from the 7th false update in a row. Trace: six
            // false updates still report true, the seventh reports false, and any true update
            // resets the count to 0.
            if (handleStateFalseCount > 6) {
                Message handleMessage = bleHandler.obtainMessage(HANDLER_STATE, false);
                handleMessage.sendToTarget();
            } else {
                Message handleMessage = bleHandler.obtainMessage(HANDLER_STATE, true);
                handleMessage.sendToTarget();

            }
            //电极片检测
            Message sheetMessage = bleHandler.obtainMessage(SHEET_STATE, armchair.isSheetState());
            sheetMessage.sendToTarget();
        }

        int acheOxygenDetection = armchair.getAcheOxygenDetection();
        Log.i(TAG, "armchairStateChange --- acheOxygenDetection = " + acheOxygenDetection);
        // A detection state of 0 means the check was left partway through. The method goes home
        // and returns, so no upload starts from this update.
        if (acheOxygenDetection == 0) {
            //中途退出
            Log.e(TAG, "存在中途退出的情况");
            AppUtil.toActivity(this, HomeActivity.class);
            return;
        } else if (!acheCheckFinish && acheOxygenDetection == 2 && DataManager.getInstance().isPutPainData()) {
            acheCheckFinish = true;
            progressBar.setProgress(100);
            AppManager appManager = AppManager.getInstance();
            appManager.finishActivity(PainCheckPrepareActivity.class);//销毁酸痛检测准备
            appManager.finishActivity(PainCheckActivity.class);//销毁当前页面
            LogUtils.e("检测完成");
            AppUtil.toActivity(this, PainCheckResultActivity.class);
        }

        // The armchair's pain flag is cleared and isUpload is set, so a repeated pain report
        // neither rebuilds nor re-sends the report.
        if (!isUpload && armchair.isGetPain()) {
            isUpload = true;
            armchair.setGetPain(false);
            LogUtils.e("armchairStateChange --- " +
                    "\nneck = " + armchair.getResultNeck() +
                    "\nshoulder = " + armchair.getResultShoulder() +
                    "\nback = " + armchair.getResultBack() +
                    "\nwaist = " + armchair.getResultWaist() + "\n");
            putCheckData(armchair);
        }
    }

    /**
     * Builds one combined upload from the armchair's current values. The health part holds two
     * items plus the full oxygen and pulse series. The pain part holds the four region results
     * plus the overall fatigue and pain indexes.
     */
    private void putCheckData(MassageArmchair massageArmchair) {
        //处理数据
        int resultNeck = massageArmchair.getResultNeck();
        int resultShoulder = massageArmchair.getResultShoulder();
        int resultBack = massageArmchair.getResultBack();
        int resultWaist = massageArmchair.getResultWaist();
        int painCheckIndex = massageArmchair.getPainCheckIndex();
        int resultOxygen = massageArmchair.getOxygenValue();
        String sate = AppUtil.getLastOxygenState(this, resultOxygen);
        int[] oxygenList = massageArmchair.getOxygenList();

        int resultPulseRate = massageArmchair.getPulseValue();
        String pulseRateStat = AppUtil.getLastPulseRateStat(this, resultPulseRate);
        int[] pulseRateList = massageArmchair.getPulseRateList();
        int fatigueDegree = massageArmchair.getFatigueIndex();
        Log.i(TAG, "putCheckData --- massageArmchair = " + massageArmchair);
        PreferenceUtil preferenceUtil = PreferenceUtil.newInstance(this);

        String typeCode = ProjectSPUtils.getTypeCode();
        // If no serial number has been stored, this falls back to an empty string.
        String serialNumber = preferenceUtil.getStringValue("device_serial_no", "");

        //健康检测项
        HealthCheckItemDetailEvent oxygenCheckItemDetail = new HealthCheckItemDetailEvent();
        oxygenCheckItemDetail.setName("血氧饱和度");
        oxygenCheckItemDetail.setBasic(98);
        oxygenCheckItemDetail.setValue(String.valueOf(resultOxygen));
        oxygenCheckItemDetail.setPlatform("healthPlatform");

        HealthCheckItemDetailEvent fatigueCheckItemDetail = new HealthCheckItemDetailEvent();
        fatigueCheckItemDetail.setName("疲劳指数");
        fatigueCheckItemDetail.setBasic(259);
        fatigueCheckItemDetail.setValue(String.valueOf(fatigueDegree));
        fatigueCheckItemDetail.setPlatform("healthPlatform");

        List<HealthCheckItemDetailEvent> detailOxygenList = new ArrayList<>();
        detailOxygenList.add(oxygenCheckItemDetail);
        detailOxygenList.add(fatigueCheckItemDetail);

        HealthCheckItemEvent oxygenCheckItem = new HealthCheckItemEvent();
        oxygenCheckItem.setItemId(27);
        oxygenCheckItem.setItemName("血氧");
        oxygenCheckItem.setCheckResult(sate);
        oxygenCheckItem.setList(detailOxygenList);


        HealthCheckItemDetailEvent pulseRateCheckItemDetail = new HealthCheckItemDetailEvent();
        pulseRateCheckItemDetail.setName("脉率");
        pulseRateCheckItemDetail.setBasic(249);
        pulseRateCheckItemDetail.setValue(String.valueOf(resultPulseRate));
        pulseRateCheckItemDetail.setPlatform("healthPlatform");

        List<HealthCheckItemDetailEvent> detailPulseRateList = new ArrayList<>();
        detailPulseRateList.add(pulseRateCheckItemDetail);

        HealthCheckItemEvent pulseRateCheckItem = new HealthCheckItemEvent();
        pulseRateCheckItem.setItemId(4);
        pulseRateCheckItem.setItemName("血压");
        pulseRateCheckItem.setCheckResult(pulseRateStat);
        pulseRateCheckItem.setList(detailPulseRateList);

        List<HealthCheckItemEvent> itemList = new ArrayList<>();
        itemList.add(oxygenCheckItem);
        itemList.add(pulseRateCheckItem);

        //报告主要信息
        List<HealthBloodOxygenEvent> oxygenList_p = new ArrayList<>();
        // Each sample in the armchair series becomes one entry, in the same order. An empty array
        // gives an empty list.
        for (int aOxygenList : oxygenList) {
            HealthBloodOxygenEvent oxygen = new HealthBloodOxygenEvent();
            oxygen.setOxygenValue(String.valueOf(aOxygenList));
            oxygenList_p.add(oxygen);
        }
        List<HealthPulseRateEvent> pulseRateList_p = new ArrayList<>();
        for (int aPulseRateList : pulseRateList) {
            HealthPulseRateEvent pulseRate = new HealthPulseRateEvent();
            pulseRate.setRateValue(String.valueOf(aPulseRateList));
            pulseRateList_p.add(pulseRate);
        }

        HealthCheckReportEvent healthCheckReport = new HealthCheckReportEvent();
        healthCheckReport.setReportName("健康检测报告");
        healthCheckReport.setSerialNo(serialNumber);
        healthCheckReport.setTypeCode(typeCode);
        healthCheckReport.setPlatform("healthPlatform");
        healthCheckReport.setList(itemList);
        healthCheckReport.setOxygenList(oxygenList_p);
        healthCheckReport.setRateList(pulseRateList_p);

        //酸痛检测相关
        PainCheckDetailEvent neck = new PainCheckDetailEvent();
        neck.setPartId(11);
        neck.setPainIndex(resultNeck);
        neck.setPartName("颈部");
        neck.setPainCheckResult(resultNeck);

        PainCheckDetailEvent shoulder = new PainCheckDetailEvent();
        shoulder.setPartId(12);
        shoulder.setPainIndex(resultShoulder);
        shoulder.setPartName("肩胛骨");
        shoulder.setPainCheckResult(resultShoulder);

        PainCheckDetailEvent back = new PainCheckDetailEvent();
        back.setPartId(14);
        back.setPainIndex(resultBack);
        back.setPartName("背部");
        back.setPainCheckResult(resultBack);

        PainCheckDetailEvent waist = new PainCheckDetailEvent();
        waist.setPartId(15);
        waist.setPainIndex(resultWaist);
        waist.setPartName("腰部");
        waist.setPainCheckResult(resultWaist);

        List<PainCheckDetailEvent> list = new ArrayList<>();
        list.add(neck);
        list.add(shoulder);
        list.add(back);
        list.add(waist);

        PainCheckReportEvent painCheckReport = new PainCheckReportEvent();
        painCheckReport.setSerialNo(serialNumber);
        painCheckReport.setTypeCode(typeCode);
        painCheckReport.setPlatform("healthPlatform");
        painCheckReport.setType(1);
        painCheckReport.setRemark("酸痛");
        painCheckReport.setFatigueResult(fatigueDegree);
        painCheckReport.setPainResult(painCheckIndex);
        painCheckReport.setPainList(list);

        //总上传的信息
        healthAndPainEvent = new HealthAndPainEvent();
        healthAndPainEvent.setTypeCode(typeCode);
        healthAndPainEvent.setHealthReport(healthCheckReport);
        healthAndPainEvent.setPainReport(painCheckReport);

        //上传前重置上传完成标志
        DataManager.getInstance().setPutPainData(false);
        //保存下次不用检测展示的值
        lastOxygenValue = massageArmchair.getOxygenValue();
        lastOxygenState = AppUtil.getLastOxygenState(this, lastOxygenValue);
        lastPulseValue = massageArmchair.getPulseValue();
        lastPulseState = AppUtil.getLastPulseRateStat(this, lastPulseValue);
        fatigueIndex = new FatigueIndexUtils().getFatigued(healthAndPainEvent);
        fatigueState = AppUtil.getFatigueState(fatigueIndex);
        //上传数据
        presenter.putCheckData(healthAndPainEvent);
    }

    /**
     * Setting isFinish before finish stops armchairStateChange and BleHandler from updating views
     * or navigating while the screen goes away.
     */
    @Override
    public void doClose() {
        isFinish = true;
        finish();
    }

    //显示血氧结果
    @Override
    public void showOxygenResult(int resultOxygen) {
        Log.e(TAG, "showOxygenResult --- resultOxygen = " + resultOxygen);
        // Posts only when the value differs from the one shown last. oxygenValue is updated first,
        // so both message arguments carry the new reading. For example, 0 then 97 sends (97, 97).
        if (bleHandler != null && oxygenValue != resultOxygen) {
            oxygenValue = resultOxygen;
            Message message = bleHandler.obtainMessage(7, oxygenValue, resultOxygen);
            message.sendToTarget();
        }
    }

    //显示脉率结果
    @Override
    public void showPulseRateResult(int resultPulseRate) {
        Log.i(TAG, "showPulseRateResult --- resultPulseRate = " + resultPulseRate);
        // Same change filter as for oxygen. A repeated pulse value does not redraw the ring.
        if (bleHandler != null && pulseValue != resultPulseRate) {
            pulseValue = resultPulseRate;
            Message message = bleHandler.obtainMessage(8, pulseValue, resultPulseRate);
            message.sendToTarget();
        }
    }

    /**
     * Static, and holding only a weak reference, so queued messages do not keep a destroyed
     * activity in memory. It is created on the main thread, so every message runs there.
     */
    private static class BleHandler extends Handler {

        private WeakReference<PainCheckActivity> activity;

        private BleHandler(PainCheckActivity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @SuppressLint("NonConstantResourceId")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Messages can arrive after the activity is gone or closing. Both cases are dropped
            // before any view is touched.
            PainCheckActivity checkActivity = activity.get();
            if (checkActivity == null) {
                return;
            }
            if (checkActivity.isFinish) {
                return;
            }
            TextView tvSheetState = checkActivity.tvSheetState;
            TextView tvHandleState = checkActivity.tvHandleState;
            NumberProgressBar progressBar = checkActivity.progressBar;
            switch (msg.what) {
                case 7://血氧
                    int oldOxygen = msg.arg1;
                    int currentOxygen = msg.arg2;
                    checkActivity.tvOxygen.setText(String.valueOf(currentOxygen));
                    checkActivity.percentOxygen.setVisibility(View.VISIBLE);
                    // The ring takes the old value and the current value. The pulse ring below
                    // gets both values negated.
                    checkActivity.percentOxygen.setValue(oldOxygen, currentOxygen);
                    break;
                case 8://脉率
                    int oldPulseRate = msg.arg1;
                    int currentPulseRate = msg.arg2;
                    checkActivity.tvPulseRate.setText(String.valueOf(currentPulseRate));
                    checkActivity.percentPulse.setVisibility(View.VISIBLE);
                    checkActivity.percentPulse.setValue(-oldPulseRate, -currentPulseRate);
                    break;
                case 1://颈部
                    Log.i(TAG, "handleMessage --- 颈部");
                    // The neck phase fills 10 to 30. If the bar is at 10 or less, it is set to 10
                    // and the start timer is cancelled. Each message then adds 1, so a bar at 4
                    // goes to 11.
                    if (progressBar.getProgress() < 30) {
                        if (progressBar.getProgress() <= 10) {
                            progressBar.setProgress(10);
                            if (checkActivity.mTimer != null) {
                                checkActivity.mTimer.cancel();
                                checkActivity.mTimer = null;
                            }
                        }
                        progressBar.incrementProgressBy(1);
                    }
                    checkActivity.setAnimationDrawable(1);
                    break;
                case 2://肩胛骨
                    Log.i(TAG, "handleMessage --- 肩胛骨");
                    // The shoulder phase uses a floor of 30 and a cap of 50. A bar at 12 jumps to
                    // 31, and each later message adds 1 until it reaches 50.
                    if (progressBar.getProgress() < 50) {
                        if (progressBar.getProgress() < 30) {
                            progressBar.setProgress(30);
                        }
                        progressBar.incrementProgressBy(1);
                    }
                    checkActivity.setAnimationDrawable(2);
                    break;
                case 5://背部
                    Log.i(TAG, "handleMessage --- 背部");
                    // The back phase uses a floor of 50 and a cap of 70. The floors only raise the
                    // bar, so an out-of-order code never moves it back.
                    if (progressBar.getProgress() < 70) {
                        if (progressBar.getProgress() < 50) {
                            progressBar.setProgress(50);
                        }
                        progressBar.incrementProgressBy(1);
                    }
                    checkActivity.setAnimationDrawable(5);
                    break;
                case 6://腰部
                    Log.i(TAG, "handleMessage --- 腰部");
                    // The waist phase uses a floor of 70 and stops at 99. Only END or the finish
                    // branch in armchairStateChange takes the bar to 100.
                    if (progressBar.getProgress() < 99) {
                        if (progressBar.getProgress() < 70) {
                            progressBar.setProgress(70);
                        }
                        progressBar.incrementProgressBy(1);
                    }
                    checkActivity.setAnimationDrawable(6);
                    break;
                case END:
                    Log.i(TAG, "handleMessage --- 酸痛检测完成");
                    if (progressBar.getProgress() < 100) {
                        progressBar.incrementProgressBy(1);
                    }
                    break;
                case SHEET_STATE:
                    // A true state shows the label fully opaque. A false state flips the stored
                    // phase on each message, so the label alternates between alpha 1 and 0.5 and
                    // blinks at the update rate.
                    boolean sheetState = (boolean) msg.obj;
                    checkActivity.showState(tvSheetState, sheetState);
                    if (sheetState) {
                        tvSheetState.setAlpha(1);
                    } else {
                        if (checkActivity.sheetState) {
                            checkActivity.sheetState = false;
                            tvSheetState.setAlpha(1);
                        } else {
                            checkActivity.sheetState = true;
                            tvSheetState.setAlpha(0.5f);
                        }
                    }
                    break;
                case HANDLER_STATE:
                    // Works the same way as the electrode label. A false state here is only sent
                    // after seven false updates in a row, so the handle label starts blinking only
                    // then.
                    boolean handleState = (boolean) msg.obj;
                    checkActivity.showState(tvHandleState, handleState);
                    if (handleState) {
                        tvHandleState.setAlpha(1);
                    } else {
                        if (checkActivity.handleState) {
                            checkActivity.handleState = false;
                            tvHandleState.setAlpha(1);
                        } else {
                            checkActivity.handleState = true;
                            tvHandleState.setAlpha(0.5f);
                        }
                    }
                    break;
            }
        }
    }

}
