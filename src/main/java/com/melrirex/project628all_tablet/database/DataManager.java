/*
 * Holds session state in memory as a lazily created, process-wide singleton. This covers the
 * current serial number, power flag, user details, flags for prompts already shown, the BLE
 * device, and the connected device's id, name and uuid. Callers read and write it through plain
 * getters and setters. Nothing here writes to storage, so every value goes back to its default
 * when the process restarts.
 */
package com.melrirex.project628all_tablet.database;

import android.content.Context;

import com.clj.fastble.data.BleDevice;
import com.melrirex.project628all_tablet.bean.User;

public class DataManager {

    /**
     * volatile is needed for the double-checked locking below, so that no thread sees a partly
     * constructed instance.
     */
    private static volatile DataManager mInstance;

    /**
     * The first null check skips the lock once the instance exists. The second check, inside the
     * lock, stops two threads that both saw null from creating two instances.
     */
    public static DataManager getInstance() {
        if (mInstance == null) {
            synchronized (DataManager.class) {
                if (mInstance == null) {
                    mInstance = new DataManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Starts as an empty string rather than null, so getCurrentSn can call toUpperCase before any
     * serial is set.
     */
    private String mCurrentSn = "";
    private boolean isHuaWei7;

    /**
     * Defaults to false until setPowerOn is called.
     */
    private boolean isPowerOn = false;

    /**
     * Stays null until setNewUser is called.
     */
    private User mNewUser;
    private boolean isHealthEvClick = false;
    private boolean isDetect;
    private boolean isCompleteQuestion;

    /**
     * mName and mPic start as null and mUId as 0 until set.
     */
    private String mName;
    private String mPic;
    private int mUId;

    /**
     * All of these UI flags start false, and only their setters change them.
     */
    private boolean isShowVoiceHelp = false;
    private boolean isShowSitting = false;
    private boolean isShowLight = false;
    private boolean isShowData = false;
    private boolean isShowXiaoJia = false;
    private boolean isShowWantToMassage = false;
    private boolean isGetSerialNumber = false;
    private boolean isGetResult = false;
    private boolean isConnectSuccess = false;
    private boolean isShowGoToWifi = false;
    private boolean isShowWifi = false;
    private boolean isShowError = false;
    private boolean isPutPainData = false;
    private boolean isVoice = false;

    /**
     * Stays null until setBleDevice is called. Only the device is stored.
     */
    private BleDevice bleDevice;

    //当前链接的device id
    private int deviceId = -1;

    /**
     * deviceName and android_uuid start as empty strings, so their getters return "" before any
     * set.
     */
    private String deviceName = "";
    private String android_uuid = "";

    public boolean isPowerOn() {
        return isPowerOn;
    }

    public void setPowerOn(boolean powerOn) {
        isPowerOn = powerOn;
    }

    public String getCurrentSn() {
        // Uppercases on each read while keeping the stored case. For example, setting "ab12" reads
        // back as "AB12". Setting null makes this getter throw.
        return mCurrentSn.toUpperCase();
    }

    public void setCurrentSn(String currentSn) {
        mCurrentSn = currentSn;
    }

    public boolean isHuaWei7() {
        return isHuaWei7;
    }

    public void setHuaWei7(boolean huaWei7) {
        isHuaWei7 = huaWei7;
    }

    public User getNewUser() {
        return mNewUser;
    }

    public void setNewUser(User newUser) {
        mNewUser = newUser;
    }

    public boolean isHealthEvClick() {
        return isHealthEvClick;
    }

    public void setHealthEvClick(boolean healthEvClick) {
        isHealthEvClick = healthEvClick;
    }

    public boolean isDetect() {
        return isDetect;
    }

    public void setDetect(boolean detect) {
        isDetect = detect;
    }

    public boolean isCompleteQuestion() {
        return isCompleteQuestion;
    }

    public void setCompleteQuestion(boolean completeQuestion) {
        isCompleteQuestion = completeQuestion;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getPic() {
        return mPic;
    }

    public void setPic(String pic) {
        mPic = pic;
    }

    public int getUId() {
        return mUId;
    }

    public void setUId(int UId) {
        mUId = UId;
    }

    public boolean isShowVoiceHelp() {
        return isShowVoiceHelp;
    }

    public void setShowVoiceHelp(boolean showVoiceHelp) {
        isShowVoiceHelp = showVoiceHelp;
    }

    public boolean isShowSitting() {
        return isShowSitting;
    }

    public void setShowSitting(boolean showSitting) {
        isShowSitting = showSitting;
    }

    public boolean isShowLight() {
        return isShowLight;
    }

    public void setShowLight(boolean showLight) {
        isShowLight = showLight;
    }

    public boolean isShowData() {
        return isShowData;
    }

    public void setShowData(boolean showData) {
        isShowData = showData;
    }

    public boolean isShowXiaoJia() {
        return isShowXiaoJia;
    }

    public void setShowXiaoJia(boolean showXiaoJia) {
        isShowXiaoJia = showXiaoJia;
    }

    public boolean isShowWantToMassage() {
        return isShowWantToMassage;
    }

    public void setShowWantToMassage(boolean showWantToMassage) {
        isShowWantToMassage = showWantToMassage;
    }

    public boolean isGetSerialNumber() {
        return isGetSerialNumber;
    }

    public void setGetSerialNumber(boolean getSerialNumber) {
        isGetSerialNumber = getSerialNumber;
    }

    public boolean isGetResult() {
        return isGetResult;
    }

    public void setGetResult(boolean getResult) {
        isGetResult = getResult;
    }

    public boolean isConnectSuccess() {
        return isConnectSuccess;
    }

    public void setConnectSuccess(boolean connectSuccess) {
        isConnectSuccess = connectSuccess;
    }

    public boolean isShowGoToWifi() {
        return isShowGoToWifi;
    }

    public void setShowGoToWifi(boolean showGoToWifi) {
        isShowGoToWifi = showGoToWifi;
    }

    public boolean isShowWifi() {
        return isShowWifi;
    }

    public void setShowWifi(boolean showWifi) {
        isShowWifi = showWifi;
    }

    public boolean isShowError() {
        return isShowError;
    }

    public void setShowError(boolean showError) {
        isShowError = showError;
    }

    public boolean isPutPainData() {
        return isPutPainData;
    }

    public void setPutPainData(boolean putPainData) {
        isPutPainData = putPainData;
    }

    public boolean isVoice() {
        return isVoice;
    }

    public void setVoice(boolean voice) {
        isVoice = voice;
    }

    public BleDevice getBleDevice() {
        return bleDevice;
    }

    public void setBleDevice(BleDevice bleDevice, Context nContext) {
        this.bleDevice = bleDevice;
    }


    /**
     * Returns -1 until setDeviceId records a connected device's id.
     */
    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    /**
     * Returns "" until setAndroid_uuid is called.
     */
    public String getAndroid_uuid() {
        return android_uuid;
    }

    public void setAndroid_uuid(String android_uuid) {
        this.android_uuid = android_uuid;
    }
}
