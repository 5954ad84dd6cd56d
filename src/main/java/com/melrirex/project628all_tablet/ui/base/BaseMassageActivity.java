/*
 * Shared base for the chair's massage and pain-check screens. initTitleBar sets up the title bar
 * according to which subclass is running. Every back, home or hardware back press goes through
 * onBack, which either returns to HomeActivity or asks for confirmation first. armchairStateChange
 * posts power and pause state to BleHandler, which updates the title bar and closes the massage
 * screens when power goes off. It also closes or restarts the pain-check screens based on the
 * current program and the detection flag, and an unbind in bleDisConnect tears the whole massage
 * screen stack down.
 */
package com.melrirex.project628all_tablet.ui.base;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.app.AppManager;
import com.melrirex.project628all_tablet.bean.ProgramListBean;
import com.melrirex.project628all_tablet.ble.BleHelper;
import com.melrirex.project628all_tablet.ble.MassageArmchair;
import com.melrirex.project628all_tablet.ui.home.HomeActivity;
import com.melrirex.project628all_tablet.ui.home.advanced.AdvancedActivity;
import com.melrirex.project628all_tablet.ui.home.check.BodyCheckActivity;
import com.melrirex.project628all_tablet.ui.home.check.ShoulderCheckActivity;
import com.melrirex.project628all_tablet.ui.home.intelligent.PainCheckActivity;
import com.melrirex.project628all_tablet.ui.home.intelligent.PainCheckPrepareActivity;
import com.melrirex.project628all_tablet.ui.home.intelligent.PainCheckRadarActivity;
import com.melrirex.project628all_tablet.ui.home.intelligent.PainCheckResultActivity;
import com.melrirex.project628all_tablet.ui.home.massage.MassageActivity;
import com.melrirex.project628all_tablet.util.AppUtil;
import com.melrirex.project628all_tablet.util.ProjectSPUtils;
import com.melrirex.project628all_tablet.widget.CustomDialogFragment;
import com.melrirex.project628all_tablet.widget.TitleBar;
import com.melrirex.project628all_tablet.util.ProgramUtil;
import com.melrirex.project628all_tablet.ble.BleCommands;

import java.lang.ref.WeakReference;

public abstract class BaseMassageActivity extends BaseActivity {

    private static final String TAG = "BaseMassageActivity";
    /**
     * Bound to the Looper of the thread that runs initTitleBar, because the no-argument Handler
     * constructor uses the current thread's Looper; it is null until that call.
     */
    private BleHandler bleHandler;
    /**
     * The only assignment sets this to true, so each instance restarts the pain-check flow at most
     * once.
     */
    private boolean isAcheStart;

    @Override
    public void initTitleBar() {
        super.initTitleBar();

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        bleHandler = new BleHandler(this);
        // The screen type decides the wiring: a MassageActivity gets the home, pause and power
        // listeners, while a PainCheckActivity gets the back listener and no power listener.
        boolean isPainCheckPre = this instanceof PainCheckPrepareActivity;
        boolean isPainCheck = this instanceof PainCheckActivity;
        boolean isMassage = this instanceof MassageActivity;
        boolean isAdvanced = this instanceof AdvancedActivity;
        boolean isShoulderCheck = this instanceof ShoulderCheckActivity;
        if (isPainCheck) {
            titleBar.setErrorImagePosition(2);
            titleBar.setBackOnListener(v -> {
                Log.i(TAG, "initTitleBar --- iv_back");
                onBack();
            });
        } else {
            titleBar.setErrorImagePosition(3);
            titleBar.setHomeOnListener(v -> {
                Log.i(TAG, "initTitleBar --- iv_home");
                onBack();
            });
            Log.i(TAG, "initTitleBar --- setHomeOnListener");
        }
        if (isPainCheckPre) titleBar.setTitleText(R.string.health_test);
        if (isShoulderCheck || isMassage || isAdvanced) {
            titleBar.setPauseListener();
        }
        titleBar.setRightText(ProjectSPUtils.getNickname(), true);
        titleBar.setRightTextListener();

        if (!isPainCheck) titleBar.setPowerListener();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        onBack();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key and returns true, so onBack rather than the default key handling
        // decides where the press goes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Set by subclasses; dismissErrorDialog clears it only after dismissing a dialog that was
     * added, so a reference to a dialog that was never added is kept.
     */
    protected CustomDialogFragment errorDialogFragment = null;

    /**
     * Worked cases for an intelligence program whose remarks are "2": a PainCheckActivity shows
     * the dialog, and a PainCheckResultActivity goes home only while health evaluation is on. For
     * any other program, or on MassageActivity or AdvancedActivity, the result screen or a press
     * outside health evaluation goes home, and every other case shows the dialog.
     */
    private void onBack() {
        ProgramListBean program = MassageArmchair.getInstance().getProgram();

        boolean isIntelligent = false;
        // A null program, another type, or empty remarks all leave isIntelligent false; the
        // isEmpty check also keeps equals from running on null remarks.
        if (program != null && program.getType() == ProgramUtil.PROGRAM_TYPE_INTELLIGENCE && !TextUtils.isEmpty(program.getRemarks())) {
            isIntelligent = program.getRemarks().equals("2");
        }
        Log.i(TAG, "onBack --- isIntelligent = " + isIntelligent);
        Log.i(TAG, "onBack --- BaseActivity.isHealthEvaluation() = " + BaseActivity.isHealthEvaluation()+"==="+"this==="+this.getClass().getSimpleName());
        if (isIntelligent && !(this instanceof MassageActivity) && !(this instanceof AdvancedActivity)) {
            if (this instanceof PainCheckResultActivity && BaseActivity.isHealthEvaluation()) {
                toHomeActivity();
            } else {
                showBackDialog();
            }
        } else {
            if (this instanceof PainCheckResultActivity || !BaseActivity.isHealthEvaluation()) {
                toHomeActivity();
            } else {
                showBackDialog();
            }
        }
    }

    private void showBackDialog() {
        // The dialog is not cancelable, so the user must pick a button. Cancel leaves the screen
        // as it is. Sure sends PAIN_CHECK_EXIT and, during health evaluation, stops the prepare
        // screen's timer when shown there and clears the flag before going home.
        CustomDialogFragment dialogFragment = CustomDialogFragment.newInstance(
                9,
                getResources().getString(R.string.intelligent_exit));
        dialogFragment.setCancelable(false);
        dialogFragment.show(getSupportFragmentManager(), TAG);
        dialogFragment.setOnSelectListener(new CustomDialogFragment.OnSelectListener() {
            @Override
            public void onSureClick() {
                sendCommand(BleCommands.PAIN_CHECK_EXIT);
                if (BaseActivity.isHealthEvaluation()) {
                    if (BaseMassageActivity.this instanceof PainCheckPrepareActivity) {
                        PainCheckPrepareActivity.cancelTimer();
                    }
                    BaseActivity.setIsHealthEvaluation("showBackDialog",false);
                }
                toHomeActivity();
            }

            @Override
            public void onCancelClick() {
            }
        });
    }

    private void toHomeActivity() {
        AppUtil.toActivity(this, HomeActivity.class);
        finish();
    }

    public void dismissErrorDialog() {
        if (errorDialogFragment != null) {
            if (errorDialogFragment.isAdded()) {
                errorDialogFragment.dismiss();
                errorDialogFragment = null;
            }
        }
    }

    /**
     * Closes each listed pain-check, body, shoulder and massage screen class through AppManager;
     * AdvancedActivity is not in the list and is closed by bleDisConnect and by the power-off
     * message instead.
     */
    private void finishAllMassage(boolean isUnBind) {
        AppManager appManager = AppManager.getInstance();
        if (this instanceof PainCheckActivity)
            appManager.finishActivity(PainCheckPrepareActivity.class);
        appManager.finishActivity(BodyCheckActivity.class);
        appManager.finishActivity(ShoulderCheckActivity.class);
        appManager.finishActivity(PainCheckPrepareActivity.class);
        appManager.finishActivity(PainCheckActivity.class);
        appManager.finishActivity(PainCheckResultActivity.class);
        appManager.finishActivity(PainCheckRadarActivity.class);
        appManager.finishActivity(MassageActivity.class);
    }

    @Override
    public void bleDisConnect(boolean isUnBind) {
        super.bleDisConnect(isUnBind);
        // Only an unbind clears the stored device and closes the screens; any other disconnect
        // runs just the superclass handling.
        if (isUnBind) {
            BleHelper.setBleDevice(null);
            finishAllMassage(true);
            AppManager.getInstance().finishActivity(AdvancedActivity.class);
        }
    }

    @Override
    public void armchairStateChange() {

        super.armchairStateChange();

        // A finishing screen skips everything below, including the handler posts and the cache
        // clearing.
        if (isFinishing()) {

            return;
        }

        if (bleHandler != null) {
            // powerState and pauseState are inherited; each is boxed into the message object and
            // cast back to boolean in handleMessage.
            bleHandler.obtainMessage(POWER, powerState).sendToTarget();
            bleHandler.obtainMessage(PAUSE, pauseState).sendToTarget();
        }

        if (!powerState) {
            BleHelper.setCacheProgram(null);
        }

        MassageArmchair massageArmchair = MassageArmchair.getInstance();
        ProgramListBean program = massageArmchair.getProgram();
        massageArmchair.getHumanCondition();
        int acheOxygenDetection = massageArmchair.getAcheOxygenDetection();
        String activity = AppUtil.getTopActivity(this);
        // With no program and no health evaluation, the massage screens are closed; otherwise a
        // detection value of 1 may restart the pain-check flow.
        if (program == null && !BaseActivity.isHealthEvaluation()) {
            finishAllMassage(false);
        } else {
            if (!isAcheStart && acheOxygenDetection == 1) {

                // The restart needs the top screen to be the result or radar screen. A detection
                // of 1 seen while MassageActivity is on top changes nothing and leaves isAcheStart
                // false, so a later update can still trigger it.
                if (activity.equals("com.melrirex.project628all_tablet.ui.home.intelligent.PainCheckResultActivity")
                        || activity.equals("com.melrirex.project628all_tablet.ui.home.intelligent.PainCheckRadarActivity")) {
                    isAcheStart = true;
                    AppManager appManager = AppManager.getInstance();
                    // Finishes the old prepare, check, result and radar screens before opening a
                    // new PainCheckPrepareActivity, so the flow starts again from its first
                    // screen.
                    appManager.finishActivity(PainCheckPrepareActivity.class);
                    appManager.finishActivity(PainCheckActivity.class);
                    appManager.finishActivity(PainCheckResultActivity.class);
                    appManager.finishActivity(PainCheckRadarActivity.class);
                    AppUtil.toActivity(this, PainCheckPrepareActivity.class);
                }
            }
        }
    }

    @Override
    public int setLayoutId() {
        return 0;
    }

    /**
     * Static and holding a WeakReference, so queued messages do not keep the activity alive;
     * messages for a collected or finishing activity are dropped.
     */
    private static class BleHandler extends Handler {

        private WeakReference<BaseMassageActivity> activity;

        private BleHandler(BaseMassageActivity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            BaseMassageActivity act = activity.get();
            if (act == null) {
                return;
            }

            if (act.isFinishing()) {
                return;
            }

            TitleBar titleBar = act.titleBar;
            switch (msg.what) {
                case POWER:

                    boolean powerState = (boolean) msg.obj;
                    titleBar.setPowerState(powerState);
                    // Power off closes MassageActivity, AdvancedActivity and this screen itself,
                    // whatever subclass it is.
                    if (!powerState) {
                        AppManager appManager = AppManager.getInstance();
                        appManager.finishActivity(MassageActivity.class);
                        appManager.finishActivity(AdvancedActivity.class);
                        act.finish();
                    }
                    break;
                case PAUSE:
                    titleBar.setPauseState((boolean) msg.obj);
                    break;
            }
        }
    }
}
