/*
 * Callbacks a Bluetooth screen implements: show or hide a progress label, and report bind results.
 */
package com.melrirex.project628all_tablet.ui.setting.device.bluetooth;

import com.melrirex.project628all_tablet.ui.base.IBaseView;

public interface IBluetoothView extends IBaseView {

    void showProgress(int content);

    void hideProgress();

    void bindBluetoothSuccess();

    void bindBluetoothFailure();
}
