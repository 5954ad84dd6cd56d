package com.melrirex.project628all_tablet.ble;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.LogUtils;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleIndicateCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.app.AppManager;
import com.melrirex.project628all_tablet.bean.ProgramListBean;
import com.melrirex.project628all_tablet.constants.Constants;
import com.melrirex.project628all_tablet.database.DaoManager;
import com.melrirex.project628all_tablet.event.AddLocalLogEvent;
import com.melrirex.project628all_tablet.manager.DataManager;
import com.melrirex.project628all_tablet.observer.ErrorObserver;
import com.melrirex.project628all_tablet.ui.base.BaseActivity;
import com.melrirex.project628all_tablet.ui.home.advanced.AdvancedActivity;
import com.melrirex.project628all_tablet.ui.home.diy.bean.DiyProgramResponse;
import com.melrirex.project628all_tablet.ui.home.intelligent.PainCheckActivity;
import com.melrirex.project628all_tablet.ui.home.intelligent.PainCheckPrepareActivity;
import com.melrirex.project628all_tablet.ui.home.intelligent.PainCheckRadarActivity;
import com.melrirex.project628all_tablet.ui.home.intelligent.PainCheckResultActivity;
import com.melrirex.project628all_tablet.ui.home.massage.MassageActivity;
import com.melrirex.project628all_tablet.util.AppUtil;
import com.melrirex.project628all_tablet.util.CommonUtils;
import com.melrirex.project628all_tablet.util.DIYUtils;
import com.melrirex.project628all_tablet.util.DataCollectUtils;
import com.melrirex.project628all_tablet.util.HexUtil;
import com.melrirex.project628all_tablet.util.PreferenceUtil;
import com.melrirex.project628all_tablet.util.ProjectSPUtils;
import com.melrirex.project628all_tablet.util.StringPrintUtilsKt;
import com.melrirex.project628all_tablet.util.UserUtils;
import com.melrirex.project628all_tablet.widget.CustomDialogFragment;
import com.melrirex.project628all_tablet.widget.DataShowPopWindow;
import com.melrirex.project628all_tablet.util.ProgramUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

/**
 * State in this class is read and written from the indicate callback that runs dataTransfer, from
 * the Timer thread of each MyTimerTask and from BleHandler; the four send/reply slots below are
 * what those three paths hand to each other.
 */
public class BleHelper {

    private final static String TAG = "BleHelper";
    /**
     * Log tag for provisioning, write results and the resend machinery; MyTimerTask and BleHandler
     * repeat the same literal rather than referring to this constant, so changing it here does not
     * retag their log lines.
     */
    private final static String TAG_WIFI = "11111111111111111111111";
    /**
     * Tags for the fixed and combined program lookups, kept separate from TAG so those lookups can
     * be filtered on their own.
     */
    private final static String TAG_COMMAND = TAG + "_command";
    private final static String TAG_COMBINED_COMMAND = TAG + "_combined";

    /**
     * volatile so the double-checked locking in getInstance publishes a fully built helper to
     * other threads.
     */
    private static volatile BleHelper instance;

    private BleHandler bleHandler;
    private PreferenceUtil preferenceUtil;
    /**
     * The activity of the first getInstance call; it supplies resources, the DAO, preferences, the
     * top-activity lookup and the user-info update for the helper's whole life, since later calls
     * return the existing instance and ignore their argument.
     */
    private Activity activity;
    private DaoManager daoManager;
    private Resources mResources;

    /**
     * Only the most recently armed retry timer; each confirmed send replaces this reference, so
     * cancelTimer reaches only the latest task, and each task's own head decides which slot its
     * snapshot is read from.
     */
    private MyTimerTask mTimerTask;

    /**
     * Static so they survive across screens; when a status frame reports index1 22, the 628X
     * lookup builds the program bean from these two, falling back to the name 智能程序 when the name
     * is empty.
     */
    private static String intelligentCommand = "";
    private static String intelligentName = "";

    /**
     * Static latch for the one-time check, after a successful connection, of whether to prompt for
     * network setup; the first 7BB2 or 7BB3 frame seen while connected sets it, and only
     * setGotoWifi(false) re-arms the check.
     */
    private static boolean isGotoWifi = false;

    /**
     * Slot shared by heads 7BA003, 7BA1 and 7BA710: sendCommand stores the last head and payload
     * and increments count, and MyTimerTask snapshots the three strings. resultCommand is also
     * where 7BB001, 7BB7 and 7BBF01 reply codes land, and dataTransfer clears it at the start of
     * every frame.
     */
    private int count = 0;
    private String sendHead = "";
    private String sendCommand = "";
    private String resultCommand = "";

    /**
     * Slot for head 7BAF; besides cancelTimer, a 7BB3 power-off frame zeroes combinedCount and
     * blanks combinedResultCommand but leaves the stored head and command.
     */
    private int combinedCount = 0;
    private String combinedSendHead = "";
    private String combinedSendCommand = "";
    private String combinedResultCommand = "";

    /**
     * Slot for head 7BA903; its reply code comes from 7BB901 frames and BleHandler treats AA as
     * the failure reply.
     */
    private int intelligentCount = 0;
    private String intelligentSendHead = "";
    private String intelligentSendCommand = "";
    private String intelligentResultCommand = "";

    /**
     * Slot for head 7BAA06; its reply code comes from 7BBE06 frames, and BleHandler treats only 66
     * as success.
     */
    private int heartRateCount = 0;
    private String heartRateSendHead = "";
    private String heartRateSendCommand = "";
    private String heartRateResultCommand = "";
    // 配网的指令包数组
    private String[] wifiCommand = null;
    /**
     * DIY upload frames from DIYUtils, sent one at a time under head 7BA710 with sendDIYIndex
     * prepended: element 0 by setDiyProgramCommand and elements 1 to 3 on F1 to F3 replies in 7BB7
     * frames, so the array must hold at least four entries. wifiCommand above works the same way,
     * with F1 to F4 sending elements 1 to 4 under head 7BA1.
     */
    private String[] diyProgramCommand = null;
    // 记录程序编号、子部位
    private int index1 = 0;
    /**
     * index1 is the low five bits of status byte 3 (0–31) and index2 the whole of byte 5 (0–255),
     * both taken from 7BB2 frames; they persist across frames and are zeroed by power-off frames
     * before the program lookup.
     */
    private int index2 = 0;

    // 缓存的程序
    private static ProgramListBean cacheProgram;

    /**
     * Listeners notified after decoded frames; registerBleDataCallback keeps duplicates out with
     * an equals-based contains test.
     */
    private List<BleArmchairCallback> bleArmchairCallbackList = new ArrayList<>();
    /**
     * Single listeners, each replaced by its setter and checked for null before every use, so a
     * screen that clears its listener simply stops receiving that event.
     */
    private BleCallback.BleCurrentProgram bleCurrentProgram;
    private BleCallback.BleHomeDetail bleHomeDetail;
    private BleCallback.BleIntelligentMassage bleIntelligentMassage;
    private BleCallback.BlePainCheck blePainCheck;
    /**
     * Static device used by write and isBleConnect; openBleIndicate overwrites it with the single
     * connected device, and write drops frames while it is null.
     */
    private static BleDevice bleDevice;

    /**
     * Per-part pain-check latches: the first nonzero result code seen for neck, shoulder, back or
     * waist is stored and its flag set, so later codes for the same part are ignored until
     * clearBlePainCheckBean.
     */
    private boolean isNeck = false;
    private boolean isShoulder = false;
    private boolean isBack = false;
    private boolean isWaist = false;
    private int neck = 0;
    private int shoulder = 0;
    private int back = 0;
    private int waist = 0;
    /**
     * Oxygen and pulse readings accepted during a check. Each reading is added at index count++,
     * so the count always equals the list size, and every frame copies both lists into int arrays
     * on MassageArmchair.
     */
    private List<Integer> oxygenList = new ArrayList<>();
    private List<Integer> pulseRateList = new ArrayList<>();
    private int oxygenCount = 0;
    private int pulseRateCount = 0;

    /**
     * When set, receives the voice-related bits from both the 7BB2 state frame and the 7BB3
     * power-off frame; with no listener those bits are not stored anywhere.
     */
    private BleCallback.BleVoiceWakeUp bleVoiceWakeUp;

    /**
     * flagResult1 is set from 7BB1 frames and flagResult2 from 7BB2 frames; their OR is passed as
     * isAdvance to the program lookup, so a function bit from either frame type counts until the
     * next frame of that type changes it or a power-off frame clears both.
     */
    private boolean flagResult1;
    private boolean flagResult2;
    /**
     * Counts 7BB1 and 7BB2 frames between the acknowledgement frames that reply sends.
     */
    private int replyCount = 0;

    /**
     * Formatted by AppUtil.getCurrentTime from the hour and minute fields of the latest 7BB2
     * frame; null until one arrives.
     */
    private String defaultTime;

    /**
     * Two hex characters prepended to every DIY frame; starts as 01 and is recomputed from the app
     * index by setDiyProgramCommand.
     */
    private String sendDIYIndex = "01";
    /**
     * isError is raised and errorTime stamped by each 7BB804 frame; the first frame of any kind
     * arriving more than 2000 ms later clears the error by notifying an empty code.
     */
    private long errorTime;
    private boolean isError;

    /**
     * Private so getInstance controls creation. BleHandler is built here with the no-argument
     * Handler constructor, so it is bound to the looper of the thread that first calls
     * getInstance, and every resend decision runs on that thread.
     */
    private BleHelper(Activity activity) {
        this.activity = activity;
        mResources = activity.getResources();
        daoManager = DaoManager.getInstance(activity);
        bleHandler = new BleHandler(this);
        preferenceUtil = PreferenceUtil.newInstance(activity);
    }

    /**
     * Double-checked locking: the unsynchronized null test keeps later calls cheap, and the second
     * test inside the lock stops two threads from both constructing. Only the first activity
     * passed is ever used.
     */
    public static BleHelper getInstance(Activity activity) {
        if (instance == null) {
            synchronized (BleHelper.class) {
                if (instance == null) {
                    instance = new BleHelper(activity);
                }
            }
        }
        return instance;
    }

    public static String getIntelligentCommand() {
        return BleHelper.intelligentCommand;
    }

    public static void setIntelligentCommand(String intelligentCommand) {
        BleHelper.intelligentCommand = intelligentCommand;
        LogI(TAG, "setIntelligentCommand --- intelligentCommand = " + intelligentCommand);
    }

    public static String getIntelligentName() {
        return BleHelper.intelligentName;
    }

    public static void setIntelligentName(String intelligentName) {

        BleHelper.intelligentName = intelligentName;
        // setStackOffset(1) for this one call makes LogUtils report the caller's frame rather than
        // this setter's; resetting it to 0 afterwards keeps other log calls unaffected.
        LogUtils.getConfig().setStackOffset(1);
        LogUtils.i("setIntelligentName --- intelligentName = " + intelligentName);
        LogUtils.getConfig().setStackOffset(0);
    }

    public static void setGotoWifi(boolean isGotoWifi) {
        BleHelper.isGotoWifi = isGotoWifi;
    }

    public static BleDevice getBleDevice() {
        return bleDevice;
    }

    public static void setBleDevice(BleDevice bleDevice) {
        BleHelper.bleDevice = bleDevice;
    }

    public static boolean isBleConnect() {
        return BleManager.getInstance().isConnected(bleDevice);
    }

    public static boolean isBleOpen() {
        return BleManager.getInstance().isBlueEnable();
    }

    public static ProgramListBean getCacheProgram() {
        return BleHelper.cacheProgram;

    }

    public static void setCacheProgram(ProgramListBean cacheProgram) {

        // The try block only decides whether to log: a change is logged when both old and new
        // beans have names and the names differ, or when a non-null cache is cleared to null.
        // Example: cache A then B logs, A then A does not, and the first set on an empty cache
        // does not. The assignment below runs even if the logging throws.
        try {
            // 新数据非空且名称不为空
            if (null != cacheProgram && null != cacheProgram.getName()) {
                // 缓存数据非空且名称不为空
                if ( null != BleHelper.cacheProgram && null != BleHelper.cacheProgram.getName()) {
                    // 当前数据和保存的数据名称不同的时候，进行打印日志
                    if ( !cacheProgram.getName().equals(BleHelper.cacheProgram.getName())) {
                        LogI(TAG, "最新 setCacheProgram --- cacheProgram = " + cacheProgram);
                    }
                }
            }

            if (null == cacheProgram && null != BleHelper.cacheProgram) {
                LogI(TAG, "最新 setCacheProgram --- cacheProgram = " + null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        BleHelper.cacheProgram = cacheProgram;
    }

    /**
     * 开启indicate
     */
    public void openBleIndicate() {
        // 仅在只有一个已连接设备时开启
        BleManager bleManager = BleManager.getInstance();
        // Runs only when exactly one device is connected; with none or several it logs and leaves
        // the subscription untouched. The single device also replaces the static bleDevice, so
        // later writes go to it.
        List<BleDevice> allConnectedDevice = bleManager.getAllConnectedDevice();
        if (null != allConnectedDevice && allConnectedDevice.size() == 1) {
            bleDevice = allConnectedDevice.get(0);
            LogE(TAG, "openBleIndicate --- bleDevice = " + bleDevice);
            // Subscribes on service ZXUUIDS[0] and characteristic ZXUUIDS[2]; writes use
            // characteristic ZXUUIDS[1] of the same service.
            bleManager.indicate(
                    bleDevice,
                    // 服务码
                    Constants.ZXUUIDS[0],
                    // 特征值
                    Constants.ZXUUIDS[2],
                    new BleIndicateCallback() {
                        @Override
                        public void onIndicateSuccess() {
                            LogUtils.e(TAG, "openBleIndicate --- onIndicateSuccess");
                        }

                        @Override
                        public void onIndicateFailure(BleException exception) {
                            LogUtils.e(TAG, "openBleIndicate --- onIndicateFailure:" + exception.toString());
                        }

                        @Override
                        public void onCharacteristicChanged(String hex) {
                            // Every indicated frame goes through dataTransfer; any exception, such
                            // as a substring past the end of a short frame, is printed and dropped
                            // here, so one malformed frame only ends its own processing and does
                            // not reach BleManager's callback.
                            try {
                                dataTransfer(hex);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } else {
            LogUtils.e(TAG, "openBleIndicate --- null == bleDevice ");
        }
    }
    /**
     * 注册蓝牙数据回调
     */
    public void registerBleDataCallback(BleArmchairCallback bleArmchairCallback) {
        // contains uses equals, so the same listener registered twice is still notified once per
        // frame.
        if ( !bleArmchairCallbackList.contains(bleArmchairCallback)) {
            bleArmchairCallbackList.add(bleArmchairCallback);
        }
    }

    /**
     * 注销蓝牙数据回调
     */
    public void unRegisterBleDataCallback(BleArmchairCallback bleArmchairCallback) {
        // Removing an absent listener does nothing; remove(Object) takes out the first equal
        // entry, which is the only one given the check in registerBleDataCallback.
        if (bleArmchairCallbackList.contains(bleArmchairCallback)) {
            bleArmchairCallbackList.remove(bleArmchairCallback);
        }
    }

    public String getDefaultTime() {
        return defaultTime;
    }

    /**
     * 清除所有蓝牙检测的数据
     */
    public void clearBlePainCheckBean() {
        // 清除检测信息
        oxygenCount = 0;
        pulseRateCount = 0;

        // The lists are cleared and replaced and both counters reset, so the next accepted reading
        // goes to index 0 again.
        oxygenList.clear();
        oxygenList = new ArrayList<>();
        pulseRateList.clear();
        pulseRateList = new ArrayList<>();

        isNeck = false;
        isShoulder = false;
        isBack = false;
        isWaist = false;

        neck = 0;
        shoulder = 0;
        back = 0;
        waist = 0;

        // 设置默认值
        MassageArmchair massageArmchair = MassageArmchair.getInstance();

        // The published results are zeroed, and the 30-slot arrays set below stay only until the
        // next frame: dataTransfer then replaces them with arrays sized by the now-zero counters.
        massageArmchair.setResultNeck(0);
        massageArmchair.setResultShoulder(0);
        massageArmchair.setResultBack(0);
        massageArmchair.setResultWaist(0);

        massageArmchair.setOxygenValue(0);
        massageArmchair.setOxygenResultValue(0);
        massageArmchair.setOxygenResultState("");
        // 血氧
        massageArmchair.setOxygenList(new int[30]);

        massageArmchair.setPulseValue(0);
        massageArmchair.setPulseResultValue(0);
        massageArmchair.setPulseResultState("");
        // 脉率
        massageArmchair.setPulseRateList(new int[30]);

        massageArmchair.setFatigueIndex(0);
        massageArmchair.setFatigueResultState("");

        massageArmchair.setGetPain(false);

        DataManager.getInstance().setPutPainData(false);

        DataManager.getInstance().setLastOxygenValue(0);
        DataManager.getInstance().setLastPulseValue(0);
        DataManager.getInstance().setLastFatigueIndex(0);

        DataManager.getInstance().setLastresultNeck(0);
        DataManager.getInstance().setLastresultShoulder(0);
        DataManager.getInstance().setLastresultBack(0);
        DataManager.getInstance().setLastresultWaist(0);

        LogI(TAG, "clearBlePainCheckBean --- oxygenList.size() = " + oxygenList.size());
        for (int i = 0; i < oxygenList.size(); i++) {
            LogI(TAG, "clearBlePainCheckBean --- oxygenList.get(" + i + ") = " + oxygenList.get(i));
        }

        LogI(TAG, "clearBlePainCheckBean --- pulseRateList.size() = " + pulseRateList.size());
        for (int i = 0; i < pulseRateList.size(); i++) {
            LogI(TAG, "clearBlePainCheckBean --- pulseRateList.get(" + i + ") = " + pulseRateList.get(i));
        }
    }

    /**
     * 设置配网所需要的指令集
     */
    public void setWifiCommand(String[] mWifiCommand) {
        // A null array is ignored and the previous provisioning frames stay in place.
        if (null == mWifiCommand) {
            return;
        }
        wifiCommand = mWifiCommand;
    }

    /**
     * 设置DIY程序数据
     */
    public boolean setDiyProgramCommand(DiyProgramResponse mDiyData){
        // Returns false without sending when there is no data or DIYUtils yields no frames;
        // otherwise it sends frame 0 and returns true, leaving the rest of the upload to the 7BB7
        // replies handled in dataTransfer.
        if(null == mDiyData){
            return false;
        }
        diyProgramCommand = DIYUtils.getDIYCommond(mDiyData);
        if(null == diyProgramCommand){
            return false;
        }
        // The app index becomes two hex characters; an empty or shorter result falls back to 01,
        // so every DIY frame of this upload carries a two-character prefix.
        sendDIYIndex = HexUtil.intToHex2(mDiyData.getAppIndex());
        if(StringPrintUtilsKt.isEmptyStr(sendDIYIndex) || !(sendDIYIndex.length() >= 2)){
            sendDIYIndex = "01";
        }
        LogUtils.e("发送DIY数据("+sendDIYIndex+"):"+diyProgramCommand.toString());
        // Frame 0 goes under head 7BA710, which uses the shared 7BA003/7BA1 slot; MyTimerTask maps
        // no index for 7BA710, so the timer armed here never resends it.
        sendCommand("7BA710",sendDIYIndex + diyProgramCommand[0]);
        return true;
    }

    /**
     * 从数据库中获取628X的程序
     */
    private ProgramListBean get628XProgramByDatabase(int index1, int index2, boolean isAdvance) {
        // Checks run in this order and the first match wins: isAdvance, index1 22, index1 23,
        // index1 1–23, index2 1–40, else null. Because 22 and 23 are caught first, the fixed
        // lookup in practice serves 1–21, and index2 is only consulted when index1 is 0 or above
        // 23. Example: index1 5 with index2 12 gives fixed program 5; index1 0 with index2 35
        // gives combination 35 or, with no database row, the DIY bean.
        boolean isFixedProgram;
        boolean isCombinedProgram;

        int isNewCommand = AppUtil.getIsNewCommand();
        String typeCode = ProjectSPUtils.getTypeCode();

        ProgramListBean tempProgram;

        isFixedProgram = index1 > 0 && index1 < 24;
        isCombinedProgram = index2 > 0 && index2 < 41;
        // isAdvance is flagResult1 || flagResult2 from dataTransfer, so any reported function bit
        // overrides whatever program index the chair sends.
        if (isAdvance) {
            LogI(TAG, "get628XProgramByDatabase --- 高级按摩");
            BaseActivity.setIsHealthEvaluation(TAG + "_isAdvance", false);
            tempProgram = new ProgramListBean();
            tempProgram.setName("高级按摩");
            tempProgram.setType(ProgramUtil.PROGRAM_TYPE_ADVANCED);
            tempProgram.setIcon(mResources.getDrawable(R.mipmap.ic_home_gaoji) + "");
        } else if (index1 == 22) {
            LogI(TAG, "get628XProgramByDatabase --- 智能程序");
            LogI(TAG, "get628XProgramByDatabase --- intelligentName = " + intelligentName);
            LogI(TAG, "get628XProgramByDatabase --- intelligentCommand = " + intelligentCommand);
            // Every matched branch resets the health-evaluation flag; the no-match branch leaves
            // it as it is.
            BaseActivity.setIsHealthEvaluation("智能程序", false);

            tempProgram = new ProgramListBean();
            tempProgram.setName( !TextUtils.isEmpty(intelligentName) ? intelligentName : "智能程序");
            tempProgram.setType(ProgramUtil.PROGRAM_TYPE_INTELLIGENCE);
            tempProgram.setStatus("1");
            tempProgram.setIcon(mResources.getDrawable(R.mipmap.ic_home_intelligent_program) + "");
            tempProgram.setCommand(intelligentCommand);
            // Remarks 1 here and 2 in the next branch are read by calculateCurrentRunningProgram:
            // two remark-1 beans with different names count as the same program, and a switch from
            // remark 2 to the remark-1 bean named 智能程序 triggers the intelligent-massage callback.
            tempProgram.setRemarks("1");
        } else if (index1 == 23) {
            LogI(TAG, "get628XProgramByDatabase --- 智能按摩");
            BaseActivity.setIsHealthEvaluation("智能按摩", false);
            tempProgram = new ProgramListBean();
            tempProgram.setName("智能按摩");
            tempProgram.setType(ProgramUtil.PROGRAM_TYPE_INTELLIGENCE);
            tempProgram.setStatus("1");
            tempProgram.setIcon(mResources.getDrawable(R.mipmap.ic_home_zhineng) + "");
            tempProgram.setRemarks("2");
        } else if (isFixedProgram) {
            LogI(TAG, "get628XProgramByDatabase --- 固定程序  isNewCommand = " + isNewCommand + "  typeCode = " + typeCode+ "   index2:"+index2);
            BaseActivity.setIsHealthEvaluation("固定程序", false);
            tempProgram = daoManager.queryAll628ByBluetoothAndType(index1, ProgramUtil.PROGRAM_TYPE_FIXED, isNewCommand, typeCode);
            LogI(TAG_COMMAND, "get628XProgramByDatabase ---固定程序--- tempProgram = " + tempProgram);
        } else if (isCombinedProgram) {
            LogI(TAG, "get628XProgramByDatabase --- 组合程序  isNewCommand = " + isNewCommand + "  typeCode = " + typeCode+ "   index2:"+index2);
            BaseActivity.setIsHealthEvaluation("组合程序", false);
            tempProgram = daoManager.queryAll628ByBluetoothAndType(index2, ProgramUtil.PROGRAM_TYPE_COMBINATORIAL, isNewCommand, typeCode);
            // Combination slots 31–40 without a database row fall back to the DIY bean built from
            // the current armchair state.
            if (tempProgram == null && index2 >= 31 && index2 <= 40) {
                tempProgram = MassageArmchairSpecialHelper.getDIYProgramListBean(MassageArmchair.getInstance());
            }
            LogI(TAG_COMBINED_COMMAND, "get628XProgramByDatabase ---组合程序--- tempProgram = " + tempProgram);
        } else {
            tempProgram = null;
        }
        return tempProgram;
    }

    /**
     * 从数据库中获取628R和628D的程序
     */
    private ProgramListBean get628RDProgramByDatabase(int mIndex1, final boolean isAdvance) {
        // Simpler than the 628X variant: only isAdvance, index 23 and fixed indexes 1–25 are
        // recognised, so there is no intelligent-program, remarks or combination lookup for 628R
        // and 628D.
        String typeCode;
        ProgramListBean tempProgram;
        int isNewCommand;

        isNewCommand = AppUtil.getIsNewCommand();
        typeCode = ProjectSPUtils.getTypeCode();

        LogI(TAG, "get628RDProgramByDatabase --- isNewCommand = " + isNewCommand);
        LogI(TAG, "get628RDProgramByDatabase --- typeCode = " + typeCode);

        if (isAdvance) {
            LogI(TAG, "get628RDProgramByDatabase --- 高级按摩");
            tempProgram = new ProgramListBean();
            tempProgram.setName("高级按摩");
            tempProgram.setType(ProgramUtil.PROGRAM_TYPE_ADVANCED);
            tempProgram.setIcon(mResources.getDrawable(R.mipmap.ic_home_gaoji) + "");
        } else if (mIndex1 == 23) {
            LogI(TAG, "get628RDProgramByDatabase --- 智能按摩");
            tempProgram = new ProgramListBean();
            tempProgram.setName("智能按摩");
            tempProgram.setType(ProgramUtil.PROGRAM_TYPE_INTELLIGENCE);
            tempProgram.setStatus("1");
            tempProgram.setIcon(mResources.getDrawable(R.mipmap.ic_home_zhineng) + "");
        } else {
            if (mIndex1 > 0 && mIndex1 < 26) {
                tempProgram = daoManager.queryAll628ByBluetoothAndType(mIndex1, ProgramUtil.PROGRAM_TYPE_FIXED, isNewCommand, typeCode);
            } else {
                tempProgram = null;
            }
        }
        return tempProgram;
    }

    /**
     * 发送暂停指令
     */
    public void doPause(final AppCompatActivity activity) {
        // Sends nothing unless connected; the pause payload 02 goes through the retried 7BA003
        // slot.
        if (CommonUtils.isBleConnect(activity)) {
            sendCommand("7BA003", "02");
        }
    }

    /**
     * 开关机，已开机时按机型直接关机或显示关机弹框
     */
    public void doPower(final AppCompatActivity activity, boolean powerState) {

        //打印开关机操作：
        Log.e("doPowerState",""+powerState);
        // powerState true means the chair is on, so that branch stops or turns it off; false turns
        // it on. Nothing is sent when not connected.
        if (!CommonUtils.isBleConnect(activity)) {
            return;
        }
        LogI(TAG, "doPower --- typeCode = " + powerState+"==="+ProjectSPUtils.getTypeCode());
        if (powerState) {
            int typeCodeInt = -1;
            String typeCode = ProjectSPUtils.getTypeCode();
            LogI(TAG, "doPower --- typeCode = " + typeCode);
            // The model code is turned into an int and switched on again; an unlisted code leaves
            // -1, matches no case, and nothing is sent or shown.
            switch (typeCode) {
                case "628D":
                    typeCodeInt = 4;
                    break;
                case "628X":
                    typeCodeInt = 0;
                    break;
                case "OG-8598":
                    typeCodeInt = 1;
                    break;
                case "EC-628X-04":
                    typeCodeInt = 2;
                    break;
                case "628R":
                    typeCodeInt = 3;
                    break;
            }
            switch (typeCodeInt) {
                case 4:
                    // On 628D the clear frame precedes the off payload 04, with no dialog.
                    sendClearCommand();
                    sendCommand("7BA003", "04");
                    break;

                case 0:
                case 1:
                case 2:
                case 3:
                    // 结束按摩并关机
                    CustomDialogFragment dialogFragment = CustomDialogFragment.newInstance(7);
                    dialogFragment.setCancelable(true);
                    dialogFragment.show(activity.getSupportFragmentManager(), TAG);
                    dialogFragment.setOnShutDownListener(new CustomDialogFragment.OnShutDownListener() {
                        @Override
                        public void endMassageClick() {
                            AppManager.getInstance().finishActivity(PainCheckPrepareActivity.class);
                            AppManager.getInstance().finishActivity(PainCheckActivity.class);
                            AppManager.getInstance().finishActivity(PainCheckResultActivity.class);
                            AppManager.getInstance().finishActivity(PainCheckRadarActivity.class);
                            sendCommand("7BA003", "80");
                            BaseActivity.setIsHealthEvaluation("结束按摩的点击事件", false);
                            if (activity instanceof MassageActivity || activity instanceof AdvancedActivity) {
                                activity.finish();
                            }
                        }

                        @Override
                        public void endShutDownClick() {
                            AppManager.getInstance().finishActivity(PainCheckPrepareActivity.class);
                            AppManager.getInstance().finishActivity(PainCheckActivity.class);
                            AppManager.getInstance().finishActivity(PainCheckResultActivity.class);
                            AppManager.getInstance().finishActivity(PainCheckRadarActivity.class);
                            sendCommand("7BA003", "04");
                            BaseActivity.setIsHealthEvaluation("结束按摩并关机的点击事件", false);
                        }
                    });
                    break;

                default:
                    break;
            }
        } else {
            // 开机
            sendClearCommand();
            // Power-on: the clear frame, which sendClearCommand sends only on 628D, goes first,
            // then payload 01.
            sendCommand("7BA003", "01");
        }
    }

    /**
     * 仅针对628D，发送清空指令
     */
    public void sendClearCommand() {
        // Only 628D gets the 7BA300 frame with an empty payload; it is written once with no retry
        // bookkeeping.
        String typeCode = ProjectSPUtils.getTypeCode();
        LogI(TAG_WIFI, "sendClearCommand --- typeCode = " + typeCode);
        if (typeCode.equals("628D")) {
            sendCommand("7BA300", "");
            LogI(TAG_WIFI, "sendClearCommand");
        }
    }

    /**
     * 发送指令
     */
    public void sendCommand(String head, String command) {

        // Heads fall into three groups. 7BA003, 7BA1 and 7BA710 share the general slot, while
        // 7BAA06, 7BA903 and 7BAF each have their own; these store the frame, write it and arm a
        // 500 ms timer. 7BA600, 7BA200 and 7BA300 are written once with no timer. Any other head
        // is dropped without a write.
        LogI(TAG, "sendCommand --- head = " + head);
        LogI(TAG, "sendCommand --- command = " + command);
        switch (head) {

            case "7BA003":
            case "7BA1":
            case "7BA710":
                LogI(TAG, "sendCommand --- count = " + count);
                // 记录原来发出去的指令
                sendHead = head;
                sendCommand = command;
                // 发送指令
                write(head, command);
                //开启计时去重发指令
                mTimerTask = new MyTimerTask(head);
                // count is incremented after the write and wraps to 0 once it passes 3. With no
                // reply: the first send makes count 1, the timer resends at 1 making 2, resends at
                // 2 making 3, and the timer at 3 stops, so the chair gets at most three copies.
                count++;
                if (count > 3) {
                    count = 0;
                }
                break;
            case "7BA600":
            case "7BA200":
            case "7BA300":
                // Fire-and-forget heads used for the serial number request, the central-version
                // request and the periodic acknowledgement.
                write(head, command);
                break;
            case "7BAA06":
                LogI(TAG, "sendCommand --- heartRateCount = " + heartRateCount);
                // 记录发送出去的指令
                heartRateSendHead = head;
                heartRateSendCommand = command;
                // 发送指令
                write(head, command);
                //开启计时去重发指令
                mTimerTask = new MyTimerTask(head);
                // Same increment-and-wrap rule as count, applied to the heart-rate slot.
                heartRateCount++;
                if (heartRateCount > 3) {
                    heartRateCount = 0;
                }
                break;
            case "7BA903":
                LogI(TAG, "sendCommand --- intelligentCount = " + intelligentCount);
                // 记录原来发出去的指令
                intelligentSendHead = head;
                intelligentSendCommand = command;
                // 发送指令
                write(head, command);
                //开启计时去重发指令
                mTimerTask = new MyTimerTask(head);
                // Same increment-and-wrap rule, applied to the intelligent-command slot.
                intelligentCount++;
                if (intelligentCount > 3) {
                    intelligentCount = 0;
                }
                break;
            case "7BAF":
                LogI(TAG, "sendCommand ---发送组合程序命令--- combinedCount = " + combinedCount);
                // 记录原来发出去的指令
                combinedSendHead = head;
                combinedSendCommand = command;
                // 发送指令
                write(head, command);
                //开启计时去重发指令
                mTimerTask = new MyTimerTask(head);
                // Same increment-and-wrap rule, applied to the combined-program slot.
                combinedCount++;
                if (combinedCount > 3) {
                    combinedCount = 0;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds the frame text with HexUtil.toSingleCommand, converts it to bytes and writes it to
     * characteristic ZXUUIDS[1]. With no device the frame is built and then dropped. Success and
     * failure are only logged; retries come from the MyTimerTask path, not from this callback.
     */
    private void write(String sendHead, String sendCommand) {

        String command = HexUtil.toSingleCommand(sendHead, sendCommand);
        LogI(TAG, "write --- command = " + command);

        String allCommand = command;
        LogI(TAG, "write --- all command = " + allCommand);
        // 7BA3001E 不打印
        if (!"7BA3001E".equals(allCommand)) {
            // The exact frame 7BA3001E is left out of this log line.
            LogUtils.e("发送数据：" + allCommand);
        }
        byte[] bytes = HexUtil.hexToByte(allCommand);
        if (null == bleDevice) {
            LogI(TAG, "write --- null == bleDevice ");
            return;
        }
        LogI(TAG, "write --- bleDevice = " + bleDevice);
        BleManager.getInstance().write(
                bleDevice,
                // 服务码
                Constants.ZXUUIDS[0],
                // 特征值
                Constants.ZXUUIDS[1],
                bytes,
                new BleWriteCallback() {
                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                        LogI(TAG_WIFI, "onWriteSuccess --- justWrite = " + HexUtil.byte2Hex(justWrite));
                    }

                    @Override
                    public void onWriteFailure(BleException exception) {
                        LogI(TAG_WIFI, "onWriteFailure --- exception = " + exception);
                    }
                });
    }

    /**
     * 协议栈回调，接收数据
     */
    private void dataTransfer(String hex) {
        // Handles one indicated frame in fixed steps: request identity data if missing, count
        // status frames for acknowledgement, expire a stale error, decode the frame by header,
        // recompute the running program, copy the check readings and report statistics. Headers
        // are matched against the hex exactly as received; only the 7BB001 and 7BB7 tests
        // uppercase first.
        String resultSN;
        // Cleared per frame so the statistics call at the end sees only a reply code carried by
        // this frame; each reply handler sets it after its cancelTimer call.
        resultCommand = "";
        String centralVersionStr = preferenceUtil.getStringValue("central_version", "");
        String sn = preferenceUtil.getStringValue("serial_number", "");
        // Until a serial number is stored, every incoming frame asks for it again, and for the
        // central version while that is also missing; the requests stop once the 7BB610 and 7BB4
        // handlers below have saved the values.
        if (TextUtils.isEmpty(sn)) {
            if(TextUtils.isEmpty(centralVersionStr)) {
                sendCommand("7BA200", ""); //发送中心版版本号
                LogE(TAG_WIFI, "dataTransfer --- 发送中心版版本号");
            }
            sendCommand("7BA600", ""); //发送序列号
            LogE(TAG_WIFI, "dataTransfer --- 发送设备序列号");
        }
        // Acknowledgement counting is skipped while the advanced screen reports a long press.
        if(!AdvancedActivity.isIsLongClick()){
            reply(hex);//先回复
        }
        // Example: an error frame at time t sets errorTime; a frame at t + 1.5 s keeps the error,
        // and one at t + 2.5 s clears it once with an empty code.
        if(isError && (System.currentTimeMillis()-errorTime) > 2000){
            isError = false;
            ErrorObserver.getInstance().noticeGetError("");
        }
        MassageArmchair massageArmchair = MassageArmchair.getInstance();
        byte[] bytes;

        // Header constants; matching is by prefix and the if/else chain below takes the first that
        // fits, so a longer header has to be tested before a shorter one it begins with.
        final String RECEIVER_HEAD_1 = "7BB1";
        final String RECEIVER_HEAD_2 = "7BB2";

        // 配网中的按下command_wifi之后的主动回复包  1回应2回应3回应4回应
        final String RECEIVER_HEAD_WIFI_COMMAND = "7BB001";

        // 关机状态指令
        final String RECEIVER_HEAD_3 = "7BB3";
        // 7BB303 begins with 7BB3, which is why the chain tests it before RECEIVER_HEAD_3.
        final String RECEIVER_HEAD_WIFI_STATUS = "7BB303";

        //经络指令返回
        final String RECEIVER_HEAD_MERIDIAN = "7BB7";

        final String RECEIVER_HEAD_COMBINED_COMMAND = "7BBF01";
        final String RECEIVER_HEAD_HEART_RATE = "7BBE06";
        final String RECEIVER_HEAD_INTELLIGENT = "7BB901";
        // 血氧+脉率
        final String RECEIVER_HEAD_OXYGEN_RATE = "7BBA06";
        // 疲劳指数
        final String RECEIVER_HEAD_FATIGUE = "7BBB06";
        // 手柄状态
        final String RECEIVER_HEAD_HANDLE = "7BBD06";
        // 设备的序列号
        final String RECEIVER_HEAD_DEVICE_SN = "7BB610";
        //故障码
        final String RECEIVER_HEAD_ERROR_CODE = "7BB804";

        // A standalone if rather than part of the chain, so after a 7BB001 reply the chain still
        // runs; none of its headers begins 7BB0, so nothing further is decoded.
        if (hex.toUpperCase().startsWith(RECEIVER_HEAD_WIFI_COMMAND)) {
            LogI(TAG_WIFI, "收到椅子的 ---回应帧--- data = " + hex);
            // 配网返回的第7-8位 判断是1回应 2回应 3回应 4回应
            String byte4 = hex.substring(6, 8).toUpperCase();
            // cancelTimer blanks resultCommand and every slot, so it has to run before the reply
            // code is stored below; it also stops the pending resend of the frame just answered.
            cancelTimer();
            // The fourth byte of the reply, so a frame starting 7BB001F1 yields F1. F1 to F4 each
            // send the next provisioning element when the array is long enough, F5 ends the chain
            // with nothing sent, and any other code is only recorded.
            switch (byte4) {
                case "F1"://成功回复
                    LogE(TAG_WIFI,"配网：F1:"+this.wifiCommand.length);
                    resultCommand = "F1";
                    //发送第二帧
                    if(null != this.wifiCommand && this.wifiCommand.length > 1){
                        LogE(TAG_WIFI,"配网：发送1");
                        sendCommand("7BA1",this.wifiCommand[1]);
                    }
                    break;
                case "F2":
                    LogE(TAG_WIFI,"配网：F2:"+this.wifiCommand.length);
                    resultCommand = "F2";
                    if(null != this.wifiCommand && this.wifiCommand.length > 2){
                        LogE(TAG_WIFI,"配网：发送2");
                        sendCommand("7BA1",this.wifiCommand[2]);
                    }
                    break;
                case "F3":
                    LogE(TAG_WIFI,"配网：F3:"+this.wifiCommand.length);
                    resultCommand = "F3";
                    if(null != this.wifiCommand && this.wifiCommand.length > 3){
                        LogE(TAG_WIFI,"配网：发送3");
                        sendCommand("7BA1",this.wifiCommand[3]);
                    }
                    break;
                case "F4":
                    LogE(TAG_WIFI,"配网：F4:"+this.wifiCommand.length);
                    resultCommand = "F4";
                    if(null != this.wifiCommand && this.wifiCommand.length > 4){
                        LogE(TAG_WIFI,"配网：发送4");
                        sendCommand("7BA1",this.wifiCommand[4]);
                    }
                    break;
                case "F5"://成功回复
                    LogE(TAG_WIFI,"配网：发送5");
                    LogE(TAG_WIFI,"配网：F5:"+this.wifiCommand.length);
                    resultCommand = "F5";
                    break;

                default:
                    resultCommand = byte4;
                    LogI(TAG_WIFI, "dataTransfer ---回应帧--- resultCommand = " + resultCommand);
                    LogI(TAG_WIFI, "dataTransfer ---回应帧--- data = " + hex);
                    break;
            }
        }
        // DIY upload replies: F1, F2 and F3 send diyProgramCommand elements 1, 2 and 3 with the
        // same index prefix, F4 posts the end event on LiveEventBus, and anything else is only
        // recorded.
        if (hex.toUpperCase().startsWith(RECEIVER_HEAD_MERIDIAN)) {
            LogE(TAG, "收到椅子的 ---回应帧--- data = " + hex);
            //经络返回
            String byte4 = hex.substring(6, 8).toUpperCase();
            LogE(TAG, "dataTransfer --- byte4 = " + byte4);
            LogUtils.e(TAG,"dataTransfer --- resultCommand = " + resultCommand);
            cancelTimer();
            switch (byte4) {
                case "F1"://成功回复
                    resultCommand = "F1";
                    //发送第二帧
                    sendCommand("7BA710",sendDIYIndex+diyProgramCommand[1]);
                    break;
                case "F2":
                    resultCommand = "F2";
                    //发送第三帧
                    sendCommand("7BA710",sendDIYIndex+diyProgramCommand[2]);
                    break;
                case "F3":
                    resultCommand = "F3";
                    //发送第四帧
                    sendCommand("7BA710",sendDIYIndex+diyProgramCommand[3]);
                    break;
                case "F4":
                    resultCommand = "F4";
                    //DIY数据发送完毕
                    LiveEventBus.get("SEND_DIY_MASSAGE_END").post("SEND_DIY_MASSAGE_END");
                    break;

                default:
                    resultCommand = byte4;
                    LogI(TAG_WIFI, "dataTransfer ---回应帧--- resultCommand = " + resultCommand);
                    LogI(TAG_WIFI, "dataTransfer ---回应帧--- data = " + hex);
                    break;
            }
        } else if (hex.startsWith(RECEIVER_HEAD_COMBINED_COMMAND)) {
            // cancelTimer runs before the reply is assigned, so the reply code is kept for the
            // statistics call at the end of this method.
            cancelTimer();
            resultCommand = hex.substring(6, 8);
            LogI(TAG, "dataTransfer ---回应帧--- RECEIVER_HEAD_COMBINED_COMMAND = " + hex);
        } else if (hex.startsWith(RECEIVER_HEAD_HEART_RATE)) {
            heartRateResultCommand = hex.substring(6, 8);
            LogI(TAG_WIFI, "收到椅子的 ---回应帧--- RECEIVER_HEAD_HEART_RATE = " + hex);
            cancelTimer();
        } else if (hex.startsWith(RECEIVER_HEAD_INTELLIGENT)) {
            intelligentResultCommand = hex.substring(6, 8);
            LogI(TAG_WIFI, "收到椅子的 ---回应帧--- RECEIVER_HEAD_INTELLIGENT = " + hex);
            cancelTimer();
        } else if (hex.startsWith(RECEIVER_HEAD_1)) {

            // 7BB1 state frame. The bit comments count bytes from 1, so 第4位 is bytes[3]. Shifting
            // a byte promotes it to a sign-extended int, and each result is masked with 1, 3 or 7
            // so only the intended low bits survive. Example: bytes[3] = 0x03 gives power on and
            // paused.
            bytes = HexUtil.hexToByte(hex);
            // A null conversion returns from the whole method, skipping the program recompute and
            // statistics for this frame.
            if (null == bytes) {
                return;
            }

            // 按摩模式 ---第12位bit5、bit6、bit7
            massageArmchair.setSource(getSource(bytes));
            // 暂停 ---第4位bit1
            massageArmchair.setPauseState((bytes[3] >>> 1 & 1) == 1);
            // 开/关机 ---第4位bit0
            massageArmchair.setPowerState((bytes[3] & 1) == 1);
            // 4D调节 ---第11位bit0、bit1、bit2
            massageArmchair.setFourDAdjustIndex((bytes[10] & 7));
            // 充气强度 ---第10位bit0、bit1、bit2
            massageArmchair.setInflationIntensity((bytes[9] & 7));
            // 揉捏速度 ---第13位bit0、bit1、bit2
            massageArmchair.setKneadingSpeed((bytes[12] & 7));
            // 拍打速度 ---第12位bit0、bit1、bit2
            massageArmchair.setTapSpeed((bytes[11] & 7));
            // 充气 ---第7位
            massageArmchair.setGasIndex(bytes[6]);
            // 体型 第14位的bit0~bit3
            massageArmchair.setHumanCondition(getBodyState(bytes[13]));
            // 暖背 ---第15位bit0
            massageArmchair.setWarmBackState(((bytes[14] & 1) == 1));
            // 膝温 ---第13位bit4
            massageArmchair.setKneeTemperatureState(((bytes[12] >>> 4 & 1) == 1));
            // 足按 ---第15位bit1
            massageArmchair.setFootState((bytes[14] >>> 1 & 1) == 1);
            // 点穴 ---第8位bit2
            massageArmchair.setSpotState((bytes[7] >>> 2 & 1) == 1);
            // 范围 ---第8位bit3
            massageArmchair.setRangeState((bytes[7] >>> 3 & 1) == 1);
            // 揉捏 ---第16位bit1
            massageArmchair.setKneadState((bytes[15] >>> 1 & 3));
            // 指压 ---第17位bit1
            massageArmchair.setShiatsuState((bytes[16] >>> 1 & 3));
            // 瑞典 ---第17位bit4
            massageArmchair.setSwedishState((bytes[16] >>> 4 & 3));
            // 敲击 ---第16位bit3
            massageArmchair.setTapState((bytes[15] >>> 3 & 3));
            // 拍打 ---第16位bit5、第17位bit0
            massageArmchair.setClapState((bytes[15] >>> 5 & 3), (bytes[16] & 1));
            // 滚按 ---第17位bit3
            massageArmchair.setRollState((bytes[16] >>> 3 & 1));
            // 膝关节保护 ---第12位bit4
            massageArmchair.setKneeCareState((bytes[11] >>> 4 & 1) == 1);
            // 足底滚轮 ---第14位bit5
            massageArmchair.setFootRollerState((bytes[13] >>> 5 & 1) == 1);
            // 肩颈 ---第15位bit2
            massageArmchair.setShouldNeckState((bytes[14] >>> 2 & 1) == 1);
            // 手臂 ---第15位bit4
            massageArmchair.setArmState((bytes[14] >>> 4 & 1) == 1);
            // 腰臂 ---第15位bit3
            massageArmchair.setWaistArmState((bytes[14] >>> 3 & 1) == 1);
            // 小腿 ---第15位bit5
            massageArmchair.setSmallLegState((bytes[14] >>> 5 & 1) == 1);

            // Masks: 16 is bit 4, 32 bit 5, 60 bits 2–5, 62 bits 1–5 and 63 bits 0–5. Any set bit
            // makes flagResult1 true, which the program lookup treats as advanced massage.
            // Example: bytes[14] = 0x04 gives 0x04 & 60 = 4, so the flag is set.
            final boolean flag_1 = (bytes[11] & 16) > 0; //膝关节保护
            final boolean flag_2 = (bytes[13] & 32) > 0; //足底滚轮
            final boolean flag_3 = (bytes[14] & 60) > 0; //肩颈，腰臂，手臂，小腿
            final boolean flag_4 = (bytes[15] & 62) > 0; //揉捏，敲击，拍打
            final boolean flag_5 = (bytes[16] & 63) > 0; //拍打，指压，滚按，瑞典
            flagResult1 = flag_1 || flag_2 || flag_3 || flag_4 || flag_5;

            //特殊功能，不同机型不同方案
            MassageArmchairSpecialHelper.receiveHead1Data(massageArmchair,bytes);

            // Listeners run after MassageArmchairSpecialHelper, so they see any model-specific
            // values it wrote for this frame.
            for (BleArmchairCallback bleArmchairCallback : bleArmchairCallbackList) {
                bleArmchairCallback.armchairStateChange();
            }
        } else if (hex.startsWith(RECEIVER_HEAD_2)) {

            // 7BB2 state frame, decoded the same way, with the bit comments again counting bytes
            // from 1.
            bytes = HexUtil.hexToByte(hex);
            if (null == bytes) {
                return;
            }
            // 按摩时间 ---第18位bit0-5、第19位bit0-5
            int hour = (bytes[17] & 63);
            int minus = (bytes[18] & 63);

            defaultTime = AppUtil.getCurrentTime(hour,minus);
            massageArmchair.setTime(hour,minus);

            // 按摩意愿 ---第14位bit7
            massageArmchair.setWantToMassage((bytes[13]>>>7 & 1) == 1);
            // Hex characters 30–31 are frame byte 15 kept as text; the wifi check below parses it
            // back to a byte.
            massageArmchair.setWifiIndex(hex.substring(30,32));
            //语音 ---第9位
            massageArmchair.setVoiceIndex(getVoiceIndex(bytes));
            // Voice bits are pushed only when a listener is set.
            if(null != bleVoiceWakeUp){
                //语音查询、语音帮助、座椅调整、灯光调整、小家显示
                bleVoiceWakeUp.setDataQuery((bytes[14]&1) == 1);
                bleVoiceWakeUp.setVoiceHelp(((bytes[14]>>>1)&1) == 1);
                bleVoiceWakeUp.setSittingAdjust(((bytes[11]>>>3)&1) == 1);
                bleVoiceWakeUp.setLightAdjust(((bytes[11]>>>4)&1) == 1);
                bleVoiceWakeUp.showXiaoJia(((bytes[15]>>>4)&1) == 1);
            }
            // 位置↑、位置↓ ---第8位bit5、第9位bit0
            massageArmchair.setPositionUp((bytes[7] >>> 5 & 1) == 1);
            massageArmchair.setPositionDown((bytes[8] & 1) == 1);
            //靠背↑、靠背↓、腿↑、腿↓ ---第7位bit0-3
            massageArmchair.setBackUpState((bytes[6] & 1) == 1);
            massageArmchair.setBackDownState((bytes[6] >>> 1 & 1) == 1);
            massageArmchair.setLegUpState((bytes[6] >>> 2 & 1) == 1);
            massageArmchair.setLegDownState((bytes[6] >>> 3 & 1) == 1);
            //小腿↓1、小腿↑1 ---第7位bit4、bit5
            massageArmchair.setSmallLegDown1State((bytes[6] >>> 4 & 1) == 1);
            massageArmchair.setSmallLegUp1State((bytes[6] >>> 5 & 1) == 1);
            //小腿↓2、小腿↑2 ---第8位bit0、bit1
            massageArmchair.setSmallLegDown2State(((bytes[7] & 1) == 1));
            massageArmchair.setSmallLegUp2State(((bytes[7] >>> 1 & 1) == 1));
            // 零重、存储、扩展 ---第8位bit3、bit2、bit4
            massageArmchair.setZeroGravityState((bytes[7] >>> 3 & 1) == 1);
            massageArmchair.setStorageState((bytes[7] >>> 2 & 1) == 1);
            massageArmchair.setExpandState((bytes[7] >>> 4 & 1) == 1);
            // 氛围灯 ---第5位bit0
            massageArmchair.setLedState(((bytes[4] & 1) == 1));
            // LED ---第5位bit1、bit2、bit3
            massageArmchair.setLedIndex((bytes[4] >>> 1 & 7));
            // 穴位 ---第14位的0~5
            massageArmchair.setAcupointIndex((bytes[13] & 63));
            // 宽窄 ---第13位的4~5
            massageArmchair.setWidthIndex((bytes[12] >>> 4 & 3));
            // 全背 ---第15位bit4
            massageArmchair.setFullbackState((bytes[14]>>>4&1) == 1);
            // 肩颈4D ---第12位bit1
            massageArmchair.setShouldNeck4DState(((bytes[11]>>>1&1) == 1));
            // 腰部滚动 ---第12位bit2
            massageArmchair.setWaistRollingState(((bytes[11]>>>2&1) == 1));
            // 全身滚动 ---第12位bit0
            massageArmchair.setFullBodyState(((bytes[11] & 1) == 1));
            // C窄床开关 ---第16位bit7
            massageArmchair.setSheetState(((bytes[15]>>>7  & 1) == 1));
            // 体检部位 ---第17位bit0~bit3
            massageArmchair.setCheckPoint((bytes[16] & 0x0f));

            //------------------体检相关-----------------------------------
            // 酸痛血氧检测 ---第16位bit6
            boolean isStartAche = ((bytes[15] >>> 6 & 1) == 1);
            // 酸痛检测 ---第15位bit6
            boolean isAche = ((bytes[14] >>> 6 & 1) == 1);
            // 酸痛结果 ---第15位bit7
            boolean isAcheCompleted = ((bytes[14] >>> 7 & 1) == 1);

            if (isStartAche) {
                LogI(TAG, "收到椅子的 ---酸痛血氧检测--- isStartAche = " + isStartAche);
            }

            if (isAche) {
                LogI(TAG, "收到椅子的 ---酸痛血氧检测--- isAche = " + isAche);
            }
            if (isAcheCompleted) {
                LogI(TAG, "收到椅子的 ---酸痛血氧检测--- isAcheCompleted = " + isAcheCompleted);
            }

            // A completed result (isAcheCompleted) gives 2 and overrides the in-progress value 1, which needs
            // both isStartAche and isAche.
            massageArmchair.setAcheOxygenDetection(getPainState(isStartAche & isAche, isAcheCompleted));

            // 计算检测结果
            calculatePainCheckResult(bytes[16]);
            // 是否有对应选项开启
            final boolean result_1 = (bytes[11] & 7) > 0;  //全身滚动，肩颈4D，腰部滚动
            // Mask 7 covers bits 0–2 of byte 11, full-body rolling, shoulder-neck 4D and waist
            // rolling; together with the full-back bit they set flagResult2, the advanced-massage
            // flag for this frame type.
            final boolean result_2 = (bytes[14] >>> 4 & 1) == 1; //全背
            flagResult2 = result_1 || result_2;
            // index1 keeps the low five bits, 0–31; index2 is masked with 255 so a byte above 0x7F
            // becomes 128–255 instead of a negative number.
            index1 = bytes[3] & 31;
            index2 = bytes[5] & 255;
            massageArmchair.setIndex1(index1);
            massageArmchair.setIndex2(index2);

            DataManager dataManager = DataManager.getInstance();
            // 连接成功后仅判断一次是否需要跳转网络配置
            if (dataManager.isConnectSuccess()) {
                if (!isGotoWifi) {
                    // The latch is set before the wifi index is parsed, so a frame with an empty
                    // wifi index still uses up the one check.
                    isGotoWifi = true;
                    String wifiIndex = massageArmchair.getWifiIndex();
                    if (!TextUtils.isEmpty(wifiIndex)) {
                        byte[] bytesWifi = HexUtil.hexToByte(wifiIndex);
                        if (null == bytesWifi) {
                            // This return leaves the method before listeners, the program
                            // recompute and statistics run for this frame.
                            return;
                        }
                        // Example: wifi byte 0C has bits 2 and 3 set, so wifiState is true and no
                        // setup prompt is flagged; 04 has only bit 2, so the prompt flag is set.
                        boolean wifiState = ((bytesWifi[0] & 4) == 4)
                                && ((bytesWifi[0] & 8) == 8);
                        dataManager.setShowGoToWifi(!wifiState);
                        LogE(TAG, "收到椅子的 ---Wifi状态---开机--- wifiState = " + (wifiState ? 1 : 0));
                    }
                }
            }
            //特殊功能，不同机型不同方案
            MassageArmchairSpecialHelper.receiveHead2Data(massageArmchair,bytes);

            for (BleArmchairCallback bleArmchairCallback : bleArmchairCallbackList) {
                bleArmchairCallback.armchairStateChange();
            }
        } else if (hex.startsWith(RECEIVER_HEAD_WIFI_STATUS)) {
            // 7BB303 only marks the chair off and notifies; the reset of index1, index2 and the
            // flags happens after the chain.
            massageArmchair.setPowerState(false);
            for (BleArmchairCallback bleArmchairCallback : bleArmchairCallbackList) {
                bleArmchairCallback.armchairStateChange();
            }
        } else if (hex.startsWith(RECEIVER_HEAD_3)) {
            // Power-off frame 7BB3: the combined slot's count and reply are reset, while its
            // stored head and command stay.
            combinedCount = 0;
            combinedResultCommand = "";

            String byte6Hex,byte7Hex;
            // Hex characters 12–13 and 14–15 are frame bytes 6 and 7; they carry source, reset,
            // voice and wifi bits at positions that differ from the 7BB1/7BB2 layout, hence the
            // int and String overloads of getSource and getVoiceIndex.
            byte6Hex = hex.substring(12, 14);
            byte7Hex = hex.substring(14, 16);
            int value1 = HexUtil.hexToInt(byte6Hex);
            int value2 = HexUtil.hexToInt(byte7Hex);
            massageArmchair.setSource(getSource(value1));
            massageArmchair.setPowerState(false);
            // Reset state is true when bit 2 of byte 6 is clear.
            massageArmchair.setResetState(!(((value1>>>2)&1) == 1));
            massageArmchair.setVoiceIndex(getVoiceIndex(hex));
            if(null != bleVoiceWakeUp){
                //语音帮助、座椅调整、灯光调整、小家显示
                bleVoiceWakeUp.setVoiceHelp(((value1>>>4)&1) == 1);
                bleVoiceWakeUp.setSittingAdjust((value2&1) == 1);
                bleVoiceWakeUp.setLightAdjust(((value2>>>1)&1) == 1);
                // The same byte as value2 parsed again; its bit 2 drives the display flag.
                bleVoiceWakeUp.showXiaoJia(((HexUtil.hexToInt(hex.substring(14,16)) >>> 2)&1) == 1);
            }
            massageArmchair.setWifiIndex(hex.substring(12,14));
            DataManager dataManager = DataManager.getInstance();
            // 连接成功后仅判断一次是否需要跳转网络配置
            if (dataManager.isConnectSuccess()) {
                if (!isGotoWifi) {
                    isGotoWifi = true;
                    String wifiIndex = massageArmchair.getWifiIndex();
                    if (!TextUtils.isEmpty(wifiIndex)) {
                        byte[] bytesWifi = HexUtil.hexToByte(wifiIndex);
                        if (null == bytesWifi) {
                            return;
                        }
                        // In this frame the wifi bits are 0 and 1: byte 03 means no prompt, 01 or
                        // 02 sets the prompt flag.
                        boolean wifiState = ((bytesWifi[0] & 1) == 1)
                                && ((bytesWifi[0] & 2) == 2);
                        dataManager.setShowGoToWifi(!wifiState);
                        LogI(TAG, "收到椅子的 ---Wifi状态---关机--- wifiState = " + (wifiState ? 1 : 0));
                    }
                }
            }
            for (BleArmchairCallback bleArmchairCallback : bleArmchairCallbackList) {
                bleArmchairCallback.armchairStateChange();
            }
        } else if (hex.startsWith(RECEIVER_HEAD_ERROR_CODE)) {
            // Any 7BB804 frame raises the error flag and restarts the 2000 ms window, even when
            // every error byte is zero.
            isError = true;
            errorTime = System.currentTimeMillis();
            bytes = HexUtil.hexToByte(hex);
            if (null == bytes) {
                return;
            }
            byte bit0 = bytes[3];
            byte bit1 = bytes[4];
            byte bit2 = bytes[5];
            byte bit3 = bytes[6];

            // Only the first nonzero byte among bytes 3–6 is reported, and errorCode gives a
            // number only when that byte has exactly one bit set; otherwise ErrorObserver receives
            // an empty string.
            String error = "";
            if(0x00 != bit0){
                error = errorCode(0,bit0);
            }else if(0x00 != bit1){
                error = errorCode(1,bit1);
            }else if(0x00 != bit2){
                error = errorCode(2,bit2);
            }else if(0x00 != bit3){
                error = errorCode(3,bit3);
            }
            ErrorObserver.getInstance().noticeGetError(error);

        } else if (hex.startsWith(RECEIVER_HEAD_OXYGEN_RATE)) {

            // Hex characters 6–7 hold oxygen and 8–9 pulse rate, and FF is skipped. Readings count
            // only while the handle is set and above zero. Example: a frame starting 7BBA066248
            // gives oxygen 0x62 = 98 and pulse 0x48 = 72, each appended to its list and passed to
            // blePainCheck.
            String oxygen = hex.substring(6, 8).toUpperCase();
            if(!("FF".equals(oxygen)) && massageArmchair.isHandleState()){
                int resultOxygen = HexUtil.hexToInt(oxygen);
                if(resultOxygen > 0){
                    massageArmchair.setOxygenValue(resultOxygen);
                    LogE(TAG, "收到椅子的 RECEIVER_HEAD_OXYGEN_RATE --- 血氧：oxygen = " + oxygen);
                    LogE(TAG, "收到椅子的 RECEIVER_HEAD_OXYGEN_RATE --- 血氧：resultOxygen = " + resultOxygen);
                    EventBus.getDefault().post(new AddLocalLogEvent("收到椅子的 RECEIVER_HEAD_OXYGEN_RATE --- 血氧：oxygen = " + resultOxygen));
                    massageArmchair.setOxygenValue(resultOxygen);
                    oxygenList.add(oxygenCount++, resultOxygen);
                    if(null != blePainCheck){
                        blePainCheck.showOxygenResult(resultOxygen);
                    }
                }
            }
            String pulseRate = hex.substring(8, 10).toUpperCase();
            if(!("FF".equals(pulseRate))&& massageArmchair.isHandleState()){
                int resultPulseRate = HexUtil.hexToInt(pulseRate);
                if(resultPulseRate > 0){
                    massageArmchair.setPulseValue(resultPulseRate);
                    LogE(TAG, "收到椅子的 RECEIVER_HEAD_OXYGEN_RATE --- 脉率：= heartRate = " + pulseRate);
                    LogE(TAG, "收到椅子的 RECEIVER_HEAD_OXYGEN_RATE --- 脉率：= resultPulseRate = " + resultPulseRate);
                    EventBus.getDefault().post(new AddLocalLogEvent("收到椅子的 RECEIVER_HEAD_OXYGEN_RATE --- 脉率：resultPulseRate = " + resultPulseRate));
                    massageArmchair.setPulseValue(resultPulseRate);
                    pulseRateList.add(pulseRateCount++, resultPulseRate);
                    if(null != blePainCheck){
                        blePainCheck.showPulseRateResult(resultPulseRate);
                    }
                }
            }
            for (BleArmchairCallback bleArmchairCallback : bleArmchairCallbackList) {
                bleArmchairCallback.armchairStateChange();
            }

        } else if (hex.startsWith(RECEIVER_HEAD_FATIGUE)) {

            // FF is skipped; any other byte is stored as the fatigue index, and listeners are
            // notified either way.
            String fatigue = hex.substring(6, 8).toUpperCase();
            if(!("FF".equals(fatigue))){
                int resultFatigueIndex = (HexUtil.hexToInt(fatigue));
                LogE(TAG, "收到椅子的 RECEIVER_HEAD_FATIGUE --- 疲劳指数：fatigue = " + fatigue);
                LogE(TAG, "收到椅子的 RECEIVER_HEAD_FATIGUE --- 疲劳指数：resultFatigueIndex = " + resultFatigueIndex);
                EventBus.getDefault().post(new AddLocalLogEvent("收到椅子的 RECEIVER_HEAD_OXYGEN_RATE --- 疲劳指数：resultFatigueIndex = " + resultFatigueIndex));

                if (resultFatigueIndex >= 0) {
                    massageArmchair.setFatigueIndex(resultFatigueIndex);
                }
            }

            for (BleArmchairCallback bleArmchairCallback : bleArmchairCallbackList) {
                bleArmchairCallback.armchairStateChange();
            }
        } else if (hex.startsWith(RECEIVER_HEAD_HANDLE)) {

            // 01 sets the handle state, FF leaves it unchanged and any other value clears it; this
            // state gates whether oxygen and pulse readings are accepted.
            String handle = hex.substring(6, 8);// 手柄置位，1-置位，0-复位
            if(!("FF".equals(handle))){
                boolean isHandleState = handle.equals("01");
                massageArmchair.setHandleState(isHandleState);
            }

            for (BleArmchairCallback bleArmchairCallback : bleArmchairCallbackList) {
                bleArmchairCallback.armchairStateChange();
            }
        } else if (hex.startsWith(RECEIVER_HEAD_DEVICE_SN)) {
            LogE(TAG_WIFI, "收到椅子的 ---RECEIVER_HEAD_DEVICE_SN --- data = " + hex);
            // The payload between the three-byte header and the last byte is decoded to text and
            // saved, which stops the serial requests at the top of this method, then published to
            // the screen that is on top.
            resultSN = getResult(hex);
            LogE(TAG_WIFI, "收到椅子的 ---SN --- serialNumber = " + resultSN);
            preferenceUtil.setStringValue("serial_number", resultSN);
            preferenceUtil.apply();
            EventBus.getDefault().post(new DataShowPopWindow.DataShowPopWindowDebugInfoBean("收到椅子的 ---SN --- serialNumber = " +resultSN));
            postSerialNumber(resultSN);
            for (BleArmchairCallback bleArmchairCallback : bleArmchairCallbackList) {
                bleArmchairCallback.armchairStateChange();
            }
        } else if (hex.startsWith("7BB4")) { // 中心板版本号
            LogE(TAG_WIFI, "收到椅子的 ---CV --- data = " + hex);
            // Saving the central version stops further version requests; the value also goes to
            // MassageArmchair, preferences and the stored user record.
            centralVersionStr = getResult(hex);
            LogE(TAG_WIFI, "收到椅子的 ---CV --- centralVersion = " + centralVersionStr);
            massageArmchair.setCentralVersion(centralVersionStr);
            massageArmchair.setGetCV(true);
            preferenceUtil.setStringValue("central_version", centralVersionStr);
            preferenceUtil.apply();

            // Updates the user record for the current user id, using the helper's first activity
            // as context.
            UserUtils.updateUserInfoCentralVersion(activity,ProjectSPUtils.getUserId(), centralVersionStr);
            EventBus.getDefault().post(new DataShowPopWindow.DataShowPopWindowDebugInfoBean("收到椅子的 ---CV --- centralVersion = " +centralVersionStr));
            for (BleArmchairCallback bleArmchairCallback : bleArmchairCallbackList) {
                bleArmchairCallback.armchairStateChange();
            }
        }

        // The program recompute runs after every frame, replies included, using the index and flag
        // values left by the latest state frames.
        String typeCodeStr = ProjectSPUtils.getTypeCode();
        int typeCode = -1;

        switch (typeCodeStr) {
            case "628X":
                typeCode = 0;
                break;
            case "OG-8598":
                typeCode = 1;
                break;
            case "EC-628X-04":
                typeCode = 2;
                break;
            case "628R":
                typeCode = 3;
                break;
            case "628D":
                typeCode = 4;
                break;
        }

        switch (typeCode) {
            case 0:
            case 1:
            case 2:
            case 3:
                // For 628X, OG-8598, EC-628X-04 and 628R any frame starting 7BB3, including
                // 7BB303, zeroes the program inputs without a lookup; on 628D only 7BB303 does, so
                // other 7BB3 frames there still trigger a lookup with the stored values.
                if (hex.startsWith("7BB3")) {
                    index1 = 0;
                    index2 = 0;
                    flagResult1 = false;
                    flagResult2 = false;
                } else {
                    boolean result = flagResult1 || flagResult2;
                    calculateCurrentRunningProgram(index1, index2, result, flagResult1, flagResult2);
                }
                break;
            case 4:
                if (hex.startsWith("7BB303")) {
                    index1 = 0;
                    index2 = 0;
                    flagResult1 = false;
                    flagResult2 = false;
                } else {
                    boolean result = flagResult1 || flagResult2;
                    //更新程序
                    calculateCurrentRunningProgram(index1, index2, result, flagResult1, flagResult2);
                }
                break;
            default:
                break;
        }
        // Arrays are sized by the counters, so after clearBlePainCheckBean they are empty until
        // readings arrive. Example: two accepted oxygen readings give a two-element array.
        int[] oxygenList = new int[oxygenCount];
        for(int i = 0; i < this.oxygenList.size(); i++) {
            oxygenList[i] = this.oxygenList.get(i);
        }
        int[] pulseRateList = new int[pulseRateCount];
        for(int i = 0; i < this.pulseRateList.size(); i++) {
            pulseRateList[i] = this.pulseRateList.get(i);
        }
        massageArmchair.setOxygenList(oxygenList);
        massageArmchair.setPulseRateList(pulseRateList);

        // resultCommand is empty unless this frame was a wifi, DIY or combined-program reply.
        DataCollectUtils.statisticaReceiveData(resultCommand, massageArmchair);

    }

    /**
     * Counts 7BB1 and 7BB2 frames and sends 7BA300 when the counter already stands at 150: frames
     * 1–150 only count, the 151st sends and restarts the count at 1, and from then on every 150th
     * frame sends.
     */
    private void reply(String hex) {
        if(hex.startsWith("7BB1") || hex.startsWith("7BB2")){
            if(replyCount == 150){ //每收到150帧状态数据发送一次回复
                replyCount = 0;
                sendCommand("7BA300", "");
            }
            replyCount++;
        }
    }

    /**
     * Drops the first six hex characters (three header bytes) and the last two, then converts the
     * hex in between to text. A frame shorter than eight characters throws, which the indicate
     * callback catches.
     */
    private String getResult(String hex){
        return HexUtil.hexStrToStr(hex.substring(6,hex.length()-2));
    }

    /**
     * The LiveEventBus key depends on which of four screens is on top; on any other screen nothing
     * is posted, although the number has already been saved.
     */
    private void postSerialNumber(String serialNumber) {
        String key = "";
        String topActivity = AppUtil.getTopActivity(activity);
        switch (topActivity) {
            case "com.melrirex.project628all_tablet.ui.setting.device.bluetooth.LinkBluetoothActivity":
                key = "bus_serial_number_link";
                break;
            case "com.melrirex.project628all_tablet.ui.setting.device.bluetooth.EditBluetoothActivity":
                key = "bus_serial_number_edit";
                break;
            case "com.melrirex.project628all_tablet.ui.setting.device.add.AddDeviceActivity":
                key = "bus_serial_number_add_device";
                break;
            case "com.melrirex.project628all_tablet.ui.home.HomeActivity":
                key = "bus_serial_number_home";
                break;
        }
        LogI(TAG_WIFI, "postSerialNumber ---发送序列号的体通知--- key = " + key);
        if (!TextUtils.isEmpty(key)) {
            LiveEventBus.get(key).post(serialNumber);
        }
    }

    /**
     * Maps a single set bit to index * 8 + bit position + 1. Example: byte 1 = 0x04 gives 1 * 8 +
     * 3 = 11. 0x80 is -128 as a byte, so that case compares after masking with 0xFF. A value with
     * several bits set matches nothing and returns an empty string.
     */
    private String errorCode(int index,int value){
        String errorCode = "";
        if(value == 0x01){
            errorCode = String.valueOf(index*8+1);
        } else if(value == 0x02){
            errorCode = String.valueOf(index*8+2);
        }else if(value == 0x04){
            errorCode = String.valueOf(index*8+3);
        }else if(value == 0x08){
            errorCode = String.valueOf(index*8+4);
        }else if(value == 0x10){
            errorCode = String.valueOf(index*8+5);
        }else if(value == 0x20){
            errorCode = String.valueOf(index*8+6);
        }else if(value == 0x40){
            errorCode = String.valueOf(index*8+7);
        }else if((value & 0xFF) == 0x80){
            errorCode = String.valueOf(index*8+8);
        }
        return errorCode;
    }

    /**
     * Reads byte 8 of a 7BB2 frame; bit 1 wins over bit 2, which wins over bit 3. Example: 0x06
     * has bits 1 and 2 set and gives 1; 0x0C gives 2; none set gives 0.
     */
    private int getVoiceIndex(byte[] bytes){
        byte bit1 = bytes[8];
        boolean isConnected = (bit1 & 2) == 2;
        boolean isLightAdjust = (bit1 & 4) == 4;
        boolean isSittingAdjust = (bit1 & 8) == 8;
        int index = 0;
        if (isConnected){
            index = 1; //连接
        }else if (isLightAdjust){
            index = 2; //语音调光设置成功
        }else if (isSittingAdjust){
            index = 3; //座椅调整设置成功
        }
        return index;
    }

    /**
     * Power-off variant: byte 7 of a 7BB3 frame, bits 3, 4 and 5 with the same priority and
     * results.
     */
    private int getVoiceIndex(String hex){
        String bit = hex.substring(14,16);
        int value2 = HexUtil.hexToInt(bit);
        boolean isConnected = ((value2>>>3)&1) == 1;
        boolean isLightAdjust = ((value2>>>4)&1) == 1;
        boolean isSittingAdjust = ((value2>>>5)&1) == 1;
        int index = 0;
        if (isConnected){
            index = 1; //连接
        }else if (isLightAdjust){
            index = 2; //语音调光设置成功
        }else if (isSittingAdjust){
            index = 3; //座椅调整设置成功
        }
        return index;
    }

    /**
     * 计算当前运行的按摩程序
     */
    private void calculateCurrentRunningProgram(int index1, int index2, boolean result, boolean flagResult1, boolean flagResult2) {
        // An unknown model code leaves typeCodeInt at 0, but both model flags stay false, so the
        // guard skips the lookup and the program becomes null.
        boolean is628XOr628XEOr8598 = false;
        boolean is628RAnd628D = false;
        ProgramListBean tempProgram = null;

        MassageArmchair massageArmchair = MassageArmchair.getInstance();
        String typeCode = ProjectSPUtils.getTypeCode();
        int typeCodeInt = 0;
        // 原来程序
        ProgramListBean cacheTempProgram = getCacheProgram();

        // 区别机器差异，分别判断
        switch (typeCode) {
            case "628R":
                is628RAnd628D = true;
                typeCodeInt = 3;
                break;
            case "628X":
                is628XOr628XEOr8598 = true;
                typeCodeInt = 0;
                break;
            case "628D":
                is628RAnd628D = true;
                typeCodeInt = 4;
                break;
            case "OG-8598":
                is628XOr628XEOr8598 = true;
                typeCodeInt = 1;
                break;
            case "EC-628X-04":
                is628XOr628XEOr8598 = true;
                typeCodeInt = 2;
                break;
        }

        switch (typeCodeInt) {
            case 1:
            case 2:
            case 0:
                if (is628XOr628XEOr8598) {
                    tempProgram = get628XProgramByDatabase(index1, index2, result);
                }
                break;
            case 4:
            case 3:
                if (is628RAnd628D) {
                    tempProgram = get628RDProgramByDatabase(index1, result);
                }
                break;
            default:
                break;
        }

        // The new program is published to MassageArmchair even when the chair is off;
        // bleCurrentProgram gets null instead while powered off.
        massageArmchair.setProgram(tempProgram);

        if (null != bleCurrentProgram) {
            // 关机时回调空程序
            bleCurrentProgram.setCurrentProgram(massageArmchair.isPowerState() ? tempProgram : null);
        }

        // This method reads the cached program and does not write it; the cache changes only
        // through setCacheProgram, and until that happens each frame compares against the same
        // earlier bean.
        if (null == cacheTempProgram) {
            // 连上蓝牙后第一次有正在运行的程序
            if (null != tempProgram) {
                // First program seen while the cache is empty: detail opens with no previous
                // program and a start event is collected.
                if (null != bleHomeDetail) {
                    LogI(TAG, "toHomeDetail1");
                    bleHomeDetail.toHomeDetail(null, tempProgram);
                }
                LogI(TAG, "calculateCurrentRunningProgram --- 连上蓝牙后第一次有正在运行的程序");
                DataCollectUtils.programCollectEvent(activity, tempProgram, true);
            }
        } else {
            // A null lookup with a cached program only logs; no end event is collected here.
            if (null == tempProgram) {
                LogI(TAG, "calculateCurrentRunningProgram --- 缓存不为空，正在运行的程序为空");
            } else {
                // Different type: detail opens with old and new, a start event is collected for
                // the new program and an end event for the old one.
                if (tempProgram.getType() != cacheTempProgram.getType()) {
                    if (null != bleHomeDetail) {
                        LogI(TAG, "toHomeDetail2");
                        bleHomeDetail.toHomeDetail(cacheTempProgram, tempProgram);
                    }
                    DataCollectUtils.programCollectEvent(activity, tempProgram, true);
                    DataCollectUtils.programCollectEvent(activity, cacheTempProgram, false);
                    LogI(TAG, "calculateCurrentRunningProgram --- 切换不同类型type的程序：" + tempProgram.getType() + ":" + cacheTempProgram.getType());
                } else {
                    // 判断同类型不同名称
                    if (!TextUtils.isEmpty(tempProgram.getName()) && !TextUtils.isEmpty(cacheTempProgram.getName())
                            && !tempProgram.getName().equals(cacheTempProgram.getName())) {

                        // 1、两者备注都为1，视为同一个按摩程序，不处理
                        // 2、由智能按摩（备注2）切换到智能程序（备注1）时，回调智能按摩
                        if (!TextUtils.isEmpty(tempProgram.getRemarks()) && !TextUtils.isEmpty(cacheTempProgram.getRemarks())
                                && tempProgram.getRemarks().equals("1") && cacheTempProgram.getRemarks().equals("1")) {
                            // Two beans with remarks 1 are taken to be the same program even
                            // though their names differ.
                            LogI(TAG, "calculateCurrentRunningProgram --- 收藏状态变更后导致按摩程序实体发生变化 --- 不做处理，因为是同一个按摩程序");

                        } else {
                            // A switch from remark 2 to the remark-1 bean named 智能程序 fires the
                            // intelligent-massage callback instead of detail; any other same-type
                            // rename opens detail. Names are compared only when both are
                            // non-empty, so a nameless bean triggers nothing.
                            if (!TextUtils.isEmpty(tempProgram.getName()) && !TextUtils.isEmpty(tempProgram.getRemarks()) && !TextUtils.isEmpty(cacheTempProgram.getRemarks())
                                    && tempProgram.getName().equals("智能程序") && tempProgram.getRemarks().equals("1") && cacheTempProgram.getRemarks().equals("2")) {
                                if (null != bleIntelligentMassage) {
                                    bleIntelligentMassage.showIntelligentMassage();
                                }
                            } else {
                                if (null != bleHomeDetail) {
                                    LogI(TAG, "toHomeDetail3");
                                    bleHomeDetail.toHomeDetail(cacheTempProgram, tempProgram);
                                }
                            }

                            LogI(TAG, "calculateCurrentRunningProgram --- 切换同类型type不同名称name的程序");
                        }
                    } else {
                        LogI(TAG, "calculateCurrentRunningProgram --- 一直在运行当前程序");
                    }
                }
            }
        }

    }

    /**
     * Classifies the low four bits of byte 13: 1 gives 1, 2 gives 2, 4 or 5 give 3, 8 gives 4,
     * anything else 0. Example: 0x25 has low bits 5 and gives 3.
     */
    private int getBodyState(int body){
        String byte14 = String.valueOf(body);
        if ("00".equals(byte14)) {
            LogI(TAG, "getBodyState ---检测人体状况--- byte14==00");
            return 0;
        }
        int state;
        switch (body & 0x0f) {
            case 0x01:
                state = 1;
                break;
            case 0x02:
                state = 2;
                break;
            case 0x04:
            case 0x05:
                state = 3;
                break;
            case 0x08:
                state = 4;
                break;
            default:
                state = 0;
                break;
        }
        return state;
    }

    /**
     * 酸痛检测中的判定结果
     */
    private void calculatePainCheckResult(int code) {
        // code is bytes[16] sign-extended to int; the low nibble names the body part and bits 4–7,
        // masked after the shift, the result. Example: 0x21 is part 1 (neck) with result 2; 0x16
        // is part 6 (waist) with result 1, which is ignored below.
        final int checkPointCode = code & 0x0f;
        //判定结果编码
        final int checkPointCheckResult = (code >>> 4) & 0x0f;
        // 无检测部位
        if (checkPointCode == 0) {
            // Part code 0 means no part is being checked.
            return;
        }
        // 判定结果为1时不处理
        if ( 1 == checkPointCheckResult) {
            return;
        }
        LogI(TAG, "calculatePainCheckResult --- 酸痛检测部位： pointCode = " + checkPointCode);
        LogI(TAG, "calculatePainCheckResult --- 酸痛检测中的判定结果： resultCode = " + checkPointCheckResult);

        // 判断该结果属于哪个部位
        switch (checkPointCode) {
            // Parts 1, 2, 5 and 6 are neck, shoulder, back and waist; other codes skip the latches
            // but still reach the waist test. A part stops updating once its stored value is 2–4
            // (isGetData); otherwise it keeps the first nonzero result.
            case 1:
                if (isGetData(neck)) {
                    return;
                }

                if (checkPointCheckResult != 0 && !isNeck) {
                    isNeck = true;
                    neck = checkPointCheckResult;
                }

                break;
            case 2:
                if (isGetData(shoulder)) {
                    return;
                }

                if (checkPointCheckResult != 0 && !isShoulder) {
                    isShoulder = true;
                    shoulder = checkPointCheckResult;
                }
                break;
            case 5:
                if (isGetData(back)) {
                    return;
                }
                if (checkPointCheckResult != 0 && !isBack) {
                    isBack = true;
                    back = checkPointCheckResult;
                }
                break;
            case 6:
                if (isGetData(waist)) {
                    return;
                }
                if (checkPointCheckResult != 0 && !isWaist) {
                    isWaist = true;
                    waist = checkPointCheckResult;
                }
                break;
        }

        LogI(TAG, "calculatePainCheckResult --- pointCode = " + checkPointCode);

        // 检测部位为6（腰部）时汇总结果
        if (checkPointCode == 6) {

            LogI(TAG, "calculatePainCheckResult --- 颈部检测结果值：neck = " + neck);
            LogI(TAG, "calculatePainCheckResult --- 肩部检测结果值：shoulder = " + shoulder);
            LogI(TAG, "calculatePainCheckResult --- 背部检测结果值：back = " + back);
            LogI(TAG, "calculatePainCheckResult --- 腰部检测结果值：waist = " + waist);

            // Runs on each waist frame that passes the checks above. Example: a waist result of 2
            // stores 2 and summarises; the next waist frame finds 2 through isGetData and returns
            // before this point, so the summary is fixed from then on. Each stored value 0, 1 or 2
            // is counted; other values are not.
            int state0 = 0;
            int state1 = 0;
            int state2 = 0;
            switch (neck) {
                case 0x00:
                    state0++;
                    break;
                case 0x01:
                    state1++;
                    break;
                case 0x02:
                    state2++;
                    break;
            }

            switch (shoulder) {
                case 0x00:
                    state0++;
                    break;
                case 0x01:
                    state1++;
                    break;
                case 0x02:
                    state2++;
                    break;
            }

            switch (back) {
                case 0x00:
                    state0++;
                    break;
                case 0x01:
                    state1++;
                    break;
                case 0x02:
                    state2++;
                    break;
            }

            switch (waist) {
                case 0x00:
                    state0++;
                    break;
                case 0x01:
                    state1++;
                    break;
                case 0x02:
                    state2++;
                    break;
            }

            MassageArmchair massageArmchair = MassageArmchair.getInstance();

            massageArmchair.setPainCheckIndex(getPainResult(state0, state1, state2));

            // getAcheLevel maps a stored 2 to 1 and a stored 3 to 2; everything else, including 4,
            // shows 0.
            massageArmchair.setResultNeck(getAcheLevel(neck));

            massageArmchair.setResultShoulder(getAcheLevel(shoulder));

            massageArmchair.setResultBack(getAcheLevel(back));

            massageArmchair.setResultWaist(getAcheLevel(waist));

            massageArmchair.setGetPain(true);

        }
    }

    /**
     * Bits 5, 7 and 6 of byte 11, tested in that order; no bit set returns 1, as does a short
     * array that throws.
     */
    private int getSource(byte[] bytes){
        try {
            if ((bytes[11] >>> 5 & 1) == 1) {
                return 1; //按摩
            } else if ((bytes[11] >>> 7 & 1) == 1) {
                return 2; //自动
            } else if ((bytes[11] >>> 6 & 1) == 1) {
                return 3; //德国
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return 1;
    }

    /**
     * Each of these setters replaces the single listener of its kind; passing null turns the
     * matching callback off.
     */
    public void setBleCurrentProgram(BleCallback.BleCurrentProgram bleCurrentProgram) {
        this.bleCurrentProgram = bleCurrentProgram;
    }

    public void setBleHomeDetail(BleCallback.BleHomeDetail bleHomeDetail) {
        this.bleHomeDetail = bleHomeDetail;
    }

    public void setBleIntelligentMassage(BleCallback.BleIntelligentMassage bleIntelligentMassage) {
        this.bleIntelligentMassage = bleIntelligentMassage;
    }

    public void setBlePainCheck(BleCallback.BlePainCheck blePainCheck) {
        this.blePainCheck = blePainCheck;
    }

    public void setBleVoiceWakeUp(BleCallback.BleVoiceWakeUp bleVoiceWakeUp){
        this.bleVoiceWakeUp = bleVoiceWakeUp;
    }

    /**
     * A one-shot task that owns its own Timer: the constructor schedules it 500 ms ahead, so
     * creating the object arms it. run executes on the Timer thread, reads the slot for its head
     * and posts a CommandBean snapshot to BleHandler, so the resend decision happens on the
     * handler's looper.
     */
    private class MyTimerTask extends TimerTask {
        /**
         * volatile because cancelTimer blanks it from another thread; a run that then reads the
         * empty head maps to no index and posts nothing.
         */
        private volatile String head;
        private final Timer timer;

        private MyTimerTask(String head) {
            this.head = head;
            timer = new Timer();
            timer.schedule(this, 500);
        }

        /**
         * Cancelling the task also cancels its Timer so the timer thread ends.
         */
        @Override
        public boolean cancel() {
            timer.cancel();
            return super.cancel();
        }

        @Override
        public void run() {
            // The Timer has done its single job, so it is cancelled before the snapshot is taken.
            timer.cancel();
            int index = -1;
            LogI("11111111111111111111111", "发送数据 重发：" + head);
            // Head to message: 7BA003 and 7BA1 post what 1, 7BA903 what 2, 7BAA06 what 3 and 7BAF
            // what 4, so the local index differs from the message code. Any other head, 7BA710
            // included, posts nothing.
            switch (head) {
                case "7BA003":
                    index = 0;
                    break;
                case "7BA1":
                    index = 1;
                    break;
                case "7BAF":
                    index = 2;
                    break;
                case "7BA903":
                    index = 3;
                    break;
                case "7BAA06":
                    index = 4;
                    break;
            }

            switch (index) {
                case 0:
                case 1:
                    LogI("11111111111111111111111", "MyTimerTask --- count = " + count);
                    // Above 2 the slot has already sent three copies, so the task stops without a
                    // message.
                    if (count > 2) {
                        return;
                    }
                    CommandBean commandBean = new CommandBean();
                    // Null or empty strings become empty and the rest are uppercased, so
                    // BleHandler can compare reply codes such as FF or AA directly.
                    commandBean.setSendHead(TextUtils.isEmpty(sendHead) ? "" : sendHead.toUpperCase());
                    commandBean.setSendCommand(TextUtils.isEmpty(sendCommand) ? "" : sendCommand.toUpperCase());
                    commandBean.setResultCommand(TextUtils.isEmpty(resultCommand) ? "" : resultCommand.toUpperCase());
                    LogI("11111111111111111111111", "MyTimerTask --- commandBean = " + commandBean);
                    bleHandler.obtainMessage(1, commandBean).sendToTarget();
                    break;
                case 2:
                    LogI("11111111111111111111111", "MyTimerTask --- combinedCount = " + combinedCount);
                    if (combinedCount > 2) {
                        return;
                    }
                    CommandBean combinedCommandBean = new CommandBean();
                    combinedCommandBean.setSendHead(TextUtils.isEmpty(combinedSendHead) ? "" : combinedSendHead.toUpperCase());
                    combinedCommandBean.setSendCommand(TextUtils.isEmpty(combinedSendCommand) ? "" : combinedSendCommand.toUpperCase());
                    combinedCommandBean.setResultCommand(TextUtils.isEmpty(combinedResultCommand) ? "" : combinedResultCommand.toUpperCase());
                    LogI("11111111111111111111111", "MyTimerTask --- combinedCommandBean = " + combinedCommandBean);
                    bleHandler.obtainMessage(4, combinedCommandBean).sendToTarget();
                    break;
                case 3:
                    LogI("11111111111111111111111", "MyTimerTask --- intelligentCount = " + intelligentCount);
                    if (intelligentCount > 2) {
                        return;
                    }
                    CommandBean intelligentCommandBean = new CommandBean();
                    intelligentCommandBean.setSendHead(TextUtils.isEmpty(intelligentSendHead) ? "" : intelligentSendHead.toUpperCase());
                    intelligentCommandBean.setSendCommand(TextUtils.isEmpty(intelligentSendCommand) ? "" : intelligentSendCommand.toUpperCase());
                    intelligentCommandBean.setResultCommand(TextUtils.isEmpty(intelligentResultCommand) ? "" : intelligentResultCommand.toUpperCase());
                    LogI("11111111111111111111111", "MyTimerTask --- intelligentCommandBean = " + intelligentCommandBean);
                    bleHandler.obtainMessage(2, intelligentCommandBean).sendToTarget();
                    break;
                case 4:
                    LogI("11111111111111111111111", "MyTimerTask --- heartRateCount = " + heartRateCount);
                    if (heartRateCount > 2) {
                        return;
                    }
                    CommandBean heartRateCommandBean = new CommandBean();
                    heartRateCommandBean.setSendHead(TextUtils.isEmpty(heartRateSendHead) ? "" : heartRateSendHead.toUpperCase());
                    heartRateCommandBean.setSendCommand(TextUtils.isEmpty(heartRateSendCommand) ? "" : heartRateSendCommand.toUpperCase());
                    heartRateCommandBean.setResultCommand(TextUtils.isEmpty(heartRateResultCommand) ? "" : heartRateResultCommand.toUpperCase());
                    LogI("11111111111111111111111", "MyTimerTask --- heartRateCommandBean = " + heartRateCommandBean);
                    bleHandler.obtainMessage(3, heartRateCommandBean).sendToTarget();
                    break;
            }
        }

    }

    /**
     * Static with a WeakReference so the handler holds no strong link to the helper; if the helper
     * is gone, the message is dropped.
     */
    private static class BleHandler extends Handler {

        private WeakReference<BleHelper> presenter;

        private BleHandler(BleHelper bleHelper) {
            presenter = new WeakReference<BleHelper>(bleHelper);
        }

        /**
         * Each cancel helper clears its own slot and then calls cancelTimer, which clears all four
         * slots and removes every pending message, so concluding one command family also ends
         * pending resends of the others.
         */
        private void cancelSendCommand(BleHelper bleHelper) {
            bleHelper.sendHead = "";
            bleHelper.sendCommand = "";
            bleHelper.resultCommand = "";
            bleHelper.count = 0;

            bleHelper.cancelTimer();
        }

        private void cancelCombinedSendCommand(BleHelper bleHelper) {
            bleHelper.combinedSendHead = "";
            bleHelper.combinedSendCommand = "";
            bleHelper.combinedResultCommand = "";
            bleHelper.combinedCount = 0;

            bleHelper.cancelTimer();
        }

        private void cancelIntelligentSendCommand(BleHelper bleHelper) {
            bleHelper.intelligentSendHead = "";
            bleHelper.intelligentSendCommand = "";
            bleHelper.intelligentResultCommand = "";
            bleHelper.intelligentCount = 0;

            bleHelper.cancelTimer();
        }

        private void cancelHeartRateSendCommand(BleHelper bleHelper) {
            bleHelper.heartRateSendHead = "";
            bleHelper.heartRateSendCommand = "";
            bleHelper.heartRateResultCommand = "";
            bleHelper.heartRateCount = 0;

            bleHelper.cancelTimer();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BleHelper bleHelper = presenter.get();
            if (null == bleHelper) {
                return;
            }
            // Every message carries a CommandBean; the decision uses this snapshot, while a resend
            // goes through sendCommand, which rewrites the live slot and arms a new timer.
            CommandBean commandBean = (CommandBean) msg.obj;
            String sendHead = commandBean.getSendHead();
            String sendCommand = commandBean.getSendCommand();
            String resultCommand = commandBean.getResultCommand();

            LogI( "11111111111111111111111", "handleMessage --- commandBean = " + commandBean);

            switch (msg.what) {
                case 1:
                    LogI( "11111111111111111111111", "handleMessage --- bleHelper.count = " + bleHelper.count);

                    // An empty command means the slot was already cleared, for example by
                    // cancelTimer after a reply, so there is nothing to resend.
                    if (TextUtils.isEmpty(sendCommand)) {
                        // 没发出去之前什么都不做
                        cancelSendCommand(bleHelper);
                        LogI( "11111111111111111111111", "handleMessage --- 没发出去就不做处理");
                    } else {
                        // 没有收到回复
                        if (TextUtils.isEmpty(resultCommand)) {

                            // 已发送三次，终止发送
                            if (bleHelper.count >= 3) {

                                // Three sends made without a reply: the slot is cleared and
                                // sending stops.
                                cancelSendCommand(bleHelper);
                                LogI( "11111111111111111111111", "handleMessage --- 第三个300ms未收到就不需要再发了");
                            } else {
                                // 取出缓存的 head 和 command 进行重发
                                bleHelper.sendCommand(sendHead, sendCommand);
                                LogI("11111111111111111111111", "handleMessage --- 重发指令 --- 1");
                            }

                        } else {

                            // Provisioning frames end the slot on any reply starting with F; other
                            // non-empty replies reach the break with neither a resend nor a clear.
                            if (sendHead.equals("7BA1")) {

                                // 七八位判断配网所有指令是否发送完毕
                                if (TextUtils.isEmpty(resultCommand)) {

                                    if (bleHelper.count >= 3) {

                                        cancelSendCommand(bleHelper);
                                        LogI( "11111111111111111111111", "handleMessage --- 第三次发送失败就不需要再发了");
                                    } else {
                                        bleHelper.sendCommand(sendHead, sendCommand);
                                        LogI("11111111111111111111111", "handleMessage --- 重发指令 --- 2");
                                    }

                                } else {
                                    // F1
                                    if (resultCommand.startsWith("F")) {
                                        cancelSendCommand( bleHelper);
                                        LogI( "11111111111111111111111", "handleMessage --- 发送成功");
                                    }
                                }
                                break;
                            }

                            // 回复为失败值时重发：7BA003 为 FF，7BAF 为 AA，其余为空
                            String considerableCondition = "";

                            switch (sendHead) {
                                case "7BA003":
                                    considerableCondition = "FF";
                                    break;
                                case "7BAF":
                                    considerableCondition = "AA";
                                    break;
                            }

                            // A head with no failure code, such as 7BA710, compares a non-empty
                            // reply with an empty string, which never matches, so any reply counts
                            // as success.
                            if (resultCommand.equals(considerableCondition)) {

                                if (bleHelper.count >= 3) {
                                    cancelSendCommand(bleHelper);
                                    LogI( "11111111111111111111111", "handleMessage --- 第三次发送失败就不需要再发了");
                                } else {
                                    bleHelper.sendCommand(sendHead, sendCommand);
                                    LogI( "11111111111111111111111", "handleMessage --- 重发指令 --- 2");
                                }

                            } else {
                                LogE("reComommond", resultCommand + "");
                                cancelSendCommand(bleHelper);
                                // 回复68时延迟开启健康评估
                                if("68".equals(resultCommand)){
                                    // A 68 reply turns health evaluation on after 500 ms, through
                                    // a new Handler on the thread running handleMessage.
                                    new Handler().postDelayed(() -> BaseActivity.setIsHealthEvaluation("点击健康评估", true), 500);
                                }
                                LogI( "11111111111111111111111", "handleMessage ---发送成功");
                            }
                        }
                    }
                    break;
                case 2:
                    LogI( "11111111111111111111111", "handleMessage ---智能按摩：bleHelper.intelligentCount = " + bleHelper.intelligentCount);
                    if (TextUtils.isEmpty(sendCommand)) {
                        cancelIntelligentSendCommand(bleHelper);
                        LogI( "11111111111111111111111", "handleMessage ---智能按摩：没发出去就不做处理");
                    } else {
                        if (TextUtils.isEmpty(resultCommand)) {

                            if (bleHelper.intelligentCount >= 3) {
                                cancelIntelligentSendCommand(bleHelper);
                                LogI( "11111111111111111111111", "handleMessage ---智能按摩：第二个200ms未收到就不需要再发了");
                            } else {
                                bleHelper.sendCommand(sendHead, sendCommand);
                                LogI( "11111111111111111111111", "handleMessage ---智能按摩：重发指令 --- 1");
                            }

                        } else {
                            // AA is the failure reply for the intelligent command; it is resent
                            // until intelligentCount reaches 3, and any other reply ends the slot.
                            if (resultCommand.equals("AA")) {

                                if (bleHelper.intelligentCount >= 3) {
                                    cancelIntelligentSendCommand(bleHelper);
                                    LogI( "11111111111111111111111", "handleMessage ---智能按摩：第三次发送失败就不需要再发了");
                                } else {

                                    bleHelper.sendCommand(sendHead, sendCommand);
                                    LogI( "11111111111111111111111", "handleMessage ---智能按摩：重发指令 --- 2");
                                }

                            } else {
                                cancelIntelligentSendCommand(bleHelper);
                                LogI( "11111111111111111111111", "handleMessage ---智能按摩：发送成功");
                            }
                        }
                    }
                    break;
                case 4:
                    LogI("BleHelper", "handleMessage ---组合程序：bleHelper.combinedCount = " + bleHelper.combinedCount);

                    if (TextUtils.isEmpty(sendCommand)) {
                        // 没发出去之前什么都不做
                        cancelCombinedSendCommand(bleHelper);
                        LogI( "11111111111111111111111", "handleMessage ---组合程序：没发出去就不做处理");
                    } else {
                        // 没有收到回复
                        if (TextUtils.isEmpty(resultCommand)) {

                            // 已发送三次，终止发送
                            if (bleHelper.combinedCount >= 3) {

                                cancelCombinedSendCommand(bleHelper);
                                LogI( "11111111111111111111111", "handleMessage --- 组合程序：第三个300ms未收到就不需要再发了");
                            } else {
                                bleHelper.sendCommand(sendHead, sendCommand);
                                LogI( "11111111111111111111111", "handleMessage ---组合程序：重发指令 --- 1");
                            }

                        } else {

                            // Any reply other than AA ends the combined slot; AA is resent until
                            // combinedCount reaches 3.
                            if (!resultCommand.equals("AA")) {
                                cancelCombinedSendCommand(bleHelper);
                                LogI( "11111111111111111111111", "handleMessage ---组合程序：发送成功");
                            } else {
                                if (bleHelper.combinedCount >= 3) {
                                    cancelCombinedSendCommand(bleHelper);
                                    LogI( "11111111111111111111111", "handleMessage --- 第三次发送失败就不需要再发了");
                                } else {
                                    bleHelper.sendCommand(sendHead, sendCommand);
                                    LogI( "11111111111111111111111", "handleMessage --- 重发指令 --- 2");
                                }
                            }
                        }
                    }
                    break;
                case 3:
                    LogI( "11111111111111111111111", "handleMessage ---用户基础心率：bleHelper.heartRateCount = " + bleHelper.heartRateCount);
                    // Heart rate has no count check in this handler; the limit comes only from
                    // MyTimerTask, which stops posting once heartRateCount passes 2.
                    if (TextUtils.isEmpty(sendCommand)) {
                        // 没发出去之前什么都不做
                        cancelHeartRateSendCommand(bleHelper);
                        LogI( "11111111111111111111111", "handleMessage ---用户基础心率：没发出去就不做处理");
                        return;
                    }

                    // 没有收到回复则重发
                    if (TextUtils.isEmpty(resultCommand)) {
                        bleHelper.sendCommand(sendHead, sendCommand);
                        LogI( "11111111111111111111111", "handleMessage ---用户基础心率：重发指令 --- 1");
                        break;
                    }

                    // Only 66 counts as success; any other reply is resent.
                    if (resultCommand.equals("66")) {
                        cancelHeartRateSendCommand( bleHelper);
                        LogI( "11111111111111111111111", "handleMessage ---用户基础心率：发送成功");
                        return;
                    } else {

                        bleHelper.sendCommand(sendHead, sendCommand);
                        LogI( "11111111111111111111111", "handleMessage ---用户基础心率：重发指令 --- 2");
                    }
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Stored result 2 shows level 1 and 3 shows level 2; 0, 1, 4 and any other value show 0.
     */
    private int getAcheLevel(int index) {
        switch (index) {
            case 2:
                return 1;
            case 3:
                return 2;
        }
        return 0;
    }

    /**
     * The thresholds are checked in order and the first match wins. count0, count1 and count2 are the counts of
     * parts with result 0, 1 and 2. Anything not matched gives 5.
     */
    private int getPainResult(int count0,int count1,int count2){
        // Examples: counts (4, 0, 0) give 0; (2, 2, 0) give 1; (3, 0, 1) and (2, 1, 1) give 2
        // because count2 is 1; (2, 0, 2) give 3; (0, 0, 4) give 4. Four parts stored as 3 are not
        // counted at all, so (0, 0, 0) falls through to 5.
        int result = 0;
        // “非常健康”
        if (count0 == 4) {
            result = 0;
            // “有点症状”
        } else if (count2 == 0 && count1 >= 1 && count1 <= 5) {
            result = 1;
            // “有症状”
        } else if (count1 == 6 || count2 == 1) {
            result = 2;
            // “症状显著”
        } else if (count2 >= 2 && count2 <= 3) {
            result = 3;
            // “症状非常显著”
        } else if (count2 >= 4 && count2 <= 5) {
            result = 4;
            //“非常糟糕必须对症治疗”
        } else {
            result = 5;
        }
        return result;
    }

    /**
     * completed has priority: when both are true the result is 2.
     */
    private int getPainState(boolean inProgress,boolean completed){
        // Example: in progress alone gives 1 and neither flag gives 0.
        int result = 0;
        if (inProgress){
            result = 1;
        }
        if (completed){
            result = 2;
        }
        return result;
    }

    /**
     * Power-off layout: bits 3, 6 and 5 of frame byte 6, tested in that order, with 1 when none is
     * set.
     */
    private int getSource(int data){
        int result = 1;
            if ((data >>> 3 & 1) == 1) {
                result = 1; //按摩
            } else if ((data >>> 6 & 1) == 1) {
                result = 2; //自动
            } else if ((data >>> 5 & 1) == 1) {
                result = 3; //德国
            }
        return result;
    }

    /**
     * True for stored values 2, 3 and 4, which calculatePainCheckResult treats as a final result
     * for that part.
     */
    private boolean isGetData(int data){
        return 2 == data || 3 == data || 4 == data;
    }

    /**
     * Public reset of all resend state: it cancels only the latest task, blanks that task's head,
     * zeroes the four counters, blanks all twelve slot strings and removes every pending
     * BleHandler message. Reply handlers in dataTransfer call it before storing their reply code.
     */
    public void cancelTimer(){
        if (mTimerTask != null) {
            mTimerTask.cancel();

            // Blanking the head makes a run already in progress post nothing.
            mTimerTask.head = "";
        }
        count = 0;
        combinedCount = 0;
        intelligentCount = 0;
        heartRateCount = 0;

        sendHead = "";
        sendCommand = "";
        resultCommand = "";

        combinedSendHead = "";
        combinedSendCommand = "";
        combinedResultCommand = "";

        intelligentSendHead = "";
        intelligentSendCommand = "";
        intelligentResultCommand = "";

        heartRateSendHead = "";
        heartRateSendCommand = "";
        heartRateResultCommand = "";

        // A null token removes every pending callback and message, including snapshots posted just
        // before this call.
        bleHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Thin wrappers around android.util.Log so an exception from logging is printed and swallowed
     * instead of interrupting frame handling.
     */
    private static void LogE(String TAG, String msg){
        try {
            Log.e(TAG,msg);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    private static void LogI(String TAG, String msg){
        try {
            Log.i(TAG,msg);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
