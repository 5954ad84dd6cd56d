/*
 * Callbacks that AddDevicePresenterImpl uses to report each request, with one success and failure
 * pair per operation; showToast comes from IBaseView.
 */
package com.melrirex.project628all_tablet.ui.setting.device.add;

import com.clj.fastble.data.BleDevice;
import com.melrirex.project628all_tablet.bean.Device;
import com.melrirex.project628all_tablet.bean.DeviceType;
import com.melrirex.project628all_tablet.ui.base.IBaseView;

import java.util.List;

public interface IAddDeviceView extends IBaseView {
    void getDeviceListSuccess(List<Device> data);

    void getDeviceListFailure();

    /**
     * deviceCode receives the serial number parsed from the scanned QR code.
     */
    void addDeviceSuccess(String deviceCode, DeviceType deviceType);

    void addDeviceFailure();

    void bindDeviceSuccess();

    void bindDeviceFailure();

    /**
     * Receives the position, device and new name exactly as they were passed to editDeviceName.
     */
    void editDeviceNameSuccess(int position, BleDevice bleDevice, String name);

    void editDeviceNameFailure();

    void deleteDeviceSuccess(int position);

    void deleteDeviceFailure();
}
