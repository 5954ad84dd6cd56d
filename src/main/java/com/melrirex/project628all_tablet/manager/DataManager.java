/*
 * Keeps app-wide session state in one lazily created shared instance: the current user, the
 * connected BLE device, UI and flow flags, the latest neck, shoulder, waist and back results,
 * oxygen, pulse and fatigue readings, and the custom (DIY) program list. Nearly every member is a
 * plain getter and setter with no validation, so values stay as set until overwritten or until
 * clear() drops the instance. The token, the user id and the BLE address go through preference
 * helpers instead of fields. The two DIY lookups turn an operator program index into a list entry
 * by subtracting 30 and matching it against each entry's app index.
 */
package com.melrirex.project628all_tablet.manager;

import android.content.Context;

import com.blankj.utilcode.util.LogUtils;
import com.clj.fastble.data.BleDevice;
import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.app.ProjectApplication;
import com.melrirex.project628all_tablet.bean.BodyStateBean;
import com.melrirex.project628all_tablet.bean.ProgramDiyResponse;
import com.melrirex.project628all_tablet.bean.User;
import com.melrirex.project628all_tablet.util.PreferenceUtil;
import com.melrirex.project628all_tablet.util.ProjectSPUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One shared holder, so any screen that calls getInstance() reads and writes the same fields;
 * nothing here is synchronized beyond creating the instance.
 */
public class DataManager {
    private static final String TAG = "DBManager";
    /**
     * volatile makes the double-checked locking in getInstance() work, because other threads see a
     * fully built instance once the reference is published.
     */
    private static volatile DataManager mInstance = null;

    private DataManager() {
    }

    /**
     * The outer null check avoids taking the lock once the instance exists. The inner check stops
     * two threads that both passed the outer check from each creating an instance.
     */
    public static DataManager getInstance() {
        if (null == mInstance) {
            synchronized (DataManager.class) {
                if (null == mInstance) {
                    mInstance = new DataManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * After this, the next getInstance() builds a new instance with every field back at its
     * initializer, for example deviceId -1 and isFirstScan true. Callers that still hold the old
     * reference keep seeing the old state.
     */
    public static void clear() {
        if (null != mInstance) mInstance = null;
    }

    private User mNewUser;
    private BleDevice bleDevice;
    private boolean isDetect;
    private boolean isCompleteQuestion;
    private boolean isShowVoiceHelp = false;
    private boolean isShowSitting = false;
    private boolean isShowLight = false;
    private boolean isShowData = false;
    private boolean isShowXiaoJia = false;
    private boolean isShowWantToMassage = false;
    private boolean isGetSerialNumber = false;
    private boolean isGetResult = false;
    private boolean isHealthEvClick = false;
    private boolean isPowerOn = false;
    /**
     * Unlike the other flags, this one starts true, so the first scan can be told apart until
     * setFirstScan(false) is called.
     */
    private boolean isFirstScan = true;
    private boolean isConnectSuccess=false;
    /**
     * These readings are 0 until a setter is called, so a 0 cannot be told apart from a reading
     * that was never recorded.
     */
    private int lastresultNeck;
    private int lastresultShoulder;
    private int lastresultWaist;
    private int lastresultBack;
    private int lastOxygenValue;
    private int lastPulseValue;
    private int lastFatigueIndex;
    private boolean isShowGoToWifi=false;
    private boolean isShowWifi = false;
    private boolean isAlreadyShowWifi = false;
    private boolean isShowError = false;
    /**
     * The only volatile flag, so a write from one thread is visible to readers on other threads.
     * The other flags carry no such guarantee.
     */
    private volatile boolean isPutPainData=false;
    private boolean isHuaWei7;
    private BodyStateBean mBodyState;


    public int getLastresultNeck() {
        return lastresultNeck;
    }

    public void setLastresultNeck(int lastresultNeck) {
        this.lastresultNeck = lastresultNeck;
    }

    public int getLastresultShoulder() {
        return lastresultShoulder;
    }

    public void setLastresultShoulder(int lastresultShoulder) {
        this.lastresultShoulder = lastresultShoulder;
    }

    public int getLastresultBack() {
        return lastresultBack;
    }

    public void setLastresultBack(int lastresultBack) {
        this.lastresultBack = lastresultBack;
    }

    public int getLastresultWaist() {
        return lastresultWaist;
    }

    public void setLastresultWaist(int lastresultWaist) {
        this.lastresultWaist = lastresultWaist;
    }

    public int getLastOxygenValue() {
        return lastOxygenValue;
    }

    public void setLastOxygenValue(int lastOxygenValue) {
        this.lastOxygenValue = lastOxygenValue;
    }

    public int getLastPulseValue() {
        return lastPulseValue;
    }

    public void setLastPulseValue(int lastPulseValue) {
        this.lastPulseValue = lastPulseValue;
    }

    public int getLastFatigueIndex() {
        return lastFatigueIndex;
    }

    public void setLastFatigueIndex(int lastFatigueIndex) {
        this.lastFatigueIndex = lastFatigueIndex;
    }

    public BodyStateBean getmBodyState() {
        return mBodyState;
    }

    public void setmBodyState(BodyStateBean mBodyState) {
        this.mBodyState = mBodyState;
    }

    private String android_uuid = "";

    public boolean isPowerOn() {
        return isPowerOn;
    }

    public void setPowerOn(boolean powerOn) {
        isPowerOn = powerOn;
    }

    public boolean isFirstScan() {
        return isFirstScan;
    }

    public void setFirstScan(boolean firstScan) {
        isFirstScan = firstScan;
    }

    /**
     * Reads the preference on every call instead of caching it, so a token saved elsewhere is
     * picked up at once. An empty string is passed as the fallback.
     */
    public String getToken(Context context) {
        PreferenceUtil preferenceUtil = PreferenceUtil.newInstance(context);
        return preferenceUtil.getStringValue("user_token", "");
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

    /**
     * The context argument is not used; the id comes from ProjectSPUtils alone.
     */
    public int getUserId(Context context) {
        return ProjectSPUtils.getUserId();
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

    private String mName;
    private String mPic;
    private int mUId;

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

    public boolean isAlreadyShowWifi() {
        return isAlreadyShowWifi;
    }

    public void setAlreadyShowWifi(boolean alreadyShowWifi) {
        isAlreadyShowWifi = alreadyShowWifi;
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

    private boolean isVoice = false;

    public boolean isVoice() {
        return isVoice;
    }

    public void setVoice(boolean voice) {
        isVoice = voice;
    }

    public BleDevice getBleDevice() {
        return bleDevice;
    }

    /**
     * Only a non-null device has its address saved under "ble_address". Passing null clears the
     * in-memory device but leaves the last saved address in preferences.
     */
    public void setBleDevice(BleDevice bleDevice, Context context) {
        if (bleDevice != null) {
            PreferenceUtil preferenceUtil = PreferenceUtil.newInstance(context);
            preferenceUtil.setStringValueAndApply("ble_address", bleDevice.getAddress());
        }
        this.bleDevice = bleDevice;
    }

    /**
     * -1 until setDeviceId is called.
     */
    private int deviceId = -1;
    private String deviceName="";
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


    public String getAndroid_uuid() {
        return android_uuid;
    }

    public void setAndroid_uuid(String android_uuid) {
        this.android_uuid = android_uuid;
    }
    //////////////////////////////////////////程序定制页使用--start/////////////////////////////

    /**
     * 程序定制使用
     */
    private List<ProgramDiyResponse> diyResponses = new ArrayList<>();

    /**
     * Returns the field itself, not a copy, so changes a caller makes to the list change the
     * shared state that both DIY lookups read.
     */
    public List<ProgramDiyResponse> getDiyResponses() {
        return diyResponses;
    }

    /**
     * Accepts null. Both lookups then log and fall back to their defaults instead of failing.
     */
    public void setDiyResponses(List<ProgramDiyResponse> diyResponses) {
        this.diyResponses = diyResponses;
    }

    /**
     * Scans the list in order and returns the name of the first entry whose app index equals
     * operatorProgramIndex - 30. It reads the list through getInstance(), which after clear() can
     * be a different instance from the one this was called on.
     */
    public String getCurDiyName(int operatorProgramIndex) {
        try {
            if (getInstance().getDiyResponses() != null) {
                for (int j = 0; j < getInstance().getDiyResponses().size(); j++) {
                    ProgramDiyResponse programDiyResponse = getInstance().getDiyResponses().get(j);
                    // Example: operatorProgramIndex 33 matches the entry whose getAppIndex() is 3.
                    // An index below 30 gives a negative target, which matches only an entry with
                    // that negative app index.
                    if (programDiyResponse.getAppIndex() == operatorProgramIndex - 30) {
                        return programDiyResponse.getDiyName();
                    }
                }
            } else {
                // A null list is logged. Execution then falls through to the resource default
                // below, the same result as when no entry matches.
                LogUtils.e("暂无DIY列表数据");
            }
            //定制列表中未找到 默认返回 随心定制
            return ProjectApplication.mApplication.getResources().getString(R.string.program_shuixindingzhi);
        } catch (Exception e) {
            // Any exception, such as a null element in the list, returns a fixed literal instead
            // of the string resource, so the text does not follow the app's locale.
            e.printStackTrace();
            //查列表用户的数据出错 默认返回 随心定制
            return "随心定制";
        }
    }


    /**
     * 获得当前定制程序的id
     */
    public int getCurDiyProgramId(int operatorProgramIndex) {
        // Uses the same index - 30 matching as getCurDiyName, but returns the matched entry's id.
        // It returns -1 for a null list, no match or any exception, so callers must check for -1
        // before using the id.
        try {
            if (getInstance().getDiyResponses() != null) {
                for (int j = 0; j < getInstance().getDiyResponses().size(); j++) {
                    ProgramDiyResponse programDiyResponse = getInstance().getDiyResponses().get(j);
                    if (programDiyResponse.getAppIndex() == operatorProgramIndex - 30) {
                        // Example: with operatorProgramIndex 31, the first entry whose app index
                        // is 1 supplies its getId(). Later entries with the same app index are
                        // never reached.
                        return programDiyResponse.getId();
                    }
                }
            } else {
                LogUtils.e("暂无DIY列表数据");
            }
            //定制列表中未找到 默认返回 -1
            return -1;
        } catch (Exception e) {
            // Any runtime failure during the scan still gives -1, so an error cannot be told apart
            // from "not found".
            e.printStackTrace();
            //查列表用户的数据出错 默认返回 -1
            return -1;
        }
    }
    //////////////////////////////////////////程序定制页使用--end/////////////////////////////

}
