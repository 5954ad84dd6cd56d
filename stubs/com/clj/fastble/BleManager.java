// Stand-in for FastBle's BleManager as patched for this app (not served by any registry). Instead of a
// radio it talks to chair.ChairStandIn, the stand-in for the massage chair: scans find the chair while it
// advertises, connect/indicate/write reach it, its status frames come back as indications. Every callback
// is delivered on the main looper, as FastBle does. When a link closes (the app disconnects, the chair goes
// away) the app's BluetoothDevice.ACTION_ACL_DISCONNECTED receivers hear it, as Android announces it.
package com.clj.fastble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleIndicateCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import chair.ChairStandIn;

public class BleManager {

    private static final BleManager INSTANCE = new BleManager();
    /** Default scan rule (initScanRule is never called): 10 s, no filter. */
    private static final long SCAN_TIMEOUT = 10000;
    /** Time from a connect call to its success. */
    private static final long CONNECT_DELAY = 300;

    private Application context;
    private Handler handler;
    private long connectOverTime = 10000;

    private BleScanCallback scanCallback;
    private List<BleDevice> scanResults;
    private final Runnable scanTimeout = this::cancelScan;

    /** Open links by MAC, in connection order. */
    private final Map<String, Link> links = new LinkedHashMap<>();

    private static class Link {
        BleDevice device;
        BleGattCallback gattCallback;
        BleIndicateCallback indicateCallback;
    }

    public static BleManager getInstance() {
        return INSTANCE;
    }

    /** Called again on every Bluetooth STATE_ON (same app: nothing changes); a new app process starts with no links. */
    public void init(Application app) {
        if (context != app) {
            clearBleManager();
        }
        context = app;
    }

    public BleManager enableLog(boolean enable) {
        return this;
    }

    public BleManager setReConnectCount(int count, long intervalMillis) {
        return this;
    }

    public BleManager setOperateTimeout(int timeoutMillis) {
        return this;
    }

    public BleManager setConnectOverTime(long timeoutMillis) {
        connectOverTime = timeoutMillis;
        return this;
    }

    public boolean isBlueEnable() {
        BluetoothAdapter adapter = adapter();
        return adapter != null && adapter.isEnabled();
    }

    public void scan(final BleScanCallback callback) {
        if (!isBlueEnable() || scanCallback != null) {
            post(() -> callback.onScanStarted(false), 0);
            return;
        }
        scanCallback = callback;
        scanResults = new ArrayList<>();
        post(() -> callback.onScanStarted(true), 0);
        final ChairStandIn chair = ChairStandIn.get();
        if (chair.isAdvertising()) {
            post(() -> {
                if (scanCallback != callback) {
                    return;
                }
                BleDevice found = new BleDevice(adapter().getRemoteDevice(chair.getAddress()), chair.getName());
                scanResults.add(found);
                callback.onScanning(found);
            }, 500);
        }
        post(scanTimeout, SCAN_TIMEOUT);
    }

    /** Ends a running scan; onScanFinished follows on the main thread. */
    public void cancelScan() {
        final BleScanCallback callback = scanCallback;
        if (callback == null) {
            return;
        }
        final List<BleDevice> results = scanResults;
        scanCallback = null;
        scanResults = null;
        handler().removeCallbacks(scanTimeout);
        post(() -> callback.onScanFinished(results), 0);
    }

    public BluetoothGatt connect(BleDevice bleDevice, BleGattCallback callback) {
        open(bleDevice, callback);
        return null;
    }

    public BluetoothGatt connect(String mac, BleGattCallback callback) {
        ChairStandIn chair = ChairStandIn.get();
        BluetoothAdapter adapter = adapter();
        BleDevice device = adapter == null || !BluetoothAdapter.checkBluetoothAddress(mac) ? new BleDevice()
                : new BleDevice(adapter.getRemoteDevice(mac), mac.equalsIgnoreCase(chair.getAddress()) ? chair.getName() : null);
        open(device, callback);
        return null;
    }

    private void open(final BleDevice device, final BleGattCallback callback) {
        post(callback::onStartConnect, 0);
        final String mac = device.getMac();
        final ChairStandIn chair = ChairStandIn.get();
        if (!isBlueEnable() || mac == null || !mac.equalsIgnoreCase(chair.getAddress())
                || (chair.isConnected() && !links.containsKey(mac))) {
            post(() -> callback.onConnectFail(device, new BleException(BleException.ERROR_CODE_TIMEOUT, "connect timeout")),
                    connectOverTime);
            return;
        }
        post(() -> {
            Link link = links.get(mac);
            if (link == null) {
                link = new Link();
                links.put(mac, link);
                final Link opened = link;
                chair.connect(new ChairStandIn.FrameSink() {
                    @Override
                    public void onFrame(String hex) {
                        if (opened.indicateCallback != null) {
                            opened.indicateCallback.onCharacteristicChanged(hex);
                        }
                    }

                    @Override
                    public void onLinkLost() {
                        links.remove(mac);
                        closed(opened, false);
                    }
                });
            }
            link.device = device;
            link.gattCallback = callback;
            callback.onConnectSuccess(device, null, 0);
        }, CONNECT_DELAY);
    }

    public List<BleDevice> getAllConnectedDevice() {
        List<BleDevice> devices = new ArrayList<>();
        for (Link link : links.values()) {
            devices.add(link.device);
        }
        return devices;
    }

    public boolean isConnected(BleDevice bleDevice) {
        return bleDevice != null && isConnected(bleDevice.getMac());
    }

    public boolean isConnected(String mac) {
        return mac != null && links.containsKey(mac);
    }

    public void indicate(BleDevice bleDevice, String serviceUuid, String notifyUuid, final BleIndicateCallback callback) {
        final Link link = bleDevice == null ? null : links.get(bleDevice.getMac());
        if (link == null || !ChairStandIn.SERVICE_UUID.equalsIgnoreCase(serviceUuid)
                || !ChairStandIn.NOTIFY_UUID.equalsIgnoreCase(notifyUuid)) {
            post(() -> callback.onIndicateFailure(new BleException(BleException.ERROR_CODE_OTHER,
                    "this characteristic not support indicate!")), 0);
            return;
        }
        link.indicateCallback = callback;
        post(callback::onIndicateSuccess, 0);
    }

    /** Writes one frame whole (as after an MTU exchange) to the chair; the chair answers by indication. */
    public void write(BleDevice bleDevice, String serviceUuid, String writeUuid, final byte[] data, final BleWriteCallback callback) {
        Link link = bleDevice == null ? null : links.get(bleDevice.getMac());
        if (link == null || data == null || !ChairStandIn.SERVICE_UUID.equalsIgnoreCase(serviceUuid)
                || !ChairStandIn.WRITE_UUID.equalsIgnoreCase(writeUuid)) {
            post(() -> callback.onWriteFailure(new BleException(BleException.ERROR_CODE_OTHER,
                    "this characteristic not support write!")), 0);
            return;
        }
        final byte[] frame = data.clone();
        // The frame reaches the chair as it is written, so the chair's answer is due before the app's 500 ms resend
        // timer (a real-time Timer) can post, however slowly the test idles the paused main looper.
        ChairStandIn.get().receive(frame);
        post(() -> {
            if (links.containsValue(link)) {
                callback.onWriteSuccess(1, 1, frame);
            }
        }, 0);
    }

    public void disconnect(BleDevice bleDevice) {
        if (bleDevice != null) {
            disconnect(bleDevice.getMac());
        }
    }

    public void disconnect(String mac) {
        final Link link = mac == null ? null : links.remove(mac);
        if (link == null) {
            return;
        }
        ChairStandIn.get().disconnect();
        closed(link, true);
    }

    /** A closed link: the app's callback hears it, and the system's broadcast for the device goes out. */
    private void closed(final Link link, final boolean active) {
        post(() -> link.gattCallback.onDisConnected(active, link.device, null, 0), 0);
        Intent acl = new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        acl.putExtra(BluetoothDevice.EXTRA_DEVICE, link.device.getDevice());
        context.sendBroadcast(acl);
    }

    public void disconnectAllDevice() {
        for (String mac : new ArrayList<>(links.keySet())) {
            disconnect(mac);
        }
    }

    /** Bluetooth went off: drop scan, links and pending callbacks without reporting them. */
    public void clearBleManager() {
        scanCallback = null;
        scanResults = null;
        if (!links.isEmpty()) {
            links.clear();
            ChairStandIn.get().disconnect();
        }
        handler().removeCallbacksAndMessages(null);
    }

    private BluetoothAdapter adapter() {
        if (context != null) {
            BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            if (manager != null) {
                return manager.getAdapter();
            }
        }
        return BluetoothAdapter.getDefaultAdapter();
    }

    private Handler handler() {
        if (handler == null || handler.getLooper() != Looper.getMainLooper()) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    private void post(Runnable runnable, long delayMillis) {
        handler().postDelayed(runnable, delayMillis);
    }
}
