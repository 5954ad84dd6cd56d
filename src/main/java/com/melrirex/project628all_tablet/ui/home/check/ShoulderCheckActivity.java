/*
 * Runs the shoulder-adjust step: it starts a countdown, lets the user hold up or down buttons,
 * mirrors the chair's position flags onto those buttons on each state change, and routes onward
 * once the check completes. Holding a button starts a background thread that repeats a command
 * every 200 ms until release, and release sends a clear command. When humanCondition reaches 2, it
 * opens the pain check screen if acheOxygenDetection is 1 or 2. Otherwise it routes by program
 * type and closes both check activities. checkFinish guards that routing, and a
 * NoticeCloseObserver close notice finishes the screen.
 */
package com.melrirex.project628all_tablet.ui.home.check;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.app.AppManager;
import com.melrirex.project628all_tablet.bean.ProgramListBean;
import com.melrirex.project628all_tablet.ble.MassageArmchair;
import com.melrirex.project628all_tablet.observer.NoticeCloseObserver;
import com.melrirex.project628all_tablet.ui.base.BaseMassageActivity;
import com.melrirex.project628all_tablet.ui.home.intelligent.PainCheckPrepareActivity;
import com.melrirex.project628all_tablet.ui.home.massage.MassageActivity;
import com.melrirex.project628all_tablet.util.AppUtil;
import com.melrirex.project628all_tablet.util.ProjectSPUtils;
import com.melrirex.project628all_tablet.widget.CountDownProgressBar;
import com.melrirex.project628all_tablet.util.ProgramUtil;
import com.melrirex.project628all_tablet.ble.BleCommands;

import java.lang.ref.WeakReference;

/**
 * 肩部调整界面
 */
public class ShoulderCheckActivity extends BaseMassageActivity implements View.OnClickListener, View.OnTouchListener, NoticeCloseObserver.OnCloseListener {

    private static final String TAG = "ShoulderCheckActivity";
    /**
     * Message codes for BleHandler; they tell whether msg.obj carries the up flag or the down
     * flag.
     */
    private static final int POSITION_UP = 0x01;
    private static final int POSITION_DOWN = 0x02;
    private boolean checkFinish;
    private BleHandler bleHandler;
    private ImageView ivAdjustUp;
    private ImageView ivAdjustDown;
    /**
     * These are volatile because the UI thread writes them and the repeat thread reads them in its
     * loop condition.
     */
    private volatile boolean isLongClick;
    private volatile Thread moveThread;

    @Override
    public int setLayoutId() {
        return R.layout.activity_shoulder_check;
    }

    @Override
    public void initView(int i) {
        super.initView(i);
        // Registered here and removed in onDestroy, so doClose can reach this screen for its whole
        // lifetime.
        NoticeCloseObserver.getInstance().registerObserver(this);
        // Closes the body-check screen in case it is still on the stack.
        AppManager.getInstance().finishActivity(BodyCheckActivity.class);
        bleHandler = new BleHandler(this);

        CountDownProgressBar cpbCountDown = findViewById(R.id.count_down);
        cpbCountDown.start(); // 开始启动倒计时

        ivAdjustUp = findViewById(R.id.iv_shoulder_adjust_up);
        ivAdjustUp.setOnTouchListener(this);
        ivAdjustDown = findViewById(R.id.iv_shoulder_adjust_down);
        ivAdjustDown.setOnTouchListener(this);
        View ivAdjustOk = findViewById(R.id.iv_shoulder_adjust_ok);
        ivAdjustOk.setOnClickListener(this);

        // Modes 2 and 3 get smaller text (15 and 14); every other mode keeps 20.
        int textSize = 20;
        int languageMode = ProjectSPUtils.getLanguageMode();
        switch (languageMode) {
            case 2:
                textSize = 15;
                break;
            case 3:
                textSize = 14;
                break;
        }
        TextView tvContentOne = findViewById(R.id.tv_shoulder_content_one);
        TextView tvContentTwo = findViewById(R.id.tv_shoulder_content_two);
        tvContentOne.setTextSize(textSize);
        tvContentTwo.setTextSize(textSize);
    }

    @Override
    public void armchairStateChange() {
        super.armchairStateChange();
        if (isFinishing()) {
            return;
        }
        MassageArmchair armchair = MassageArmchair.getInstance();
        // Position flags go through BleHandler, which is bound to the thread that ran initView, so
        // the image views are updated there. bleHandler is null after onDestroy, which stops these
        // posts.
        if (bleHandler != null) {
            bleHandler.obtainMessage(POSITION_UP, armchair.isPositionUp()).sendToTarget();
            bleHandler.obtainMessage(POSITION_DOWN, armchair.isPositionDown()).sendToTarget();
        }
        int humanCondition = armchair.getHumanCondition();
        int acheOxygenDetection = armchair.getAcheOxygenDetection();
        Log.i(TAG, "armchairStateChange --- humanCondition = " + humanCondition);
        Log.i(TAG, "armchairStateChange --- acheOxygenDetection = " + acheOxygenDetection);
        // checkFinish blocks repeat routing while updates keep reporting condition 2. The delayed
        // task clears it after 7000 ms unless the activity is finishing, so a later condition 2
        // can route again.
        if (!checkFinish && humanCondition == 2) {
            checkFinish = true;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        checkFinish = false;
                    }
                }
            }, 7000);
            // Values 1 and 2 open the pain check preparation screen. This branch does not close
            // either check activity.
            if (acheOxygenDetection == 1 || acheOxygenDetection == 2) {
                // 肩部评估跳转到缺氧、酸痛
                AppUtil.toActivity(this, PainCheckPrepareActivity.class);
            } else {
                ProgramListBean program = MassageArmchair.getInstance().getProgram();
                // With no program set, checkFinish stays true until the 7-second reset clears it.
                if (program == null) {
                    return;
                }
                AppManager appManager = AppManager.getInstance();
                int type = program.getType();
                // Fixed, combinatorial and customized types all open MassageActivity, while
                // intelligence and advanced types pass the program to their own launch helpers.
                // Each branch finishes both check activities before starting the next screen.
                if (type == ProgramUtil.PROGRAM_TYPE_FIXED || type == ProgramUtil.PROGRAM_TYPE_COMBINATORIAL) {
                    Log.e("toMassageActivity", "from111==" + getClass().getSimpleName());
                    appManager.finishActivity(BodyCheckActivity.class);
                    appManager.finishActivity(ShoulderCheckActivity.class);
                    AppUtil.toActivity(this, MassageActivity.class);
                } else if (type == ProgramUtil.PROGRAM_TYPE_INTELLIGENCE) {
                    appManager.finishActivity(BodyCheckActivity.class);
                    appManager.finishActivity(ShoulderCheckActivity.class);
                    AppUtil.toMassageActivity(this, program);
                } else if (type == ProgramUtil.PROGRAM_TYPE_ADVANCED) {
                    appManager.finishActivity(BodyCheckActivity.class);
                    appManager.finishActivity(ShoulderCheckActivity.class);
                    AppUtil.toAdvancedActivity(this, program);
                } else if (type == ProgramUtil.PROGRAM_TYPE_CUSTOMIZED) {
                    Log.e("toMassageActivity", "from111==" + getClass().getSimpleName());
                    appManager.finishActivity(BodyCheckActivity.class);
                    appManager.finishActivity(ShoulderCheckActivity.class);
                    AppUtil.toActivity(this, MassageActivity.class);
                } else {
                    // An unknown type clears the guard at once, so the next condition 2 update
                    // tries again right away.
                    checkFinish = false;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        bleHandler = null;
        NoticeCloseObserver.getInstance().removeObserver(this);
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Removes the pending 7-second reset along with everything else queued on the base
        // handler, so checkFinish can stay true after the screen is stopped.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void doClose() {
        // Setting checkFinish also blocks the condition 2 routing while the screen closes.
        checkFinish = true;
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_shoulder_adjust_ok:
                // Only the OK button sends the end-adjust command; the up and down buttons work
                // through onTouch.
                sendCommand(BleCommands.SHOULDER_END_ADJUST);
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes every event, so the views never get their own click handling.
        // ACTION_DOWN sets isLongClick before starting the thread, so the loop's first check
        // passes.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isLongClick = true;
                switch (v.getId()) {
                    case R.id.iv_shoulder_adjust_up:
                        controlMovement("26");
                        ivAdjustUp.setImageResource(R.mipmap.ic_shoulder_adjust_up_selected);
                        break;
                    case R.id.iv_shoulder_adjust_down:
                        controlMovement("27");
                        ivAdjustDown.setImageResource(R.mipmap.ic_shoulder_adjust_down_selected);
                        break;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release or cancel resets both images whichever button was pressed, stops the
                // loop through isLongClick, and sends a clear command.
                isLongClick = false;
                ivAdjustUp.setImageResource(R.mipmap.ic_shoulder_adjust_up_normal);
                ivAdjustDown.setImageResource(R.mipmap.ic_shoulder_adjust_down_normal);
                sendClearCommand();
                break;
        }
        return true;
    }

    /**
     * Each call replaces moveThread, so an older thread exits on its next check because it is no
     * longer current. For example, after a quick release and press, the first thread stops within
     * 200 ms and the new one takes over.
     */
    private void controlMovement(String commonds) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                while (isLongClick && moveThread == this) {
                    sendCommand(commonds);
                    try {
                        // Sets the repeat rate to about five commands per second while the button
                        // is held.
                        Thread.sleep(200L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        moveThread = thread;
        thread.start();
    }

    /**
     * Holds the activity through a weak reference so queued messages don't keep a destroyed
     * activity alive. Messages are dropped once the activity is gone or finishing.
     */
    private static class BleHandler extends Handler {

        private WeakReference<ShoulderCheckActivity> activity;

        private BleHandler(ShoulderCheckActivity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ShoulderCheckActivity shoulderCheckActivity = activity.get();
            if (shoulderCheckActivity == null) {
                return;
            }
            if (shoulderCheckActivity.isFinishing()) {
                return;
            }
            switch (msg.what) {
                case POSITION_UP:
                    // The selected state follows the chair's position flags and is separate from
                    // the pressed image that onTouch sets.
                    shoulderCheckActivity.ivAdjustUp.setSelected((Boolean) msg.obj);
                    break;
                case POSITION_DOWN:
                    shoulderCheckActivity.ivAdjustDown.setSelected((Boolean) msg.obj);
                    break;
            }
        }
    }

}
