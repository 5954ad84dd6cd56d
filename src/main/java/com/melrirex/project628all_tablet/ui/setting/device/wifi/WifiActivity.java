/*
 * Sends Wi-Fi credentials to the connected Bluetooth device and waits for the device state to
 * report that it joined the network. A connectivity receiver swaps between a go-to-settings prompt
 * and the name/password form as the tablet's Wi-Fi comes and goes. Tapping complete builds the
 * credential packets and starts a 60-second failure timer. Two background threads then post to
 * BleHandler: the first packet after 3 s, and after 11 s a flag that lets armchairStateChange
 * accept a success bit. wifiSuccess or wifiFailure ends the attempt, and the flags isGetWifiResult
 * and wifiResultState are shared by the click, the handler, the timer and the state callback.
 */
package com.melrirex.project628all_tablet.ui.setting.device.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.ble.BleHelper;
import com.melrirex.project628all_tablet.ble.MassageArmchair;
import com.melrirex.project628all_tablet.ui.base.BaseActivity;
import com.melrirex.project628all_tablet.util.AppUtil;
import com.melrirex.project628all_tablet.util.HexUtil;
import com.melrirex.project628all_tablet.util.NetworkUtil;
import com.melrirex.project628all_tablet.util.PreferenceUtil;
import com.melrirex.project628all_tablet.util.ProjectSPUtils;
import com.melrirex.project628all_tablet.util.WifiUtil;
import com.melrirex.project628all_tablet.ble.BleCommands;

import java.lang.ref.WeakReference;

/**
 * 蓝牙配网
 */
public class WifiActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "WifiActivity";

    /**
     * Created and registered once in initView and unregistered in onDestroy; the null check in
     * initView prevents a second registration.
     */
    private WifiActivity.NetworkBroadcastReceiver networkBroadcastReceiver;

    private TextView tvGoToSetting;
    private EditText etWifiPassword;
    private TextView tvWifiName;
    private LinearLayout wifiFormLayout;

    private PreferenceUtil preferenceUtil;
    /**
     * Set in initTitleBar and then read by initView to decide whether the settings prompt or the
     * form is visible at start.
     */
    private boolean isWifiConnected = false;
    /**
     * Gate for armchairStateChange. It is only true from the 11 s GET_WIFI_RESULT message until
     * success, failure, timeout, disconnect or a new tap resets it, so state changes outside that
     * window are ignored.
     */
    private boolean isGetWifiResult = false;
    /**
     * Set by wifiSuccess and checked by the timer's onFinish, so an attempt that already succeeded
     * is not also reported as a failure.
     */
    private boolean wifiResultState = false;

    private KProgressHUD waitProgress;

    private CountDownTimer mCountDownTimer;

    /**
     * Message codes for BleHandler; WIFI_SUCCESS, SEND_COMMAND and GET_WIFI_RESULT must stay
     * distinct because handleMessage switches on them.
     */
    private static final int WIFI_SUCCESS = 6;
    private BleHandler bleHandler;
    private static final int SEND_COMMAND = 1;
    private static final int GET_WIFI_RESULT = 2;

    /**
     * Holds the activity weakly, so messages posted by the delayed threads do not keep a finished
     * activity alive; if it has been collected, the message is dropped. It is built without an
     * explicit Looper, so it runs on the thread that creates it in initView, which lets the
     * background threads hand work back to that thread.
     */
    private static class BleHandler extends Handler {
        private WeakReference<WifiActivity> activity;

        private BleHandler(WifiActivity wifiActivity) {
            activity = new WeakReference<>(wifiActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            WifiActivity wifiActivity = activity.get();
            if (wifiActivity != null) {
                switch (msg.what) {
                    case SEND_COMMAND:
                        String command = (String) msg.obj;
                        wifiActivity.sendWifiCommand(command);
                        break;
                    case GET_WIFI_RESULT:
                        wifiActivity.isGetWifiResult = true;
                        break;
                    case WIFI_SUCCESS:
                        // Sends the connected answer a second time, after the direct send in
                        // wifiSuccess.
                        wifiActivity.sendCommand(BleCommands.ANSWER_NETWORK_CONNECTED);
                        break;
                }
            }
        }
    }

    /**
     * Taken from WifiUtil in initView and refreshed by the receiver whenever Wi-Fi connects;
     * onClick builds the packets from its current value.
     */
    private String wifiName;

    public class NetworkBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                int networkState = NetworkUtil.getNetworkState(context);
                // Any state other than Wi-Fi, including no network at all, falls to the else
                // branch and shows the settings prompt instead of the form.
                if (networkState == ConnectivityManager.TYPE_WIFI) {
                    wifiName = WifiUtil.getWifiName(WifiActivity.this);
                    // The views stay null until initView has run, so a broadcast arriving earlier
                    // only updates wifiName.
                    if (tvGoToSetting != null) {
                        tvGoToSetting.setVisibility(View.GONE);
                    }
                    if (wifiFormLayout != null) {
                        wifiFormLayout.setVisibility(View.VISIBLE);
                    }
                    if (tvWifiName != null) {
                        tvWifiName.setText("" + WifiActivity.this.wifiName);
                    }
                } else {
                    if (tvGoToSetting != null) {
                        tvGoToSetting.setVisibility(View.VISIBLE);
                    }
                    if (wifiFormLayout != null) {
                        wifiFormLayout.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        titleBar.setBackOnListener(this);
        isWifiConnected = WifiUtil.isNetworkConnected(this);
        titleBar.setErrorImagePosition(2);
        Log.i(TAG, "initTitleBar --- isWifiConnected = " + isWifiConnected);
        titleBar.setTitleText(isWifiConnected ? R.string.title_link_wifi : R.string.title_no_link_wifi, R.color.color_blue);
    }

    @Override
    public void initView(int layoutId) {
        super.initView(layoutId);
        bleHandler = new BleHandler(this);
        preferenceUtil = PreferenceUtil.newInstance(this);
        wifiName = WifiUtil.getWifiName(this);
        Log.i(TAG, "initView --- wifiName = " + wifiName);

        tvGoToSetting = findViewById(R.id.tv_goto_setting);
        // Both visibilities come from isWifiConnected as set in initTitleBar; if that had not run,
        // the default false would show the settings prompt.
        tvGoToSetting.setVisibility(isWifiConnected ? View.GONE : View.VISIBLE);
        tvGoToSetting.setOnClickListener(this);
        wifiFormLayout = findViewById(R.id.constraint_layout_wifi);
        wifiFormLayout.setVisibility(isWifiConnected ? View.VISIBLE : View.GONE);
        findViewById(R.id.wifi_clear_edt).setOnClickListener(v -> {
            etWifiPassword.setText("");
        });
        tvWifiName = findViewById(R.id.et_wifi_name);
        tvWifiName.setText(wifiName);
        etWifiPassword = findViewById(R.id.tv_wifi_password);
        findViewById(R.id.tv_wifi_complete).setOnClickListener(this);

        // One indeterminate spinner is reused for every attempt, and its label is set again on
        // each tap.
        waitProgress = KProgressHUD.create(this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);

        if (networkBroadcastReceiver == null) {
            networkBroadcastReceiver = new WifiActivity.NetworkBroadcastReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(networkBroadcastReceiver, intentFilter);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops a pending 60 s timer from calling wifiFailure after the activity
        // is destroyed, including after wifiSuccess has finished it.
        cancelTimer();
        if (networkBroadcastReceiver != null) {
            unregisterReceiver(networkBroadcastReceiver);
        }
    }

    /**
     * Called from armchairStateChange once the success bit is seen. Clearing isGetWifiResult stops
     * later state changes from repeating it, and wifiResultState keeps the still-running timer
     * from reporting failure before onDestroy cancels it.
     */
    public void wifiSuccess() {
        Log.i(TAG, "wifiSuccess --- 配网成功");
        wifiResultState = true;
        isGetWifiResult = false;
        showToast(R.string.wifi_success);
        // Stores the outcome under the key is_wifi_success and then calls apply.
        preferenceUtil.setBooleanValue("is_wifi_success", true);
        preferenceUtil.apply();
        sendCommand(BleCommands.ANSWER_NETWORK_CONNECTED);
        bleHandler.obtainMessage(WIFI_SUCCESS).sendToTarget();
        hideProgress();
        toMainActivity();
    }

    /**
     * Reached from the timer's onFinish when no success arrived within 60 s; the activity stays
     * open, so the user can tap complete again.
     */
    public void wifiFailure() {
        Log.i(TAG, "wifiFailure --- 配网失败");
        isGetWifiResult = false;
        showToast(R.string.wifi_failure);
        hideProgress();
    }

    @Override
    public void onBackPressed() {
        onBack();
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The back key is handled by onBack and consumed here.
            case KeyEvent.KEYCODE_BACK:
                onBack();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * While an attempt's spinner is showing, back only dismisses the spinner and leaves the
     * activity open; otherwise it closes the activity.
     */
    private void onBack() {
        Log.i(TAG, "onBack --- ");
        if (waitProgress != null && waitProgress.isShowing()) {
            Log.i(TAG, "onBack --- null != waitProgress");
            waitProgress.dismiss();
        } else {
            Log.i(TAG, "onBack --- null == waitProgress");
            toMainActivity();
        }
    }

    /**
     * Hides the soft keyboard for the password field before finishing; the type code is only
     * logged.
     */
    private void toMainActivity() {
        AppUtil.hideKeyboard(this, etWifiPassword.getWindowToken());
        Log.i(TAG, "wifiResult --- deviceType = " + ProjectSPUtils.getTypeCode());
        finish();
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_wifi;
    }

    /**
     * Also clears isGetWifiResult, so a cancelled attempt cannot still be marked successful by
     * armchairStateChange.
     */
    public void cancelTimer() {
        isGetWifiResult = false;
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    private void hideProgress() {
        // Any exception from dismiss is printed and swallowed, so callers such as wifiSuccess
        // still go on to finish.
        try {
            waitProgress.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void bleDisConnect(boolean isDisconnect) {
        super.bleDisConnect(isDisconnect);
        Log.i(TAG, "bleDisConnect --- isDisconnect = " + isDisconnect);
        // After a disconnect no result can arrive. The timer is stopped so no failure toast
        // follows, the spinner closes and BleHelper's device is cleared.
        if (isDisconnect) {
            cancelTimer();
            isGetWifiResult = false;
            hideProgress();
            BleHelper.setBleDevice(null);
        }
    }

    @Override
    public void armchairStateChange() {
        super.armchairStateChange();
        // State changes can still arrive while the activity is finishing after success; they are
        // ignored.
        if (isFinishing()) {
            return;
        }
        MassageArmchair massageArmchair = MassageArmchair.getInstance();
        if (isGetWifiResult && !TextUtils.isEmpty(massageArmchair.getWifiIndex())) {
            // Only the first byte of the Wi-Fi index is tested, and powerState decides which bit
            // means success: 0x04 when true, 0x01 when false. A first byte of 0x05 passes both
            // tests, while 0x04 passes only when powerState is true, because 0x04 & 0x01 = 0.
            byte tempByte = HexUtil.hexToByte(massageArmchair.getWifiIndex())[0];
            if (powerState) {
                if ((tempByte & 0x04) == 0x04) {
                    wifiSuccess();
                }
            } else {
                if ((tempByte & 0x01) == 0x01) {
                    wifiSuccess();
                }
            }
        }

    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_back) {
            onBack();
        } else if (i == R.id.tv_goto_setting) {
            startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
        } else if (i == R.id.tv_wifi_complete) {
            // The password is trimmed, so leading or trailing spaces are not sent.
            String wifiPassword = etWifiPassword.getText().toString().trim();
            Log.i(TAG, "onClick --- wifiName = " + wifiName);
            if (AppUtil.isNormalClick()) {
                // Resetting the gate means a state change before the 11 s mark cannot count as
                // this attempt's success.
                isGetWifiResult = false;
                sendCommand(BleCommands.ANSWER_OPEN_NETWORK);
                waitProgress.setLabel(getString(R.string.wifi_ing));
                waitProgress.show();
                String[] wifiCommand = WifiUtil.getWifiCommand(wifiName, wifiPassword);
                // The whole packet array is handed to BleHelper, but only the first packet is
                // posted below.
                BleHelper.getInstance(this).setWifiCommand(wifiCommand);
                int wifiCommandCount = wifiCommand.length;
                Log.i(TAG, "onClick --- wifiCommandCount = " + wifiCommandCount);
                // If no packets are built, neither the timer nor the threads start, and the
                // spinner stays until back or a disconnect.
                if (wifiCommandCount > 0) {
                    cancelTimer();
                    // 60000 ms in total with 1000 ms ticks; onTick does nothing, so only onFinish
                    // matters.
                    mCountDownTimer = new CountDownTimer(60 * 1000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                        }

                        @Override
                        public void onFinish() {
                            Log.i(TAG, "onFinish ");
                            if (!wifiResultState) {
                                cancelTimer();
                                wifiFailure();
                            }
                        }
                    };
                    mCountDownTimer.start();
                    // 3秒后，再发送第一包数据
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            try {
                                // Timeline from the tap: first packet at 3 s, result gate opened
                                // at 11 s (8 s after the packet), failure at 60 s if no success
                                // has arrived.
                                Thread.sleep(3000);
                                bleHandler.obtainMessage(SEND_COMMAND, wifiCommand[0]).sendToTarget();
                                Log.i(TAG, "onClick --- 3秒后发送第一包");
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();
                    // 11秒后，去获取Wi-Fi连接结果
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            try {
                                Thread.sleep(11000);
                                // Until this message is handled, armchairStateChange ignores
                                // device state for this attempt.
                                bleHandler.obtainMessage(GET_WIFI_RESULT).sendToTarget();
                                Log.i(TAG, "onClick --- 8秒后去获取结果");
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();
                }
            }
        }
    }
}
