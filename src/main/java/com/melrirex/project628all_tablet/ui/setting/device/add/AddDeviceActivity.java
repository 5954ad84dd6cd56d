/*
 * Lists the account's registered devices in a five-column grid and links one of them over BLE,
 * checking that the linked device reports the expected serial number. Tapping an entry records its
 * sn, type code and id. Any current link is then dropped, with a poll every 200 ms until it is
 * gone. The tap then leads to a Bluetooth and location check, and a scan that either connects to
 * the stored address (auto-connect) or fills a pick list in an AlertView. After connecting, two
 * commands are sent and a 10-second timer starts. The serial number that arrives through
 * LiveEventBus either binds the device and opens HomeActivity, or brings up the single reconnect
 * dialog. QR scanning, renaming and deletion go through AddDevicePresenterImpl, which reports back
 * through the IAddDeviceView callbacks at the end of the class.
 */
package com.melrirex.project628all_tablet.ui.setting.device.add;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.qrcode.QRCodeScanActivity;

import com.blankj.utilcode.util.LogUtils;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.adapter.AddDeviceAdapter;
import com.melrirex.project628all_tablet.adapter.BluetoothDeviceAdapter;
import com.melrirex.project628all_tablet.app.AppManager;
import com.melrirex.project628all_tablet.bean.Device;
import com.melrirex.project628all_tablet.bean.DeviceType;
import com.melrirex.project628all_tablet.ble.BleHelper;
import com.melrirex.project628all_tablet.constants.Constants;
import com.melrirex.project628all_tablet.manager.DataManager;
import com.melrirex.project628all_tablet.ui.account.login_register.LoginRegisterActivity;
import com.melrirex.project628all_tablet.ui.base.BaseActivity;
import com.melrirex.project628all_tablet.ui.home.HomeActivity;
import com.melrirex.project628all_tablet.ui.setting.device.bluetooth.BluetoothPresenterImpl;
import com.melrirex.project628all_tablet.ui.setting.device.bluetooth.IBluetoothView;
import com.melrirex.project628all_tablet.util.AppUtil;
import com.melrirex.project628all_tablet.util.DensityUtil;
import com.melrirex.project628all_tablet.util.PreferenceUtil;
import com.melrirex.project628all_tablet.util.ProjectSPUtils;
import com.melrirex.project628all_tablet.widget.CustomDialogFragment;
import com.melrirex.project628all_tablet.widget.DataShowPopWindow;
import com.melrirex.project628all_tablet.widget.alertview.AlertView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.greenrobot.eventbus.EventBus;

/**
 * 添加设备页面
 */
public class AddDeviceActivity extends BaseActivity implements IAddDeviceView, IBluetoothView, View.OnClickListener {

    private static final String TAG = "AddDeviceActivity";

    // 扫码
    private static final int SCAN_REQUEST_CODE = 100;
    /**
     * The title bar's left text doubles as the page mode: onBack compares it with these two
     * strings to choose between leaving the page and leaving delete mode.
     */
    private String deviceListText;
    private String deviceEditText;

    private RecyclerView recyclerView;
    private AddDeviceAdapter adapter;
    private Resources mResources;

    /**
     * Entries built from the server list, filtered by region, with one empty BleDevice appended
     * last; positions passed to the rename and delete callbacks index into this list.
     */
    private List<BleDevice> bleDeviceList = new ArrayList<>();
    // SN
    private String sn = "";
    // typeCode
    private String newTypeCode;

    // deviceId
    private int deviceId = -1;
    // 添加设备Presenter
    private AddDevicePresenterImpl addDevicePresenter;

    // 断开连接提示框
    private CustomDialogFragment dialogFragment = null;
    private FragmentManager fragmentManager;

    // 是否是自动连接
    private boolean isAutoConnect = false;
    // 自动连接时是否找到目标设备
    private boolean isFindDevice = false;

    /**
     * Dialog holding the scan-result ListView; its button handler reads the selection from
     * deviceAdapter.
     */
    private AlertView alertView;
    // BLE
    private BleManager bleManager;
    /**
     * Backs the ListView inside alertView; it is cleared at every scan start and filled from
     * onScanning in manual mode.
     */
    private BluetoothDeviceAdapter deviceAdapter;
    // 获取序列号倒计时
    private CountDownTimer countDownTimer = null;

    /**
     * Both showProgress and hideProgress skip a null HUD, so after cancelThisTimer sets this to
     * null those two methods do nothing.
     */
    private KProgressHUD kProgressHUD;
    private PreferenceUtil preferenceUtil;
    /**
     * Set on every grid tap, before the fast-click check, and read by the scan callback to match
     * the stored address during auto-connect.
     */
    private BleDevice currentDevice;
    private DataManager dataManager;
    private BleHelper bleHelper;

    /** 绑定设备Presenter */
    private BluetoothPresenterImpl bluetoothPresenter;

    /**
     * Caches the two mode strings and starts the page in list mode; the back listener routes the
     * iv_back click to onClick and then onBack.
     */
    @Override
    public void initTitleBar() {
        super.initTitleBar();
        Resources mResources = getResources();
        deviceListText = mResources.getString(R.string.device_list);
        deviceEditText = mResources.getString(R.string.device_edit);
        titleBar.setBackOnListener(this);
        titleBar.setLeftTextColor(deviceListText, R.color.color_blue, false);
    }


    @Override
    public void initView(int layoutId) {
        super.initView(layoutId);
        // BLE
        bleManager = BleManager.getInstance();
        bleHelper = BleHelper.getInstance(AddDeviceActivity.this);
        dataManager = DataManager.getInstance();

        preferenceUtil = PreferenceUtil.newInstance(AddDeviceActivity.this);
        deviceAdapter = new BluetoothDeviceAdapter(AddDeviceActivity.this);
        kProgressHUD = KProgressHUD.create(AddDeviceActivity.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);

        mResources = getResources();
        // The handler must exist before any tap, because a tap while a device is linked posts
        // mRunnable on it.
        myHandler = new MyHandler(AddDeviceActivity.this);
        adapter = new AddDeviceAdapter(AddDeviceActivity.this);
        fragmentManager = getSupportFragmentManager();
        recyclerView = findViewById(R.id.recycle_view_add_device);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        // Five columns per row; every registered device and the trailing empty entry each take one
        // cell.
        recyclerView.setLayoutManager(new GridLayoutManager(AddDeviceActivity.this, 5));
        if (alertView == null) {
            // Position -1 stops the scan and closes the list. Position -2, the extra refresh
            // button, clears the results and rescans with isRefresh true, so no progress HUD is
            // shown. Any other position connects the first selected entry that is not already
            // connected.
            alertView = new AlertView(mResources.getString(R.string.device_list), null, mResources.getString(R.string.dialog_cancel), new String[]{mResources.getString(R.string.dialog_sure)}, null, AddDeviceActivity.this, AlertView.Style.Alert, mResources.getString(R.string.refresh), (object, position) -> {
                if (position == -1) {
                    bleManager.cancelScan();
                    deviceAdapter.clearScanDevice();
                    hideProgress();
                    alertView.dismiss();
                } else if (position == -2) {
                    deviceAdapter.clearScanDevice();
                    bleManager.cancelScan();
                    isAutoConnect = false;
                    toScanDevice(true);
                } else {
                    // A selected entry that is already connected is passed over without a toast,
                    // because isSelectedDevice is still set to true; the toast appears only when
                    // nothing is selected.
                    boolean isSelectedDevice = false;
                    List<BleDevice> scanDeviceList = deviceAdapter.getDeviceList();
                    for (BleDevice bleDevice : scanDeviceList) {
                        // 是否选中
                        if (bleDevice.isSelected()) {
                            isSelectedDevice = true;
                            // 获取连接状态
                            boolean isConnected = bleManager.isConnected(bleDevice);
                            if (!isConnected) {
                                bleManager.cancelScan();
                                showProgress(R.string.device_linking);
                                alertView.dismiss();
                                // Drops every BLE link and clears the connected flags in the grid
                                // before connecting, so at most one device is linked afterwards.
                                bleManager.disconnectAllDevice();
                                adapter.disconnectAllDevice();
                                // 连接设备
                                connect(bleDevice);
                                break;
                            }
                        }
                    }
                    if (!isSelectedDevice) {
                        showToast(R.string.please_select);
                    }
                }
            });
            ListView view = new ListView(AddDeviceActivity.this);
            view.setAdapter(deviceAdapter);
            view.setOverScrollMode(View.OVER_SCROLL_NEVER);
            // Fixes the list at 200 dp, converted to pixels, so a long scan result scrolls inside
            // the dialog instead of stretching it.
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(AddDeviceActivity.this, 200.0F)));
            alertView.addExtView(view);
        }
        adapter.setListener(new AddDeviceAdapter.OnItemClickListener() {
            @Override
            public void onAddItemClick() {
                // 获取权限
                if (Constants.isM && ContextCompat.checkSelfPermission(AddDeviceActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    // The camera answer comes back through onRequestPermissionsResult, which
                    // forwards it to PermissionGen; PermissionGen then calls onPermissionSuccess
                    // or onPermissionFail.
                    PermissionGen.with(AddDeviceActivity.this)
                            .addRequestCode(SCAN_REQUEST_CODE)
                            .permissions(Manifest.permission.CAMERA)
                            .request();
                } else {
                    startScanActivity();
                }
            }

            @Override
            public void onDeviceItemClick(int position, BleDevice bleDevice) {
                // Runs before the debounce, so even a click rejected as too fast replaces the
                // device used by the scan callback.
                currentDevice = bleDevice;
                if (!AppUtil.isNormalClick()) {
                    return;
                }
                showDeleteIcon(false);

                // The normalised serial kept here is what serialNumberObserver later compares with
                // the serial the linked device reports.
                sn = AppUtil.getSerialNumber(bleDevice.getSn());
                newTypeCode = bleDevice.getType_code();
                deviceId = bleDevice.getId();

                Log.i(TAG, "onDeviceItemClick --- bleDevice = " + bleDevice);
                Log.i(TAG, "onDeviceItemClick --- sn = " + sn);
                Log.i(TAG, "onDeviceItemClick --- newTypeCode = " + newTypeCode);
                Log.i(TAG, "onDeviceItemClick --- deviceId = " + deviceId);

                // The already-connected check runs only when a link exists and DataManager holds
                // an address. An entry counts as connected only if both its stored address and its
                // id match what DataManager recorded for the current link.
                if (null != BleHelper.getBleDevice() && !TextUtils.isEmpty(bleDevice.getAndroid_uuid())
                        && null != dataManager && null != dataManager.getBleDevice() && null != dataManager.getBleDevice().getDevice()
                        && null != dataManager.getBleDevice().getDevice().getAddress()) {

                    Log.i(TAG, "onDeviceItemClick --- dataManager.getBleDevice().getDevice().toString() = " + dataManager.getBleDevice().getDevice().toString());
                    Log.i(TAG, "onDeviceItemClick --- dataManager.getDeviceId() = " + dataManager.getDeviceId());

                    if (bleDevice.getAndroid_uuid().equals(dataManager.getBleDevice().getDevice().getAddress()) && deviceId == dataManager.getDeviceId()) {
                        showToast(mResources.getString(R.string.has_connected));
                        return;
                    }
                }
                Log.i(TAG, "onDeviceItemClick --- bleDevice.getAndroid_uuid() = " + bleDevice.getAndroid_uuid());
                // 有uuid的自动连接，没有uuid的显示搜索列表
                isAutoConnect = !TextUtils.isEmpty(bleDevice.getAndroid_uuid());

                // With no link, scanning starts at once. Otherwise every device is disconnected
                // and mRunnable polls until BleHelper reports no device, so the new scan does not
                // overlap the old link.
                if (BleHelper.getBleDevice() == null) {
                    beginScan();
                } else {
                    showLoading();
                    // 断开已连接的设备，断开后再开始扫描
                    bleManager.disconnectAllDevice();
                    myHandler.postDelayed(mRunnable, 200);
                }
            }

            @Override
            public void onDeviceItemLongClick() {
                showDeleteIcon(true);
            }

            @Override
            public void onDeviceEditNameClick(int position, BleDevice bleDevice) {
                // Dialog type 10 takes a new name; the presenter is given the grid position, so
                // editDeviceNameSuccess can replace the same slot.
                CustomDialogFragment dialogFragment = CustomDialogFragment.newInstance(10, bleDevice.getName());
                dialogFragment.setCancelable(false);
                dialogFragment.show(fragmentManager, TAG);
                dialogFragment.setOnEditListener(editName -> addDevicePresenter.editDeviceName(position, bleDevice, editName));
            }

            @Override
            public void onDeviceDeleteClick(int position, BleDevice bleDevice) {
                Log.i(TAG, "onDeviceDeleteClick --- position = " + position);
                Log.i(TAG, "onDeviceDeleteClick --- bleDevice = " + bleDevice);
                Log.i(TAG, "onDeviceDeleteClick --- BleHelper.getBleDevice() = " + BleHelper.getBleDevice());
                // Dialog type 9 is the confirm-style dialog, also used by disConnectedDialog.
                CustomDialogFragment dialogFragment = CustomDialogFragment.newInstance(9, getResources().getString(R.string.dialog_delete_device));
                dialogFragment.setCancelable(false);
                dialogFragment.show(fragmentManager, TAG);
                dialogFragment.setOnSelectListener(new CustomDialogFragment.OnSelectListener() {
                    @Override
                    public void onCancelClick() {
                    }

                    @Override
                    public void onSureClick() {
                        // With no active link the entry is deleted directly. With a link, only an
                        // entry whose own connected flag is set is refused; any other entry is
                        // deleted.
                        BleDevice device = BleHelper.getBleDevice();
                        int deviceId = bleDevice.getId();
                        if (null == device) {
                            addDevicePresenter.deleteDevice(position, deviceId);
                        } else {
                            Log.i(TAG, "onDeviceDeleteClick --- device = " + device);
                            if (bleDevice.isConnected()) {
                                showToast(R.string.device_unable_delete);
                            } else {
                                addDevicePresenter.deleteDevice(position, bleDevice.getId());
                            }
                        }
                    }
                });
            }
        });

        // 添加设备Presenter
        addDevicePresenter = new AddDevicePresenterImpl(AddDeviceActivity.this, this);
        // 获取设备列表
        addDevicePresenter.getDeviceList();
        // 绑定设备Presenter
        bluetoothPresenter = new BluetoothPresenterImpl(AddDeviceActivity.this, this);
        // 监听LiveEventBus，获取序列号
        LiveEventBus.get("bus_serial_number_add_device", String.class).observe(this, serialNumberObserver);
    }

    /**
     * Sets the delete flag on every entry, including the trailing empty one. It then swaps the
     * title text that onBack uses as the mode marker, and sets the adapter again so every cell
     * rebinds.
     */
    private void showDeleteIcon(boolean isShow) {
        Log.i(TAG, "showDeleteIcon --- isShow = " + isShow);
        for (BleDevice bleDevice : bleDeviceList) {
            bleDevice.setShowDelete(isShow);
            Log.i(TAG, "showDeleteIcon --- bleDevice = " + bleDevice);
        }
        adapter.setData(bleDeviceList);
        titleBar.setLeftTextColor(isShow ? deviceEditText : deviceListText, R.color.color_blue, false);
        if (isShow) {
            titleBar.setBackOnListener(AddDeviceActivity.this);
        }
        recyclerView.setAdapter(adapter);
    }

    /**
     * 序列号订阅者
     */
    private Observer<String> serialNumberObserver = serialNumber -> {
        // An empty serial is reported to the debug popup and dropped; the timeout timer keeps
        // running.
        if (TextUtils.isEmpty(serialNumber)) {
            EventBus.getDefault().post(new DataShowPopWindow.DataShowPopWindowDebugInfoBean("serialNumberObserver --- serialNumber == null "));
            LogUtils.e(TAG, "serialNumberObserver --- serialNumber == null ");
            return;
        }
        // The flag is reset in onScanStarted, so only the first serial received after each scan
        // start is handled; later posts return here.
        if (dataManager.isGetSerialNumber()) {
            return;
        }
        LogUtils.e(TAG, "serialNumberObserver ---连接成功--- serialNumber = " + serialNumber);
        hideProgress();
        /* 停止倒计时 */
        cancelThisTimer();
        EventBus.getDefault().post(new DataShowPopWindow.DataShowPopWindowDebugInfoBean("serialNumberObserver ---连接成功--- serialNumber = " + serialNumber));

        BleDevice bleDevice = dataManager.getBleDevice();
        LogUtils.e(TAG, "serialNumberObserver ---连接成功--- bleDevice = " + bleDevice);

        // Marking success before comparing lets the countdown's onFinish see isGetSerialNumber as
        // true and skip the timeout dialog.
        dataManager.setGetResult(true);
        dataManager.setGetSerialNumber(true);

        // An exception while reading the name is printed and the name is left unchanged.
        try {
            dataManager.setDeviceName(bleDevice.getDeviceName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Example: tapping an entry whose sn normalises to "A1" and then receiving "A1" binds that
        // id to the device address, then moves to HomeActivity. Receiving any other value drops
        // the link and shows the reconnect dialog.
        if (sn.equals(serialNumber)) {
            bleDevice.setSelected(false);
            // 绑定设备
            bluetoothPresenter.bindBluetooth(deviceId, bleDevice.getDevice().getAddress());

            showToast(R.string.device_success);
            AppUtil.doCenterVersion(AddDeviceActivity.this, sn);
            toMainActivity();
        } else {
            LogUtils.e(TAG, "serialNumberObserver ---序列号不一致--- LinkBle");
            // 断开连接
            disConnectedDialog();
        }
    };


    /*** 开始扫描 */
    public void beginScan() {
        dataManager.setFirstScan(false);
        // 蓝牙未打开时提示用户打开

        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            // With the adapter switched off, the scan is abandoned after the toast and nothing
            // else runs.
            showToast(R.string.please_open_blue);
            return;
        }

        // Only fine location is checked. A granted permission goes straight to
        // onPermissionGranted. A missing one is requested under REQUEST_CODE_PERMISSION_LOCATION,
        // and the answer continues in onRequestPermissionsResult.
        String[] permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
        List<String> deniedPermissionList = new ArrayList<>();
        for (String permission : permissions) {
            // 已经授权
            if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
                onPermissionGranted(permission);
                Log.i(TAG, "beginScan --- 111");
            } else {
                // 未授权 (添加到被拒绝列表中)
                deniedPermissionList.add(permission);
                Log.i(TAG, "beginScan --- 222");
            }
        }

        if (!deniedPermissionList.isEmpty()) {
            // 请求权限
            String[] deniedPermissions = deniedPermissionList.toArray(new String[deniedPermissionList.size()]);
            // 请求授权
            ActivityCompat.requestPermissions(this, deniedPermissions, REQUEST_CODE_PERMISSION_LOCATION);
            Log.i(TAG, "beginScan --- 333");
        }
    }

    /**
     * 权限
     */
    private static final int REQUEST_CODE_PERMISSION_LOCATION = 2;

    /**
     * From API 23, location services must also be on. If they are off, a non-cancelable dialog
     * offers either to finish the page or to open location settings, and onActivityResult rescans
     * on return. Below API 23 the scan starts directly.
     */
    private void onPermissionGranted(String permission) {
        switch (permission) {
            case Manifest.permission.ACCESS_FINE_LOCATION:
                // Android 6.0开始的动态权限，这里进行版本判断
                if (Build.VERSION.SDK_INT >= 23) {
                    if (!AppUtil.checkGPSIsOpen(this)) {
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
                        toScanDevice(false);
                    }
                } else {
                    toScanDevice(false);
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // PermissionGen gets the result first so the camera request reaches the annotated methods.
        // The switch below only handles the location request.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        switch (requestCode) {
            case SCAN_REQUEST_CODE:
                break;
            case REQUEST_CODE_PERMISSION_LOCATION:
                Log.i(TAG, "onRequestPermissionsResult --- grantResults.length = " + grantResults.length);
                // An empty result array does nothing. Otherwise each granted entry calls
                // onPermissionGranted, and each denied one shows the location-permission toast.
                if (grantResults.length > 0) {
                    Log.i(TAG, "onRequestPermissionsResult --- 111");
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            Log.i(TAG, "onRequestPermissionsResult --- 222");
                            // 用户已经同意该权限
                            onPermissionGranted(permissions[i]);
                        } else {
                            Log.i(TAG, "onRequestPermissionsResult --- 333");
                            showToast(R.string.need_location_permission);
                            // 用户拒绝授权该权限
                        }
                    }
                }
                break;
        }
    }

    /**
     * Runs the framework back handling and then the mode-aware onBack.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        onBack();
    }

    /**
     * Consumes the hardware back key and handles it with onBack.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 返回
     */
    private void onBack() {
        // In list mode the page finishes, and HomeActivity is started when AppManager holds none,
        // so leaving never ends on an empty stack. In edit mode only delete mode ends.
        String leftContent = titleBar.getLeftContent();
        Log.i(TAG, "onBack --- leftContent = " + leftContent);
        if (deviceListText.equals(leftContent)) {
            finish();
            if (AppManager.getInstance().getActivity(HomeActivity.class) == null) {
                AppUtil.toActivity(AddDeviceActivity.this, HomeActivity.class);
            }
        } else if (deviceEditText.equals(leftContent)) {
            showDeleteIcon(false);
        }
    }

    /**
     * 解析返回回来的数据
     *
     * @param requestCode 请求码
     * @param resultCode  返回码
     * @param data        返回参数
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "onActivityResult --- requestCode = " + requestCode + " , resultCode = " + resultCode);
        // A result without an Intent is dropped for every request code except the GPS settings
        // return.
        if (null == data && requestCode != REQUEST_CODE_OPEN_GPS) {
            Log.i(TAG, "onActivityResult --- null == data");
            return;
        }
        switch (requestCode) {
            // 扫码，添加设备
            case SCAN_REQUEST_CODE:
                // Hands the scanned text in the "CaptureIsbn" extra to the presenter; other result
                // codes are only logged.
                if (resultCode == RESULT_OK) {
                    String stringExtra = data.getStringExtra("CaptureIsbn");
                    addDevicePresenter.doQRCode(stringExtra);
                } else {
                    Log.i(TAG, "onActivityResult --- resultCode = " + resultCode);
                }
                break;

            case REQUEST_CODE_OPEN_GPS:
                // The settings screen returns no result data, so GPS is checked again here; if it
                // is still off, nothing happens.
                if (AppUtil.checkGPSIsOpen(this)) {
                    // GPS已经开启，搜索蓝牙设备
                    toScanDevice(false);
                }
                break;
        }
    }

    /**
     * 使用PermissionGen进行授权
     */
    @PermissionSuccess(requestCode = SCAN_REQUEST_CODE)
    public void onPermissionSuccess() {
        // Opens the scanner once the camera permission is granted through PermissionGen.
        Log.i(TAG, "AddDeviceActivity --- onPermissionSuccess --- ");
        startScanActivity();
    }

    /**
     * 使用PermissionGen拒绝授权
     */
    @PermissionFail(requestCode = SCAN_REQUEST_CODE)
    public void onPermissionFail() {
        Log.i(TAG, "AddDeviceActivity --- onPermissionFail --- ");
    }

    /**
     * 去扫一扫
     */
    private void startScanActivity() {
        // The saved language mode is passed to the scanner as an extra.
        int languageMode = ProjectSPUtils.getLanguageMode();
        Intent intent = new Intent(this, QRCodeScanActivity.class);
        intent.putExtra("languageMode", languageMode);
        startActivityForResult(intent, SCAN_REQUEST_CODE);
    }

    /**
     * isRefresh is true only for the dialog's refresh button; a false value lets onScanStarted and
     * onScanning drive the progress indicators.
     */
    public void toScanDevice(final boolean isRefresh) {
        bleManager.scan(new BleScanCallback() {
            @Override
            public void onScanStarted(boolean success) {
                Log.i(TAG, "onScanStarted ---开始扫描--- success = " + success);
                if (!isRefresh) {
                    showProgress(R.string.bluetooth_scanning);
                }
                // Clears the old results, resets both DataManager flags, so the next serial
                // number is accepted again, and forgets a device that an earlier scan found.
                deviceAdapter.clearScanDevice();
                deviceAdapter.notifyDataSetChanged();
                dataManager.setGetResult(false);
                dataManager.setGetSerialNumber(false);
                isFindDevice = false;
            }

            // Results without a name are ignored in both modes.
            @Override
            public void onScanning(BleDevice bleDevice) {
                // 蓝牙名称为空，不展示
                if (TextUtils.isEmpty(bleDevice.getDeviceName())) {
                    return;
                }
                // showLoading and cancelLoading are separate from kProgressHUD. A visible HUD
                // clears the base loading indicator; otherwise auto-connect shows it and manual
                // mode clears it.
                if (!isRefresh) {
                    if (kProgressHUD == null) {
                        showLoading();
                    } else {
                        Log.i(TAG, "onScanning ---扫描中--- kProgressHUD.isShowing() = " + kProgressHUD.isShowing());
                        if (kProgressHUD.isShowing()) {
                            cancelLoading();
                        } else {
                            Log.i(TAG, "onScanning ---扫描中--- isAutoConnect = " + isAutoConnect);
                            if (isAutoConnect) {
                                showLoading();
                            } else {
                                cancelLoading();
                            }
                        }
                    }
                }
                LogUtils.e(TAG, "onScanning ---扫描中--- bleDevice = " + bleDevice);
                LogUtils.e(TAG, "onScanning ---扫描中--- isAutoConnect = " + isAutoConnect);
                // Auto mode never lists results. The first result whose address equals the tapped
                // entry's stored address stops the scan and connects; the others are dropped.
                if (isAutoConnect && !TextUtils.isEmpty(currentDevice.getAndroid_uuid())) {

                    LogUtils.e(TAG, "onScanning ---扫描中---自动连接--- currentDevice = " + currentDevice);
                    // Matches the scan result's hardware address against the address stored for the
                    // tapped entry.
                    if (bleDevice.getDevice().getAddress().equals(currentDevice.getAndroid_uuid())) {
                        /* 找到正确的椅子时，isFindDevice需要置为true */
                        isFindDevice = true;
                        bleManager.cancelScan();
                        showProgress(R.string.device_linking);
                        // 连接设备
                        connect(bleDevice);
                    }
                } else {
                    // Manual mode adds each named result to the pick list. It hides the HUD only
                    // when the dialog is not yet visible, then shows the dialog.
                    if (!alertView.isShowing()) {
                        hideProgress();
                    }
                    deviceAdapter.addDevice(bleDevice);
                    alertView.show();
                    deviceAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                LogUtils.e(TAG, "onScanFinished ---扫描结束--- isAutoConnect = " + isAutoConnect);
                LogUtils.e(TAG, "onScanFinished ---扫描结束--- deviceAdapter.getItemCount() = " + deviceAdapter.getCount());
                LogUtils.e(TAG, "onScanFinished ---扫描结束--- deviceAdapter.getDeviceList().size() = " + deviceAdapter.getDeviceList().size());
                // 是否是自动连接
                if (isAutoConnect) {
                    LogUtils.e(TAG, "onScanFinished ---扫描结束---自动连接---  isFindDevice = " + isFindDevice);
                    if (!isFindDevice) {
                        LogUtils.e(TAG, "onScanFinished ---扫描结束---自动连接--- 未搜索到正确的椅子");
                        disConnectedDialog();
                    }
                } else {
                    if (deviceAdapter.getCount() == 0) {
                        hideProgress();
                        showToast(R.string.retry_search);
                        LogUtils.e(TAG, "onScanFinished ---扫描结束--- 未搜索到设备！请重试");
                    } else {
                        for (BleDevice bleDevice : deviceAdapter.getDeviceList()) {
                            LogUtils.e(TAG, "onScanFinished ---扫描结束--- bleDevice = " + bleDevice);
                        }
                    }
                }
            }
        });
    }

    /**
     * Connects through BleManager; on success it prepares the device and starts the serial-number
     * timeout, and the result then arrives through serialNumberObserver.
     */
    private void connect(BleDevice bleDevice) {
        LogUtils.e(TAG, "connect ---连接设备--- currentDevice = " + currentDevice);
        LogUtils.e(TAG, "connect ---连接设备--- bleDevice = " + bleDevice);
        bleManager.connect(bleDevice, new BleGattCallback() {
            @Override
            public void onStartConnect() {
                LogUtils.e(TAG, "onStartConnect ---连接设备---开始连接");
                showProgress(R.string.device_linking);
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                LogUtils.e(TAG, "onConnectFail ---连接设备---连接失败--- bleDevice = " + bleDevice);
                showToast(R.string.device_link_fail);
                hideProgress();
                cancelLoading();
                bleManager.cancelScan();
                bleManager.disconnectAllDevice();
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                LogUtils.e(TAG, "onConnectSuccess ---连接设备---连接成功--- currentDevice = " + currentDevice);
                LogUtils.e(TAG, "onConnectSuccess ---连接设备---连接成功--- bleDevice = " + bleDevice);
                LogUtils.e(TAG, "onConnectSuccess ---连接设备---连接成功--- status = " + status);
                LogUtils.e(TAG, "onConnectSuccess ---连接设备---连接成功--- sn = " + sn);
                LogUtils.e(TAG, "onConnectSuccess ---连接设备---连接成功--- deviceId = " + deviceId);

                // Empties the stored serial_number and central_version before the new device is
                // queried.
                preferenceUtil.setStringValue("serial_number", "");
                preferenceUtil.setStringValue("central_version", "");
                preferenceUtil.apply();

                // Enables indications and sends two commands. Thread.sleep pauses the calling
                // thread for 500 ms between them.
                bleHelper.openBleIndicate();
                bleHelper.sendCommand("7BA200", "");
                try {
                    Thread.sleep(500L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                bleHelper.sendCommand("7BA600", "");

                // Records id, address and device in DataManager; the next tap's already-connected
                // check compares against these values.
                dataManager.setDeviceId(deviceId);
                // setAndroid_uuid
                if (null != bleDevice.getDevice()) {
                    dataManager.setAndroid_uuid(bleDevice.getDevice().getAddress());
                }
                dataManager.setBleDevice(bleDevice, AddDeviceActivity.this);

                // Ten seconds with 500 ms ticks; onTick is empty. A timer is created only when
                // none exists, so a second connection while one is counting keeps the first
                // deadline.
                if (countDownTimer == null) {
                    countDownTimer = new CountDownTimer(10000, 500) {
                        @Override
                        public void onTick(long l) {
                        }

                        @Override
                        public void onFinish() {
                            // Fires the timeout only when no serial number has been accepted. It
                            // then shows the dialog and sets getResult, so the DataManager flags
                            // end as if a result had arrived.
                            if (!dataManager.isGetSerialNumber()) {
                                LogUtils.e(TAG, "onConnectSuccess ---连接设备---连接成功---超时了");
                                showToast("超时了");
                                disConnectedDialog();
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
            }
        });
    }

    /**
     * Stops the timeout and closes the HUD, setting both fields to null. Called on serial arrival,
     * on disconnect and in onDestroy.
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

    @Override
    protected void onDestroy() {
        // Cancels a pending countdown so its onFinish cannot run after the page is gone.
        super.onDestroy();
        cancelThisTimer();
    }


    /**
     * 打开GPS
     */
    private static final int REQUEST_CODE_OPEN_GPS = 1;

    /**
     * Only the title bar's back view is handled; it follows the same mode-aware path as the back
     * key.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            onBack();
        }
    }


    /**
     * 蓝牙断开连接
     */
    @Override
    public void bleDisConnect(boolean isDisConnected) {
        // Stops scanning and, if the adapter is off, closes any pending reconnect dialog and
        // clears it. disConnectedDialog at the end then builds a fresh one, since it creates a
        // dialog only while the field is null.
        super.bleDisConnect(isDisConnected);
        LogUtils.e(TAG, "bleDisConnect --- isDisconnect = " + isDisConnected);
        LogUtils.e(TAG, "bleDisConnect --- 蓝牙开关 = " + BluetoothAdapter.getDefaultAdapter().isEnabled());
        bleManager.cancelScan();

        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            if (null != dialogFragment && dialogFragment.isAdded()) {
                dialogFragment.dismiss();
                dialogFragment = null;
            }
        }
        hideProgress();
        cancelThisTimer();

        adapter.disconnectAllDevice();
        disConnectedDialog();
    }

    /**
     * Does nothing while finishing. The null check keeps repeated failures to one dialog. Either
     * button clears the field; confirm also turns auto-connect off and rescans, so the user picks
     * from the list.
     */
    private void disConnectedDialog() {
        if (isFinishing()) {
            return;
        }
        hideProgress();
        bleManager.disconnectAllDevice();
        if (null == dialogFragment) {
            dialogFragment = CustomDialogFragment.newInstance(9, mResources.getString(R.string.ble_error_sn));
            dialogFragment.setCancelable(false);
            dialogFragment.show(fragmentManager, TAG);
            dialogFragment.setOnSelectListener(new CustomDialogFragment.OnSelectListener() {
                @Override
                public void onCancelClick() {
                    dialogFragment = null;
                }

                @Override
                public void onSureClick() {
                    dialogFragment = null;
                    isAutoConnect = false;
                    beginScan();
                }
            });
        }
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_add_device;
    }

    /**
     * Skipped while finishing, when the HUD is null or when it is already visible, so a visible
     * HUD keeps its old label.
     */
    @Override
    public void showProgress(int text) {
        Log.i(TAG, "showProgress --- isFinishing() = " + isFinishing());
        if (isFinishing()) {
            return;
        }
        if (null != kProgressHUD && !kProgressHUD.isShowing()) {
            kProgressHUD.setLabel(getString(text));
            kProgressHUD.show();
        }
    }

    /**
     * Mirrors showProgress: nothing happens while finishing or when there is no visible HUD.
     */
    @Override
    public void hideProgress() {
        Log.i(TAG, "hideProgress --- isFinishing() = " + isFinishing());
        if (isFinishing()) {
            return;
        }
        if (null != kProgressHUD && kProgressHUD.isShowing()) {
            kProgressHUD.dismiss();
        }
    }

    /**
     * Binding results are only logged; the page has already moved on in serialNumberObserver.
     */
    @Override
    public void bindBluetoothSuccess() {
        Log.i(TAG, "bindBluetoothSuccess --- 绑定蓝牙成功");
    }

    @Override
    public void bindBluetoothFailure() {
        Log.i(TAG, "bindBluetoothFailure --- 绑定蓝牙失败");
    }

    /**
     * Rebuilds the grid. Each Device's fields are copied into a new BleDevice, entries whose type
     * code is not accepted for the region are dropped, and an empty BleDevice is appended last.
     */
    @Override
    public void getDeviceListSuccess(List<Device> deviceList) {
        Log.i(TAG, "getDeviceListSuccess --- 获取设备列表成功");
        bleDeviceList.clear();
        if (null != deviceList) {
            try {
                if (deviceList.size() > 0) {
                    Log.i(TAG, "getDeviceListSuccess --- deviceList.size() = " + deviceList.size());
                    for (Device device : deviceList) {
                        try {
                            Log.i(TAG, "getDeviceListSuccess --- device = " + device);
                            BleDevice bleDevice = new BleDevice();
                            bleDevice.setRead_uuid(device.getRead_uuid());
                            bleDevice.setPeripheral_uuid(device.getPeripheral_uuid());
                            bleDevice.setAndroid_uuid(device.getAndroid_uuid());
                            bleDevice.setName(device.getName());
                            bleDevice.setId(device.getId());
                            bleDevice.setSn(device.getSn());
                            bleDevice.setWriter_uuid(device.getWriter_uuid());
                            bleDevice.setImage_src(device.getImage_src());
                            bleDevice.setType_code(device.getType_code());
                            bleDevice.setStatus(device.getStatus());
                            Log.i(TAG, "getDeviceListSuccess --- bleDevice = " + bleDevice);

                            String typeCode = bleDevice.getType_code();

                            // 判断是国内版还是海外版
                            boolean isChina = LoginRegisterActivity.isChina(AddDeviceActivity.this);
                            if (isChina) { // 国内版
                                if ("628X".equals(typeCode) || "OG-8598".equals(typeCode)) {
                                    bleDeviceList.add(bleDevice);
                                }
                            } else { // 海外版
                                if ("EC-628X-04".equals(typeCode) || "EC-628X-OGJ".equals(typeCode) || "628R".equals(typeCode) || "628D".equals(typeCode)) {
                                    bleDeviceList.add(bleDevice);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        BleDevice bleDevice = new BleDevice();
        bleDeviceList.add(bleDevice);
        titleBar.setTitleText(bleDeviceList.size() == 0 ? R.string.title_add_device : R.string.title_select_device, R.color.color_blue);
        adapter.setData(bleDeviceList);
    }

    @Override
    public void getDeviceListFailure() {
        Log.i(TAG, "getDeviceListFailure --- 获取设备列表失败");
        titleBar.setTitleText(R.string.title_add_device, R.color.color_blue);
        BleDevice bleDevice = new BleDevice();
        bleDeviceList.add(bleDevice);
        adapter.setData(bleDeviceList);
    }

    @Override
    public void addDeviceSuccess(String deviceAddress, final DeviceType deviceType) {
        LogUtils.e(TAG, "addDeviceSuccess --- 添加设备成功");
        LogUtils.e(TAG, "addDeviceSuccess --- serialNo = " + deviceAddress);
        LogUtils.e(TAG, "addDeviceSuccess --- deviceType = " + deviceType);

        boolean isChina = LoginRegisterActivity.isChina(AddDeviceActivity.this);
        String deviceCode = deviceType.getCode();

        LogUtils.e(TAG, "addDeviceSuccess --- isChina = " + isChina);
        LogUtils.e(TAG, "addDeviceSuccess --- code = " + deviceCode);

        if (isChina) { // 国内版
            if (deviceCode.equals("628X") || deviceCode.equals("OG-8598")) {
                addDevicePresenter.doBindDevice(deviceAddress, deviceType);
            } else {
                Log.i(TAG, "addDeviceSuccess ---国内版--- 无效二维码");
                showToast(R.string.invalid_qr_code);
            }
        } else {// 海外版
            if (!deviceCode.equals("EC-628X-04") && !deviceCode.equals("EC-628X-OGJ") && !deviceCode.equals("628R") && !deviceCode.equals("628D")) {
                Log.i(TAG, "addDeviceSuccess ---海外版--- 无效二维码");
                showToast(R.string.invalid_qr_code);
            } else {
                addDevicePresenter.doBindDevice(deviceAddress, deviceType);
            }
        }
    }

    @Override
    public void addDeviceFailure() {
        Log.i(TAG, "addDeviceFailure --- 添加设备失败");
    }

    @Override
    public void bindDeviceSuccess() {
        Log.i(TAG, "bindDeviceSuccess --- 绑定设备成功");
        addDevicePresenter.getDeviceList();
        showToast(R.string.toast_add_success);
    }

    @Override
    public void bindDeviceFailure() {
        Log.i(TAG, "bindDeviceFailure --- 绑定设备失败");
    }

    @Override
    public void editDeviceNameSuccess(int position, BleDevice bleDevice, String name) {
        bleDevice.setName(name);
        bleDeviceList.set(position, bleDevice);
        adapter.setData(bleDeviceList);
    }

    @Override
    public void editDeviceNameFailure() {
        Log.i(TAG, "editDeviceNameFailure --- 修改设备名称失败");
    }

    @Override
    public void deleteDeviceSuccess(int position) {
        Log.i(TAG, "deleteDeviceSuccess --- 删除设备成功");
        bleDeviceList.remove(position);
        adapter.setData(bleDeviceList);
    }

    @Override
    public void deleteDeviceFailure() {
        Log.i(TAG, "deleteDeviceFailure --- 删除设备失败");
    }


    /**
     * Used only to post and remove mRunnable.
     */
    private MyHandler myHandler;

    /**
     * Static with a weak reference, so queued work does not keep the activity alive; handleMessage
     * returns early when the activity is gone and otherwise does nothing.
     */
    private static class MyHandler extends Handler {

        private WeakReference<AddDeviceActivity> activity;

        private MyHandler(AddDeviceActivity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AddDeviceActivity mActivity = this.activity.get();
            if (mActivity == null) {
                return;
            }
            if (mActivity.isFinishing()) {

            }
        }
    }

    // 等待蓝牙断开后再开始扫描
    private Runnable mRunnable = new Runnable() {
        // Example: if the old link takes 500 ms to drop, the checks run at about 200, 400 and 600
        // ms, and beginScan starts at the third.
        @Override
        public void run() {
            if (null == BleHelper.getBleDevice()) {
                beginScan();
                myHandler.removeCallbacks(mRunnable);
            } else {
                myHandler.postDelayed(mRunnable, 200);
            }
        }
    };


    /**
     * Shows the loading indicator and saves the serial number and type code. After 3000 ms it
     * opens HomeActivity and finishes this page.
     */
    private void toMainActivity() {
        showLoading();
        ProjectSPUtils.getTypeCode();

        preferenceUtil.setStringValue("device_serial_no", sn);
        ProjectSPUtils.setTypeCode(newTypeCode);
        preferenceUtil.apply();

        final Handler handler = new Handler();
        handler.postDelayed(() -> {
            cancelLoading();
            AppUtil.toActivity(AddDeviceActivity.this, HomeActivity.class);
            finish();
        }, 3000);
    }
}
