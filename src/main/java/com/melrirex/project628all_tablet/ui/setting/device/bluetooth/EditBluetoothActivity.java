/*
 * Lets the user re-pick a Bluetooth device for an existing entry, connect to it, and accept it
 * only when the serial number it reports matches the expected sn. Reselect starts a scan whose
 * named results fill an alert list; confirming a selected entry calls connect. On success, connect
 * enables indications, stores the device in DataManager and starts a two-second timer. The
 * LiveEventBus observer receives the serial, cancels the timer and either binds through the
 * presenter or disconnects; if the timer finishes first and no serial has arrived, it disconnects
 * instead. Next step saves sn, typeCode, id and name, closes the setup and home screens, then
 * opens HomeActivity again.
 */
package com.melrirex.project628all_tablet.ui.setting.device.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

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
import com.melrirex.project628all_tablet.app.AppManager;
import com.melrirex.project628all_tablet.ble.BleHelper;
import com.melrirex.project628all_tablet.manager.DataManager;
import com.melrirex.project628all_tablet.ui.base.BaseActivity;
import com.melrirex.project628all_tablet.ui.home.HomeActivity;
import com.melrirex.project628all_tablet.ui.setting.device.add.AddDeviceActivity;
import com.melrirex.project628all_tablet.util.AppUtil;
import com.melrirex.project628all_tablet.util.DensityUtil;
import com.melrirex.project628all_tablet.util.PreferenceUtil;
import com.melrirex.project628all_tablet.util.ProjectSPUtils;
import com.melrirex.project628all_tablet.widget.CustomDialogFragment;
import com.melrirex.project628all_tablet.widget.alertview.AlertView;

import java.util.List;

/**
 * 设置 - 设备设置 - 蓝牙设置
 * 编辑设备状态界面
 */
public class EditBluetoothActivity extends BaseActivity implements IBluetoothView, View.OnClickListener {

    private static final String TAG = "EditDeviceStatus";

    private String bluetoothName;
    private String sn;
    private String typeCode;
    /**
     * Stays -1 unless the intent carries a BleDevice; it is passed to presenter.bindBluetooth and
     * written to preferences as is.
     */
    private int deviceId = -1;
    private BleManager bleManager;
    private BluetoothPresenterImpl presenter;
    private BluetoothDeviceAdapter deviceAdapter;
    private KProgressHUD kProgressHUD;
    private AlertView alertView;
    private TextView tvBluetoothName;
    private Resources mResources;
    /**
     * Comes only from the intent; the reselect button does nothing while it is null.
     */
    private BleDevice bleDevice = null;

    private BleHelper bleHelper;
    /**
     * Serial-number timeout; at most one exists at a time, and it is set back to null by
     * cancelThisTimer or by onFinish when no serial arrived.
     */
    private CountDownTimer countDownTimer = null;
    private DataManager dataManager;

    @Override
    public int setLayoutId() {
        return R.layout.activity_edit_devicestatus;
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        titleBar.setBackListener(this);
        titleBar.setTitleText(R.string.title_device_connected);
    }

    @Override
    public void initView(int layoutId) {
        super.initView(layoutId);
        dataManager = DataManager.getInstance();
        bleHelper = BleHelper.getInstance(this);
        bleManager = BleManager.getInstance();
        Intent intent = getIntent();
        if (intent != null) {
            // The values are nested in a Bundle under the "bundle" extra; the class loader must be
            // set before getParcelable so the BleDevice can be unmarshalled.
            Bundle bundle = intent.getBundleExtra("bundle");
            if (bundle != null) {
                bundle.setClassLoader(BleDevice.class.getClassLoader());
                bleDevice = bundle.getParcelable("bleDevice");
                if(bleDevice != null){
                    deviceId = bleDevice.getId();
                    Log.i(TAG, "initView --- bleDevice = " + bleDevice);
                    Log.i(TAG, "initView --- deviceId = " + deviceId);
                }
                bluetoothName = bundle.getString("bluetoothName");
                sn = bundle.getString("sn");
                typeCode = bundle.getString("typeCode");
            }
        }
        Log.i(TAG, "initView --- bluetoothName = " + bluetoothName);
        Log.i(TAG, "initView --- sn = " + sn);
        Log.i(TAG, "initView --- typeCode = " + typeCode);

        mResources = getResources();
        tvBluetoothName = findViewById(R.id.tv_bluetooth_name);
        tvBluetoothName.setText(String.format(mResources.getString(R.string.device_bluetooth), bluetoothName));
        findViewById(R.id.tv_bluetooth_reselect).setOnClickListener(this);
        findViewById(R.id.tv_bluetooth_next_step).setOnClickListener(this);
        presenter = new BluetoothPresenterImpl(this, this);
        deviceAdapter = new BluetoothDeviceAdapter(this);
        kProgressHUD = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        // The alert is built once; its callback receives -1 for cancel, -2 for refresh, and any
        // other position for the sure button.
        if (alertView == null) {
            alertView = new AlertView(mResources.getString(R.string.device_list),
                    null,
                    mResources.getString(R.string.dialog_cancel),
                    new String[]{mResources.getString(R.string.dialog_sure)},
                    null,
                    this,
                    AlertView.Style.Alert,
                    mResources.getString(R.string.refresh), (bluetoothDeviceAlertView, position) -> {
                if (position == -1) {
                    /*
                    取消
                     */
                    bleManager.cancelScan();
                    // Clearing here means the next scan's list starts empty.
                    deviceAdapter.clearScanDevice();
                    hideProgress();
                    alertView.dismiss();
                } else if (position == -2) {
                    /*
                    刷新
                     */
                    deviceAdapter.clearScanDevice();
                    // Passing true keeps onScanStarted from showing the HUD, since the list dialog
                    // is already on screen.
                    scanDevice(true);
                } else {
                    /*
                     * 确定
                     */
                    boolean selected = false;
                    // Each selected device that is not yet connected stops the scan, disconnects
                    // everything and is connected; a selected device that is already connected
                    // only counts as a selection.
                    for (BleDevice device : deviceAdapter.getDeviceList()) {
                        if (device.isSelected()) {
                                if (!bleManager.isConnected(device)) {
                                    bleManager.cancelScan();
                                    showProgress(R.string.device_linking);
                                    alertView.dismiss();
                                    bleManager.disconnectAllDevice();
                                    connect(device);
                                }
                            selected = true;
                        }
                    }
                    if (!selected) {
                        showToast(R.string.please_select);
                    }
                }
            });
            ListView listView = new ListView(EditBluetoothActivity.this);
            listView.setAdapter(deviceAdapter);
            listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            // The list is fixed at 200dp high inside the alert.
            listView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this, 200)));
            alertView.addExtView(listView);
        }

        // Tied to this activity's lifecycle, so serial events only reach the observer while the
        // screen is active.
        LiveEventBus
                .get("bus_serial_number_edit", String.class)
                .observe(this, observer);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelThisTimer();
    }

    /**
     * Called from onDestroy and from the observer; the HUD reference is dropped only if it was
     * showing, and after that showProgress and hideProgress skip it.
     */
    public void cancelThisTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (kProgressHUD != null && kProgressHUD.isShowing()) {
            kProgressHUD.dismiss();
            kProgressHUD = null;
        }
    }

    private void connect(BleDevice bleDevice) {
        Log.i(TAG, "connect --- bleDevice = " + bleDevice);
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
                // Indications are enabled and the device stored in DataManager before the timeout
                // starts, so the serial event can arrive during the two seconds.
                BleHelper.getInstance(EditBluetoothActivity.this).openBleIndicate();
                dataManager.setDeviceId(deviceId);
                dataManager.setDeviceName(bluetoothName);
                dataManager.setBleDevice(bleDevice, EditBluetoothActivity.this);

                // 若超时仍未收到序列号，则断开连接
                if(countDownTimer == null){
                    // 2000 ms total with 500 ms ticks; the ticks do nothing, so only onFinish
                    // matters, two seconds after connecting.
                    countDownTimer = new CountDownTimer(2000, 500) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            // If the observer already set the flag, the timeout does nothing;
                            // otherwise it disconnects and sets the same result flag that the
                            // observer sets.
                            if(!dataManager.isGetSerialNumber()){
                                Log.i(TAG, "超时 --- ble_error_sn --- EditBle");
                                hideProgress();
                                showToast(R.string.ble_error_sn);
                                BleManager.getInstance().disconnectAllDevice();
                                BleHelper.setBleDevice(null);
                                dataManager.setGetResult(true);
                                countDownTimer = null;
                            }
                        }
                    }.start();
                }
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice bleDevice, BluetoothGatt gatt, int status) {
                Log.i(TAG, "onDisConnected --- isActiveDisConnected = " + isActiveDisConnected);
                Log.i(TAG, "onDisConnected --- bleDevice = " + bleDevice);
                Log.i(TAG, "onDisConnected --- status = " + status);
                hideProgress();
                // The disconnected device leaves the scan list before either branch runs.
                deviceAdapter.removeDevice(bleDevice);
                deviceAdapter.notifyDataSetChanged();
                // Both branches clear DataManager's id and name and call
                // AppUtil.disconnectBluetooth; only a disconnect not flagged as active shows a
                // toast.
                if (isActiveDisConnected) {
                    Log.i(TAG, "onDisConnected --- 断开了");

                    dataManager.setDeviceId(-1);
                    dataManager.setDeviceName("");
                    AppUtil.disconnectBluetooth(EditBluetoothActivity.this);
                } else {
                    showToast(R.string.device_disconnected);
                    Log.i(TAG, "onDisConnected --- 连接断开");

                    dataManager.setDeviceId(-1);
                    dataManager.setDeviceName("");
                    AppUtil.disconnectBluetooth(EditBluetoothActivity.this);
                }
            }
        });
    }

    /**
     * isRefresh is true only from the alert's refresh button; the reselect dialog passes false.
     */
    public void scanDevice(boolean isRefresh) {
        bleManager.scan(new BleScanCallback() {
            @Override
            public void onScanStarted(boolean success) {
                Log.i(TAG, "onScanStarted --- success = " + success);
                // The scanning HUD is shown only for a first scan that actually started.
                if (!isRefresh && success) {
                    showProgress(R.string.bluetooth_scanning);
                }
                deviceAdapter.clearScanDevice();
                deviceAdapter.notifyDataSetChanged();
            }

            @Override
            public void onScanning(BleDevice bleDevice) {
                // Unnamed devices are skipped, so they never open the alert or appear in the list.
                if (TextUtils.isEmpty(bleDevice.getDeviceName())) {
                    return;
                }
                Log.i(TAG, "onScanning --- bleDevice.getDeviceName() = " + bleDevice.getDeviceName() + " , bleDevice.getMac() = " + bleDevice.getMac());
                // The first named result replaces the scanning HUD with the device alert; show is
                // called again for each later result.
                if (!alertView.isShowing()) {
                    hideProgress();
                }
                deviceAdapter.addDevice(bleDevice);
                alertView.show();
                deviceAdapter.notifyDataSetChanged();
            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                Log.i(TAG, "onScanFinished --- deviceAdapter.getItemCount() = " + deviceAdapter.getCount());
                Log.i(TAG, "onScanFinished --- deviceAdapter.getDeviceList().size() = " + deviceAdapter.getDeviceList().size());
                // No named device was found, so the alert never opened; the HUD is hidden and the
                // user is asked to search again.
                if (deviceAdapter.getCount() == 0) {
                    hideProgress();
                    showToast(R.string.retry_search);
                    return;
                }
                for (BleDevice bleDevice : deviceAdapter.getDeviceList()) {
                    Log.i(TAG, "onScanFinished --- bleDevice = " + bleDevice);
                }
            }
        });
    }

    @Override
    public void showProgress(int content) {
        Log.i(TAG, "showProgress --- isFinishing() = " + isFinishing());
        // Skipped while finishing; if the HUD is already showing, its label is left unchanged.
        if (isFinishing()) return;
        if(kProgressHUD != null && !kProgressHUD.isShowing()){
            kProgressHUD.setLabel(getString(content));
            kProgressHUD.show();
        }
    }

    @Override
    public void hideProgress() {
        Log.i(TAG, "hideProgress --- isFinishing() = " + isFinishing());
        // Skipped while finishing, and does nothing if the HUD was dropped by cancelThisTimer.
        if (isFinishing()) return;
        if (kProgressHUD != null && kProgressHUD.isShowing()) {
            kProgressHUD.dismiss();
        }
    }

    @Override
    public void bindBluetoothSuccess() {
        // Only logs; the screen takes no action on the bind result.
        Log.i(TAG, "bindBluetoothSuccess --- 绑定蓝牙成功");
    }

    @Override
    public void bindBluetoothFailure() {
        Log.i(TAG, "bindBluetoothFailure --- 绑定蓝牙失败");
    }

    /**
     * 接收设备上报的序列号，并与当前设备的序列号比对
     */
    private Observer<String> observer = serialNumber -> {
        // Empty events are ignored, and once DataManager's serial flag is set, later events are
        // ignored here too.
        if(TextUtils.isEmpty(serialNumber)) return;
        if(!dataManager.isGetSerialNumber()) {
            // Hiding the HUD first means cancelThisTimer finds it not showing and keeps the
            // reference for later use.
            hideProgress();
            Log.i(TAG, "observer --- serialNumber = " + serialNumber);
            dataManager.setGetResult(true);
            dataManager.setGetSerialNumber(true);
            cancelThisTimer();
            BleDevice bd = dataManager.getBleDevice();
            // A match marks the device unselected, takes its name, binds it under deviceId and
            // refreshes the label; any other serial disconnects and clears BleHelper's device.
            if (sn.equals(serialNumber)) {
                Log.i(TAG, "连接成功 --- device_success --- EditBle");
                bd.setSelected(false);
                bluetoothName = bd.getDeviceName();
                presenter.bindBluetooth(deviceId);
                showToast(R.string.device_success);
                AppUtil.doCenterVersion(EditBluetoothActivity.this, sn);
                tvBluetoothName.setText(String.format(mResources.getString(R.string.device_bluetooth), bluetoothName));
            } else {
                Log.i(TAG, "序列号不一致 --- ble_error_sn --- EditBle");
                showToast(R.string.ble_error_sn);
                BleManager.getInstance().disconnectAllDevice();
                BleHelper.setBleDevice(null);
            }
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_bluetooth_reselect:
                // Bluetooth must be on before rescanning; otherwise a toast is shown and nothing
                // else happens.
                if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                    showToast(R.string.please_open_blue);
                    return;
                }
                if (null == bleDevice) {
                    Log.i(TAG, "onClick --- null ==  bleDevice");
                    return;
                } else {
                    Log.i(TAG, "onClick --- bleDevice = " + bleDevice);
                }
                // The dialog cannot be dismissed by tapping outside it; only its sure button
                // clears the current device, disconnects everything and starts a scan with the
                // HUD.
                CustomDialogFragment dialogFragment = CustomDialogFragment.newInstance(9, getResources().getString(R.string.ble_reselect));
                dialogFragment.setCancelable(false);
                dialogFragment.show(getSupportFragmentManager(), TAG);
                dialogFragment.setOnSelectListener(new CustomDialogFragment.OnSelectListener() {
                    @Override
                    public void onSureClick() {
                        BleHelper.setBleDevice(null);
                        bleManager.disconnectAllDevice();
                        scanDevice(false);
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
                break;
            case R.id.tv_bluetooth_next_step:
                Log.i(TAG, "onClick --- deviceId = " + deviceId);
                Log.i(TAG, "onClick --- bluetoothName = " + bluetoothName);
                Log.i(TAG, "onClick --- typeCode = " + typeCode);
                PreferenceUtil preferenceUtil = PreferenceUtil.newInstance(this);
                // The old type code must be read before setTypeCode overwrites it, because the
                // language check below compares old and new.
                String oldTypeCode = ProjectSPUtils.getTypeCode();
                Log.i(TAG, "onClick --- oldTypeCode = " + oldTypeCode);
                // All four values are saved through one apply.
                preferenceUtil.setStringValue("device_serial_no", sn);
                ProjectSPUtils.setTypeCode(typeCode);
                preferenceUtil.setStringValue("connect_device_id", String.valueOf(deviceId));
                preferenceUtil.setStringValue("connect_device_name", bluetoothName);
                preferenceUtil.apply();

                AppManager appManager = AppManager.getInstance();
                // Closes every screen in the add and link flow, this one and the current
                // HomeActivity, so the home screen opened below starts fresh.
                appManager.finishActivity(AddDeviceActivity.class);
                appManager.finishActivity(LinkBluetoothActivity.class);
                appManager.finishActivity(EditBluetoothActivity.class);
                appManager.finishActivity(HomeActivity.class);

                /*
                 * 从 628R 切换到 628D，且语言模式为 3 时，
                 * 将语言模式改为 2
                 */
                if(oldTypeCode.equals("628R") &&
                        typeCode.equals("628D") &&
                        ProjectSPUtils.getLanguageMode() == 3){
                    ProjectSPUtils.settLanguageMode(2);
                }

                AppUtil.toActivity(EditBluetoothActivity.this, HomeActivity.class);
                break;
            default:
                break;
        }
    }
}
