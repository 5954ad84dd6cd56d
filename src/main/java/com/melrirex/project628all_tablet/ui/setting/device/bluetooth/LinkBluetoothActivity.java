/*
 * Lets the user scan for Bluetooth LE devices, pick one from a list inside an alert dialog,
 * connect to it, and check that the serial number the device reports equals the sn passed in the
 * launching intent's bundle. A tap on iv_device_open runs beginScan, which checks that Bluetooth
 * is on and location permission is granted; onPermissionGranted then checks GPS and calls
 * scanDevice, which fills deviceAdapter and shows alertView. The dialog's confirm button calls
 * connect, whose success callback stores the device in DataManager and starts a two-second timer.
 * The serial number arrives on the LiveEventBus key "bus_serial_number_link", and DataManager's
 * isGetSerialNumber flag decides whether the observer or the timer's onFinish handles the outcome.
 */
package com.melrirex.project628all_tablet.ui.setting.device.bluetooth;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.adapter.BluetoothDeviceAdapter;
import com.melrirex.project628all_tablet.ble.BleHelper;
import com.melrirex.project628all_tablet.manager.DataManager;
import com.melrirex.project628all_tablet.ui.base.BaseActivity;
import com.melrirex.project628all_tablet.util.AppUtil;
import com.melrirex.project628all_tablet.util.DensityUtil;
import com.melrirex.project628all_tablet.widget.CustomDialogFragment;
import com.melrirex.project628all_tablet.widget.alertview.AlertView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 藍牙連接設備
 */
public class LinkBluetoothActivity extends BaseActivity implements IBluetoothView, View.OnClickListener {

    /**
     * Used as the log tag and also as the fragment tag when the reselect dialog is shown in
     * scanDevice.
     */
    private static final String TAG = "LinkBluetoothActivity";

    /**
     * 开启gps权限的请求码
     */
    private static final int REQUEST_CODE_OPEN_GPS = 1;

    /**
     * 获取地理位置权限的请求码
     */
    private static final int REQUEST_CODE_PERMISSION_LOCATION = 2;

    /**
     * Sends bindBluetooth requests; their outcome comes back through bindBluetoothSuccess and
     * bindBluetoothFailure.
     */
    private BluetoothPresenterImpl presenter;
    private AlertView alertView;
    private KProgressHUD kProgressHUD;
    private BleHelper bleHelper;
    private BluetoothDeviceAdapter deviceAdapter;
    private DataManager dataManager;
    private BleManager bleManager;

    /**
     * Non-null only between a successful connection and either its onFinish or cancelThisTimer;
     * the null check in onConnectSuccess keeps a second timer from starting while one runs.
     */
    private CountDownTimer countDownTimer = null;

    /**
     * Expected serial number from the bundle, compared with the one the device reports; typeCode
     * is only forwarded to the edit screen.
     */
    private String sn;
    /**
     * Assigned only in the observer when the serial numbers match.
     */
    private String bluetoothName;
    private String typeCode;

    /**
     * Stays -1 when the bundle carries no bleDevice; the value is sent to bindBluetooth and stored
     * in DataManager on connect.
     */
    private int deviceId = -1;

    @Override
    public int setLayoutId() {
        return R.layout.activity_link_bluetooth;
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        titleBar.setBackListener(this);
        titleBar.setTitleText(R.string.title_link_bluetooth);
    }

    @Override
    public void initView(int resId) {
        super.initView(resId);
        dataManager = DataManager.getInstance();
        bleManager = BleManager.getInstance();
        bleHelper = BleHelper.getInstance(this);

        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getBundleExtra("bundle");
            if (bundle != null) {
                // A Bundle read from an Intent needs a class loader that can see the library's
                // BleDevice class before getParcelable can unparcel it.
                bundle.setClassLoader(BleDevice.class.getClassLoader());
                BleDevice bleDevice = bundle.getParcelable("bleDevice");
                if (bleDevice != null) {
                    deviceId = bleDevice.getId();
                    Log.i(TAG, "initView --- bleDevice = " + bleDevice);
                    Log.i(TAG, "initView --- deviceId = " + deviceId);
                }

                sn = bundle.getString("sn");
                typeCode = bundle.getString("typeCode");
            }
        }

        Log.i(TAG, "initView --- sn = " + sn);
        Log.i(TAG, "initView --- typeCode = " + typeCode);

        findViewById(R.id.iv_device_open).setOnClickListener(this);
        presenter = new BluetoothPresenterImpl(this, this);
        deviceAdapter = new BluetoothDeviceAdapter(this);
        kProgressHUD = KProgressHUD.create(this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);

        Resources resources = getResources();

        // The dialog is built once; its listener gets -1 for cancel, -2 for the refresh button,
        // and any other position for the confirm button.
        if (alertView == null) {
            alertView = new AlertView(resources.getString(R.string.device_list),
                null,
                resources.getString(R.string.dialog_cancel),
                new String[]{resources.getString(R.string.dialog_sure)},
                null,
                this,
                AlertView.Style.Alert,
                resources.getString(R.string.refresh),
                (Object o, int position) -> {
                    if (position == -1) { // 点击取消按钮
                        // Cancel stops the scan and empties the list so the next open starts
                        // clean.
                        bleManager.cancelScan();
                        deviceAdapter.clearScanDevice();
                        hideProgress();
                        alertView.dismiss();
                    } else if (position == -2) { // 点击刷新按钮
                        deviceAdapter.clearScanDevice();
                        bleManager.cancelScan();
                        // Passing true keeps onScanStarted from showing the progress HUD again,
                        // since the dialog is already visible.
                        scanDevice(true);
                    } else { // 点击确定按钮
                        boolean isSelected = false;

                        // Connects the first selected device that is not already connected. A
                        // selected but connected device still counts as selected, so the toast is
                        // skipped. Example: A selected and connected, B selected: A is skipped and
                        // B connected. If only A is selected, nothing happens and the dialog stays
                        // open.
                        for (BleDevice bleDevice : deviceAdapter.getDeviceList()) {
                            if (bleDevice.isSelected()) {
                                isSelected = true;

                                if (bleManager.isConnected(bleDevice)) {
                                    continue;
                                }

                                showProgress(R.string.device_linking);
                                bleManager.cancelScan();
                                alertView.dismiss();

                                // Drops every existing link first, so at most one device is
                                // connected through this screen.
                                bleManager.disconnectAllDevice();
                                connect(bleDevice);
                                break;
                            }
                        }

                        if (!isSelected) {
                            showToast(R.string.please_select);
                        }
                    }
                });

            ListView listView = new ListView(this);
            listView.setAdapter(deviceAdapter);
            listView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
            // Fixed 200dp height, converted to pixels, so the list scrolls inside the dialog
            // rather than growing it.
            listView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtil.dip2px(this, 200)));
            alertView.addExtView(listView);
        }

        // Observation is bound to this activity's lifecycle, so no events are delivered once it is
        // destroyed.
        LiveEventBus.get("bus_serial_number_link", String.class).observe(this, observer);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        bleManager.cancelScan();
        cancelThisTimer();
    }

    /**
     * Also dismisses the HUD and clears kProgressHUD, after which showProgress and hideProgress do
     * nothing because both check it for null.
     */
    public void cancelThisTimer() {
        if (countDownTimer != null) {
            Log.i(TAG, "observer --- cancelThisTimer");
            countDownTimer.cancel();
            countDownTimer = null;
        }

        if (kProgressHUD != null && kProgressHUD.isShowing()) {
            kProgressHUD.dismiss();
            kProgressHUD = null;
        }
    }

    /**
     * Empty values are ignored. The isGetSerialNumber flag, reset in onScanStarted, lets only the
     * first serial number after a scan be handled and keeps the timer's onFinish from acting once
     * this has run.
     */
    private Observer<String> observer = serialNumber -> {
        if (TextUtils.isEmpty(serialNumber)) {
            return;
        }

        if (!dataManager.isGetSerialNumber()) {
            hideProgress();

            Log.i(TAG, "observer --- serialNumber = " + serialNumber);
            // Marks the result as received and cancels the timer, so the timeout path cannot
            // disconnect the device afterwards.
            dataManager.setGetResult(true);
            dataManager.setGetSerialNumber(true);
            cancelThisTimer();
            BleDevice bleDevice = dataManager.getBleDevice();

            // On a match the device is bound to deviceId by its MAC address, the version step
            // runs, and the edit screen opens before this activity finishes.
            if (sn.equals(serialNumber)) { // 設備與序列號一致
                Log.i(TAG, "连接成功 --- device_success --- LinkBle");
                bleDevice.setSelected(false);
                bluetoothName = bleDevice.getDeviceName();
                presenter.bindBluetooth(deviceId, bleDevice.getDevice().getAddress());
                showToast(R.string.device_success);
                AppUtil.doCenterVersion(LinkBluetoothActivity.this, sn);
                AppUtil.toEditBluetooth(this, bleDevice, bluetoothName, sn, typeCode);
                finish();
            } else {
                // On a mismatch the link is dropped and BleHelper's stored device is cleared, so
                // the next scanDevice call scans instead of asking to reselect.
                Log.i(TAG, "序列号不一致 --- ble_error_sn --- LinkBle");
                showToast(R.string.ble_error_sn);
                bleManager.disconnectAllDevice();
                BleHelper.setBleDevice(null);
            }
        }
    };

    /**
     * 連接設備
     */
    private void connect(BleDevice bleDevice) {
        Log.i(TAG, "connect --- bleDevice = " + bleDevice);
        // Progress and result are reported back through the BleGattCallback methods below.
        bleManager.connect(bleDevice, new BleGattCallback() {

            @Override
            public void onStartConnect() {
                Log.i(TAG, "onStartConnect --- ");
                showProgress(R.string.device_linking);
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                Log.i(TAG, "onConnectFail --- bleDevice = " + bleDevice);
                showToast(R.string.device_link_fail);
                hideProgress();
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                Log.i(TAG, "onConnectSuccess --- bleDevice = " + bleDevice);
                Log.i(TAG, "onConnectSuccess --- status = " + status);
                Log.i(TAG, "onConnectSuccess --- sn = " + sn);

                // Indications are enabled before the device is stored in DataManager, and the
                // observer later reads the device back from there.
                bleHelper.openBleIndicate();

                dataManager.setDeviceId(deviceId);
                dataManager.setDeviceName(bluetoothName);
                dataManager.setBleDevice(bleDevice, LinkBluetoothActivity.this);

                // 2秒內未收到序列號則斷開連接
                if (countDownTimer == null) {
                    // Fires once after 2000 ms; the 500 ms ticks do nothing. If no serial number
                    // has arrived by then, the device is disconnected and the result marked as
                    // received. Clearing the field lets a later connection start a new timer.
                    countDownTimer = new CountDownTimer(2000, 500) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            if (!dataManager.isGetSerialNumber()) {
                                Log.i(TAG, "超时 --- ble_error_sn --- LinkBle");
                                hideProgress();
                                showToast(R.string.ble_error_sn);
                                bleManager.disconnectAllDevice();
                                BleHelper.setBleDevice(null);
                                dataManager.setGetResult(true);
                                countDownTimer = null;
                            }
                        }
                    };

                    countDownTimer.start();
                }
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice bleDevice, BluetoothGatt gatt, int status) {
                Log.i(TAG, "onDisConnected --- isActiveDisConnected = " + isActiveDisConnected);
                Log.i(TAG, "onDisConnected --- bleDevice = " + bleDevice);
                Log.i(TAG, "onDisConnected --- status = " + status);

                // The device is removed from the list on any disconnect. Both branches reset the
                // stored id and name; only an unrequested disconnect shows a toast.
                hideProgress();
                deviceAdapter.removeDevice(bleDevice);
                deviceAdapter.notifyDataSetChanged();

                if (isActiveDisConnected) {
                    Log.i(TAG, "onDisConnected --- 断开了");
                    dataManager.setDeviceId(-1);
                    dataManager.setDeviceName("");
                    AppUtil.disconnectBluetooth(LinkBluetoothActivity.this);
                } else {
                    showToast(R.string.device_disconnected);
                    Log.i(TAG, "onDisConnected --- 连接断开");
                    dataManager.setDeviceId(-1);
                    dataManager.setDeviceName("");
                    AppUtil.disconnectBluetooth(LinkBluetoothActivity.this);
                }
            }
        });
    }

    /**
     * 開始掃描
     */
    public void beginScan() {
        // Cleared on every tap, even when Bluetooth turns out to be off.
        dataManager.setFirstScan(false);

        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            showToast(R.string.please_open_blue);
            return;
        }

        //Android6.0加入的动态权限，这一步很重要。
        String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION};

        // Only missing permissions are requested; a permission already granted goes straight to
        // onPermissionGranted, which can start the scan right away.
        List<String> mPermissionList = new ArrayList<>();
        for (String permission : permissions) {
            // 检查该权限是否已经获取
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permission);
                Log.i(TAG, "beginScan --- 222");
            } else {
                onPermissionGranted(permission);
                Log.i(TAG, "beginScan --- 111");
            }
        }

        // 未授權限,則請求權限
        if (!mPermissionList.isEmpty()) {
            // The answer arrives in onRequestPermissionsResult with
            // REQUEST_CODE_PERMISSION_LOCATION.
            ActivityCompat.requestPermissions(this, mPermissionList.toArray(
                    new String[mPermissionList.size()]), REQUEST_CODE_PERMISSION_LOCATION);
            Log.i(TAG, "beginScan --- 333");
        }
    }

    private void onPermissionGranted(String permission) {
        switch (permission) {
            case Manifest.permission.ACCESS_FINE_LOCATION:
                // From API 23 the GPS check must pass before scanning. The dialog cannot be
                // dismissed by touch: cancel finishes the activity, and settings opens the system
                // location screen, whose return is handled in onActivityResult.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !AppUtil.checkGPSIsOpen(this)) {
                    new AlertDialog.Builder(this)
                            .setTitle(R.string.notifyTitle)
                            .setMessage(R.string.gpsNotifyMsg)
                            .setNegativeButton(R.string.dialog_cancel,
                                    (dialog, which) -> finish())
                            .setPositiveButton(R.string.setting,
                                    (dialog, which) -> {
                                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                        startActivityForResult(intent, REQUEST_CODE_OPEN_GPS);
                                    })
                            .setCancelable(false)
                            .show();
                } else {
                    // 开始掃描
                    scanDevice(false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 掃描設備
     */
    public void scanDevice(boolean isRefresh) {
        // If BleHelper still holds a device, the user must choose between dropping it and
        // rescanning, or keeping it and going to the edit screen.
        BleDevice bleDevice = BleHelper.getBleDevice();
        if (bleDevice != null) {
            CustomDialogFragment dialogFragment;
            dialogFragment = CustomDialogFragment.newInstance(9, getResources().getString(R.string.ble_reselect));
            dialogFragment.setCancelable(false);
            dialogFragment.show(getSupportFragmentManager(), TAG);
            dialogFragment.setOnSelectListener(new CustomDialogFragment.OnSelectListener() {
                @Override
                public void onSureClick() {
                    BleHelper.setBleDevice(null);
                    bleManager.disconnectAllDevice();
                    // The device was just cleared, so this recursive call skips the dialog and
                    // scans.
                    scanDevice(false);
                }

                @Override
                public void onCancelClick() {
                    dataManager.setDeviceId(deviceId);
                    AppUtil.toEditBluetooth(LinkBluetoothActivity.this, bleDevice, bleDevice.getDeviceName(),
                            sn, typeCode);
                }
            });
        } else {
            bleManager.scan(new BleScanCallback() {
                @Override
                public void onScanStarted(boolean success) {
                    Log.i(TAG, "onScanStarted --- success = " + success);
                    // The HUD appears only for a first scan that started; a refresh keeps the
                    // visible dialog without it.
                    if (!isRefresh && success) {
                        showProgress(R.string.bluetooth_scanning);
                    }
                    deviceAdapter.clearScanDevice();
                    deviceAdapter.notifyDataSetChanged();

                    // Both flags are reset for every new scan, so the observer accepts the next
                    // serial number.
                    dataManager.setGetResult(false);
                    dataManager.setGetSerialNumber(false);
                }

                @Override
                public void onScanning(BleDevice result) {
                    String scanDeviceName = result.getDeviceName();
                    // Devices with no name are never listed.
                    if (TextUtils.isEmpty(scanDeviceName)) {
                        return;
                    }

                    Log.i(TAG, "onScanning --- bleDevice.getDeviceName() = " + result.getDeviceName() + " , bleDevice.getMac() = " + result.getMac());
                    // The scanning HUD is hidden when the first named device arrives, before the
                    // dialog is shown for the first time.
                    if (!alertView.isShowing()) hideProgress();

                    deviceAdapter.addDevice(result);
                    alertView.show();
                    deviceAdapter.notifyDataSetChanged();
                }

                @Override
                public void onScanFinished(List<BleDevice> scanResultList) {
                    Log.i(TAG, "onScanFinished --- deviceAdapter.getItemCount() = " + deviceAdapter.getCount());
                    Log.i(TAG, "onScanFinished --- deviceAdapter.getDeviceList().size() = " + deviceAdapter.getDeviceList().size());

                    // Zero means no named device was found; otherwise the list is only logged and
                    // the dialog stays open for a choice.
                    if (deviceAdapter.getCount() == 0) {
                        hideProgress();
                        showToast(R.string.retry_search);
                    } else {
                        Iterator<BleDevice> iterator = deviceAdapter.getDeviceList().iterator();
                        while (iterator.hasNext()) {
                            BleDevice next = iterator.next();
                            Log.i(TAG, "onScanFinished --- bleDevice = " + next);
                        }
                    }


                }
            });
        }
    }

    /**
     * 顯示讀取ProgressBar
     */
    @Override
    public void showProgress(int labelRes) {
        Log.i(TAG, "showProgress --- isFinishing() = " + isFinishing());
        // Nothing is shown while finishing. A HUD that is already visible keeps its current label,
        // because show runs only when it is hidden.
        if (isFinishing()) return;

        if (kProgressHUD != null && !kProgressHUD.isShowing()) {
            kProgressHUD.setLabel(getString(labelRes));
            kProgressHUD.show();
        }
    }

    /**
     * 隱藏讀取ProgressBar
     */
    @Override
    public void hideProgress() {
        Log.i(TAG, "hideProgress --- isFinishing() = " + isFinishing());
        // Nothing is dismissed while finishing; this returns early in that case.
        if (isFinishing()) return;

        if (kProgressHUD != null && kProgressHUD.isShowing()) {
            kProgressHUD.dismiss();
        }
    }

    /**
     * 綁定藍牙成功
     */
    @Override
    public void bindBluetoothSuccess() {
        // Only logs; the flow continues without waiting for the bind result.
        Log.i(TAG, "bindBluetoothSuccess --- 绑定蓝牙成功");
    }

    /**
     * 綁定藍牙失敗
     */
    @Override
    public void bindBluetoothFailure() {
        // Only logs; the user sees no message here.
        Log.i(TAG, "bindBluetoothFailure --- 绑定蓝牙失败");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty grantResults array does nothing. Otherwise each permission is handled by its
        // own index, so a grant leads to onPermissionGranted and a denial to a toast.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CODE_PERMISSION_LOCATION:

                Log.i(TAG, "onRequestPermissionsResult --- grantResults.length = " + grantResults.length);

                if (grantResults.length > 0) {
                    Log.i(TAG, "onRequestPermissionsResult --- 111");
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            Log.i(TAG, "onRequestPermissionsResult --- 222");
                            onPermissionGranted(permissions[i]);
                        } else {
                            Log.i(TAG, "onRequestPermissionsResult --- 333");
                            showToast("使用蓝牙需要获取位置信息的权限，请到 “设置 -> 应用信息 -> 权限” 中授予");
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no data is ignored, except for the location settings request.
        if (data == null && requestCode != REQUEST_CODE_OPEN_GPS) {
            return;
        }

        switch (requestCode) {
            case REQUEST_CODE_OPEN_GPS:
                // Whether GPS is now on is checked directly, without the result code. If it is
                // still off, nothing happens and the user must tap again.
                if (AppUtil.checkGPSIsOpen(this)) {
                    // 開始掃描
                    scanDevice(false);
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_device_open:
                Log.i(TAG, "onClick --- isFinishing() = " + isFinishing());
                // beginScan runs only when AppUtil.isNormalClick returns true.
                if (AppUtil.isNormalClick()) {
                    beginScan();
                }
                break;
        }
    }
}
