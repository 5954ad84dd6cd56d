/*
 * Callbacks that HomePresenterImpl uses to report the outcome of a device-list request and of an
 * app-update check back to the home screen.
 */
package com.melrirex.project628all_tablet.ui.home;

import com.melrirex.project628all_tablet.bean.Device;
import com.melrirex.project628all_tablet.bean.UpdateInfo;
import com.melrirex.project628all_tablet.ui.base.IBaseView;

import java.util.List;

public interface IHomeView extends IBaseView {
    /**
     * 获取设备列表成功
     */
    void getDeviceListSuccess(List<Device> list);

    /**
     * 获取设备列表失败
     */
    void getDeviceListFailure();

    /**
     * app升级成功
     */
    void appUpdateSuccess(UpdateInfo bean);

    /**
     * app升级失败
     */
    void appUpdateFailure();
}
