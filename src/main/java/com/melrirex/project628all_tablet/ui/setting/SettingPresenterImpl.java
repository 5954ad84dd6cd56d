/*
 * Presenter for the settings screen's logout. exitLogin asks for confirmation in a dialog; on
 * confirmation it may send BLE commands to the chair and then reports success to the view. The
 * view and the activity that hosts the dialog are supplied once in the constructor and held for
 * the presenter's lifetime.
 */
package com.melrirex.project628all_tablet.ui.setting;

import android.util.Log;

import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.bean.BaseResponse;
import com.melrirex.project628all_tablet.ble.BleHelper;
import com.melrirex.project628all_tablet.network.RetrofitManager;
import com.melrirex.project628all_tablet.ui.base.BaseActivity;
import com.melrirex.project628all_tablet.widget.CustomDialogFragment;

import rx.Subscriber;

public class SettingPresenterImpl {

    private static final String TAG = "SettingPresenterImpl";

    private ISettingView iView;
    private BaseActivity activity;

    public SettingPresenterImpl(BaseActivity activity, ISettingView iView) {
        this.activity = activity;
        this.iView = iView;
    }

    public void exitLogin(boolean powerState) {

        // Dialog type 9 carrying the exit-account message; setCancelable(false) stops back presses
        // and outside taps from dismissing it.
        CustomDialogFragment mDialog = CustomDialogFragment.
                newInstance(9, activity.getResources().getString(R.string.dialog_exit_current_account));
        mDialog.setCancelable(false);
        mDialog.show(activity.getSupportFragmentManager(), TAG);
        // The listener is set right after show; the fragment transaction started by show runs
        // later, before any button can be pressed.
        mDialog.setOnSelectListener(new CustomDialogFragment.OnSelectListener() {
            // Cancel does nothing, so the user stays logged in.
            @Override
            public void onCancelClick() {

            }

            @Override
            public void onSureClick() {
                // powerState is the value captured when exitLogin was called; only when it is true
                // are the clear command and the 7BA003/04 command sent before logout continues.
                if (powerState) {
                    BleHelper bleHelper = BleHelper.getInstance(activity);
                    bleHelper.sendClearCommand();
                    bleHelper.sendCommand("7BA003", "04");
                }
                // Success is reported without any server call, whether or not commands were sent.
                iView.exitLoginSuccess();
            }
        });
    }

    private void doExitLogin() {
        RetrofitManager.getInstance(activity).doExitLogin(new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {
                Log.i(TAG, "onCompleted --- doExitLogin");
            }

            @Override
            public void onError(Throwable e) {
                Log.i(TAG, "onError --- doExitLogin");
                iView.exitLoginFailure();
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                Log.i(TAG, "onNext --- doExitLogin");
                if (baseResponse != null) {
                    if ("0".equals(baseResponse.getErrCode())) {
                        iView.exitLoginSuccess();
                    } else {
                        iView.exitLoginFailure();
                    }
                } else {
                    iView.exitLoginFailure();
                }
            }
        });
    }
}
