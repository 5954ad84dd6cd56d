/*
 * Declares a single no-argument notification for a change in the chair's sofa mode.
 */
package com.melrirex.project628all_tablet.ble;

/**
 * 沙发模式切换蓝牙通知接口
 */
public interface BleArmchairCallback {
    void armchairStateChange();
}
