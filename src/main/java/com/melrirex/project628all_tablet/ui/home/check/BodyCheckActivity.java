/*
 * Drives a body-check screen that waits for armchair state updates and then either moves on to the
 * shoulder-adjust screen or closes itself, depending on the reported human condition. initView
 * sets a text's vertical bias and a line's width from the stored language mode.
 * armchairStateChange reads the shared MassageArmchair singleton each time it is called. A shared
 * DataManager flag records whether the sitting-error dialog is already up, so repeated condition 4
 * updates do not stack dialogs. The two boolean fields make each exit happen once per activity
 * instance.
 */
package com.melrirex.project628all_tablet.ui.home.check;

import android.util.Log;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.app.AppManager;
import com.melrirex.project628all_tablet.ble.MassageArmchair;
import com.melrirex.project628all_tablet.manager.DataManager;
import com.melrirex.project628all_tablet.ui.base.BaseMassageActivity;
import com.melrirex.project628all_tablet.util.AppUtil;
import com.melrirex.project628all_tablet.util.DensityUtil;
import com.melrirex.project628all_tablet.util.ProjectSPUtils;
import com.melrirex.project628all_tablet.widget.CustomDialogFragment;
import com.melrirex.project628all_tablet.ble.BleCommands;

/**
 * 体检界面
 */
public class BodyCheckActivity extends BaseMassageActivity {

    private static final String TAG = "BodyCheckActivity";
    /**
     * Set once condition 3 has launched the shoulder screen, so later updates with the same
     * condition don't start it again.
     */
    private boolean isShoulderCheck;
    /**
     * Set once condition 2 has called finish(), so repeated updates don't call it again.
     */
    private boolean checkFinish;

    @Override
    public int setLayoutId() {
        return R.layout.activity_body_check;
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        setAppBg();
    }

    @Override
    public void initView(int i) {
        super.initView(i);
        TextView tvText1 = findViewById(R.id.text1);
        TextView tvLine22 = findViewById(R.id.line22);
        int languageMode = ProjectSPUtils.getLanguageMode();
        Log.i(TAG, "initView --- languageMode = " + languageMode);
        ConstraintLayout.LayoutParams textlp = (ConstraintLayout.LayoutParams)  tvText1.getLayoutParams();
        ConstraintLayout.LayoutParams inelp = (ConstraintLayout.LayoutParams)  tvLine22.getLayoutParams();
        float verticalBias;
        int lineWidth;
        switch (languageMode) {
            // Any mode other than 2 or 3 falls through to the values for modes 0 and 1; for
            // example, mode 5 gives bias 0.47 and a 145 dp line.
            default:
            case 0:
            case 1:
                verticalBias = .47f;
                lineWidth = 145;
                break;
            case 2:
                verticalBias = .38f;
                lineWidth = 128;
                break;
            case 3:
                verticalBias = .33f;
                lineWidth = 105;
                break;
        }
        // The layout params are changed in place and then set back so the views apply the new
        // values. lineWidth is in dp and is converted to pixels for the current density.
        textlp.verticalBias = verticalBias;
        inelp.width = DensityUtil.dip2px(this, lineWidth);
        tvText1.setLayoutParams(textlp);
        tvLine22.setLayoutParams(inelp);
    }

    @Override
    public void armchairStateChange() {
        super.armchairStateChange();
        if (isFinishing()) {
            return;
        }
        MassageArmchair armchair = MassageArmchair.getInstance();
        int humanCondition = armchair.getHumanCondition();
        Log.i(TAG, "armchairStateChange --- humanCondition = " + humanCondition);
        DataManager dataManager = DataManager.getInstance();
        // Conditions 0 to 3 reset the error flag so a later condition 4 can show the dialog again.
        // Values outside 0 to 4 leave the flag as it is.
        switch (humanCondition) {
            case 0:
            case 1:
            case 2:
            case 3:
                dataManager.setShowError(false);
                break;
            case 4:
                if (isFinishing()) {
                    return;
                }
                // The flag lives in DataManager, not in this activity, so while it is still set
                // the dialog is skipped even if errorDialogFragment is null here.
                if (dataManager.isShowError()) {
                    break;
                }
                dataManager.setShowError(true);
                // A new dialog is built only when none is held. Both listener callbacks clear the
                // field, so the next condition 4 builds a fresh one.
                if (errorDialogFragment == null) {
                    // 坐姿识别未通过
                    errorDialogFragment = CustomDialogFragment.newInstance(8);
                    errorDialogFragment.setCancelable(false);
                    errorDialogFragment.setOnErrorSittingListener(new CustomDialogFragment.OnErrorSittingListener() {
                        @Override
                        public void checkCancel() {
                            // Clearing the shared flag before finishing lets a later screen show
                            // the sitting error again.
                            sendCommand(BleCommands.GIVE_UP_CHECK);
                            errorDialogFragment = null;
                            dataManager.setShowError(false);
                            finish();
                        }

                        @Override
                        public void checkAgain() {
                            // Retrying leaves the shared flag set. It is cleared only when a later
                            // update reports condition 0 to 3.
                            sendCommand(BleCommands.SHOULDER_RECHECK);
                            errorDialogFragment = null;
                        }
                    });
                    if (!errorDialogFragment.isAdded()) {
                        errorDialogFragment.show(getSupportFragmentManager(), TAG);
                    }
                }
                break;
        }
        // This runs after the switch for every condition. Condition 3 is tested first, so it opens
        // the shoulder screen and removes this activity through AppManager; condition 2 only
        // finishes.
        if (!isShoulderCheck && humanCondition == 3) {
            isShoulderCheck = true;
            Log.i(TAG, "armchairStateChange --- ShoulderCheckActivity --- BodyCheckActivity");
            AppUtil.toActivity(this, ShoulderCheckActivity.class);
            AppManager.getInstance().finishActivity(BodyCheckActivity.class);
        } else if (!checkFinish && humanCondition == 2) {
            checkFinish = true;
            finish();
        }
    }

}
