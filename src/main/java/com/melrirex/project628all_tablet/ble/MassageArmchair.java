package com.melrirex.project628all_tablet.ble;

import com.blankj.utilcode.util.LogUtils;
import com.melrirex.project628all_tablet.bean.ProgramListBean;

/**
 * Single shared holder of the chair's last reported state. Setters only store values (a few also
 * log) and do no range checks, so callers must pass codes from the documented lists.
 */
public class MassageArmchair {
    private static volatile MassageArmchair instance;
    private MassageArmchair()
    {
    }
    /**
     * Lazily creates the shared chair. The second null check inside the lock stops two threads
     * that both saw null from each building their own. After doClear() this creates a new instance
     * again.
     */
    public static MassageArmchair getInstance() {
        if (instance == null) {
            synchronized(MassageArmchair.class) {
                if (instance == null) {
                    instance = new MassageArmchair();
                }
            }
        }
        return instance;
    }
    /**
     * Drops the shared instance only. Objects already fetched by callers keep their state. The
     * next getInstance() builds a fresh chair with every field back at its declared default:
     * source 1, empty strings, new 30-slot lists and a new program bean.
     */
    public void doClear()
    {
        instance=null;
    }
    /**
     * 控制设备电源电源状态
     */
    private boolean powerState;
    /**
     * 控制设备开始和暂停
     */
    private boolean pauseState;
    /**
     * 控制设备复位
     */
    private boolean resetState;
    /**
     * 控制设备编号
     */
    private String serialNumber;
    /**
     * 中心版版本号
     */
    private String  centralVersion = "";

    /**
     * 程序
     */
    private ProgramListBean program = new ProgramListBean();
    /**
     * 人体检测状态
     */
    private int humanCondition;
    /**
     * WIFI编号
     */
    private String wifiIndex = "";

    /**
     * 语音开关
     * true 打开 false 关闭
     */
    private boolean voiceDeviceState = false;
    /**
     * 5号反馈rPost0_1，分钟
     */
    private int minute;
    /**
     * 5号反馈rPost0_2，秒钟
     */
    private int second;
    /**
     * 播放语音编号
     */
    private int voiceIndex;
    /**
     * 语言编号
     */
    private int languageIndex;
    /**
     * 数据查询（主动查询）
     *  false 查询页面 true 未进入
     */
    private boolean dataQuery;
    /**
     * 语音帮助开关
     * true开关打开 false 开关关闭
     */
    private boolean voiceHelp;
    /**
     * mian里面有值，声明开启坐姿调节页面状态
     */
    private boolean sittingAdjust;
    /**
     * 光调节，是否能进入首页
     */
    private boolean lightAdjust;
    /**
     * 获取当前座椅是否是Pro s2按钮
     */
    private boolean xiaojia;
    // 启动反馈，4，5号调式模式 SP->100 Ak
    // 单个点推拿 0->需要推拿  100->不需要推拿 Ak 主动查询 C2 AK
    private boolean wantToMassage;
	/**
     * 点推推拿力度大小
     * */
    private int strikeStrength;

    /*
     * 4D后背开关 true开 false 关
     * */
    private boolean fullbackState;
    /**
     * 推位置上升/下降时的角度
     * 上升:角度
     * 下降:角度
     * */
	private int backAngle;
    /**
     * 4D后背的宽度
     * */
    private int widthIndex;
    /**
     * 4D后背的强度
     * */
    private int fourDIntensity;
    /**
     * 4D调节状态
     * */
    private int fourDAdjustIndex;
    /**
     * 4D后背
     * true 启动中     false 停止
     * */
    private boolean rangeState;
    /**
     * 4D后背
     * true 启动中     false 停止
     * */
    private boolean spotState;
    /**
     * 揉推强度
     * */
    private int inflationIntensity;
    /**
     * 拍打速度
     * */
    private int tapSpeed;
    /**
     * 揉捏速度
     * */
    private int kneadingSpeed;
    /**
     * 小腿加热显示状态
     * */
    private int legHotStatus;
    /**
     * 小腿加热按键状态
     * */
    private int legHotKeyStatus;
    /**
     * 小腿上下防夹状态
     * */
    private int antiPinchSmallLegUpDown;
    /**
     * 小腿伸缩防夹状态
     * */
    private int antiPinchSmallLegOutIn;
    /**
     * 温暖腰背状态
     * true打开
     * false默认
     * */
    private boolean warmBackState;

    /**
    *脚部脚步开启
    *true 打开
    *false 默认
    */
    private boolean footState;
    /**
     * 灵气开关
     * true 打开 false 关闭
     */
    private boolean ledState;
    // 0 未知
    // 1红色
    // 2绿色
    // 3蓝色
    private int ledIndex;
    /**
     * 滚手
     * 0 未知
     * 1 推手
     * 2 手部放松
     * 3 掌上舞动
     * 4 掌根揉捏
     * 5 推手1档
     * 6 推手2档
     * 7 推手3档
     * 8 推手4档
     * 9 推手5档
     */
    private int rollState;
    /**
     * 拍打
     * 0 未知
     * 1 拔罐拍打
     * 2 雷击
     * 3 热拍
     * 4 拍打1档
     * 5 拍打2档
     * 6 拍打3档
     * 7 拍打4档
     * 8 拍打5档
     */
    private int tapState;
    /**
     * 捶打
     * 0 未知
     * 1 散打
     * 2 经络捶打
     * 3 连环拍打
     * 4 捶打强
     * 5 捶打中度
     * 6 捶打弱
     */
    private int clapState1;
    private int clapState2;
    /**
     * 揉捏
     * 0 未知
     * 1 揉捏1档
     * 2 揉捏2档
     * 3 揉捏3档
     * 4 揉捏4档
     * 5 揉捏5档
     */
    private int kneadState;
    /**
     * 指按
     * 0 未知
     * 1 肩颈指压
     * 2 后背指压
     * 3 腰部指压
     */
    private int shiatsuState;
    /**
     * 瑞典手法
     * 0 未知
     * 1 腿部瑞典手法
     * 2 足部瑞典手法
     */
    private int swedishState;
    /**
     * 脚部滚轮
     */
    private boolean footRollerState;
    /**
     * 护膝
     */
    private boolean kneeCareState;
    /**
     * 腰部滚动
     */
    private boolean waistRollingState;
    /**
     * 4d颈肩
     * true 开
     * false 关
     */
    private boolean shouldNeck4DState;
    /**
     * 灵气力度
     */
    private int gasIndex;
    /**
     * 穴位选择的默认0
     * 1选中
     */
    private int acupointIndex;
    /**
     *全身按摩选择状态
     * true打开
     * false默认
     */
    private boolean fullBodyState;

    /**
     * 肩颈局放选择 true打开 false默认
     * */
    private boolean shouldNeckState;
    // 充气程度
    private boolean expandState;

    /**
     * 空气效果
     * true开
     * false关
     */
    private boolean storageState;

    /**
     * 零力率效果
     * true开
     * false关
     */
    private boolean zeroGravityState;
    /**
     * 后背下
     */
    private boolean backDownState;
    /**
     * 后背上
     */
    private boolean backUpState;
    /**
     * 小腿下
     */
    private boolean legDownState;
    /**
     * 小腿上
     */
    private boolean legUpState;
    /**
     * 膝盖加热
     * true开
     * false关
     */
    private boolean kneeTemperatureState;
    /**
     * 起始角度
     */
    private int smallLegAngle;
    /**
     * 小腿下2
     */
    private boolean smallLegDown2State;
    /**
     * 小腿上2
     */
    private boolean smallLegUp2State;
    /**
     * 小腿下1
     */
    private boolean smallLegDown1State;
    /**
     * 小腿上1
     */
    private boolean smallLegUp1State;
    /**
     * 座椅上
     * True -可以点击
     * False - 不可点击
     */
    private boolean positionUp;
    /**
     * 座椅下
     * True -可以点击
     * False - 不可点击
     */
    private boolean positionDown;
    /**
     * 床单打开
     * True -可以点击
     * False - 不可点击
     */
    private boolean sheetState;
    /**
     * 小腿 全选
     * True -可以点击
     * False - 不可点击
     */
    private boolean smallLegState;
    /**
     * 手臂 全选
     * True -可以点击
     * False - 不可点击
     */
    private boolean armState;
    /**
     * 腰臂 全选
     * True -可以点击
     * False - 不可点击
     */
    private boolean waistArmState;
    /**
     * 把手
     * True -可以点击
     * False - 不可点击
     */
    private boolean handleState;
    /**
     * 人体检测中
     */
    public static final int DETECTION_STATUS_DETECTING = 0x01;
    /**
     * 人体检测完成
     */
    public static final int DETECTION_STATUS_DETECTION_COMPLETED = 0x02;
    /**
     * 调式模式 (允许手动调节坐姿)
     * 此状态只有调式模式有
     */
    public static final int DETECTION_STATUS_ALLOW_MANUAL_ADJUSTMENT = 0x03;
    /**
     * 坐姿有误
     */
    public static final int DETECTION_STATUS_POSTURE_IS_WRONG = 0x04;
    /**
     * 人体检测状态未知
     */
    public static final int DETECTION_STATUS_UNKNOWN = 0x00;

    /**
     * These codes use the same numbers 0 to 2 as the DETECTION_STATUS constants, so a bare int
     * does not tell which set it belongs to.
     */
    public static final int ACHE_OXYGEN_DETECTING = 0x01;
    public static final int ACHE_OXYGEN_DETECTION_COMPLETED = 0x02;
    public static final int ACHE_OXYGEN_UNKNOWN = 0x00;
    /**
     * 无痛氧疗参数
     */
    private int acheOxygenDetection;
    /**
     * 停留点
     */
    private int checkPoint;
    /**
     * 检测结果 脖子
     */
    private int resultNeck = 0;
    /**
     * 检测结果 肩
     */
    private int resultShoulder = 0;
    /**
     * 检测结果 背部
     */
    private int resultBack = 0;
    /**
     * 检测结果 腰部
     */
    private int resultWaist = 0;
    /**
     * 疼痛状态
     */
    private int painCheckIndex;
    /**
     * 疲劳状态
     */
    private int fatigueIndex;
    /**
     * 血氧值
     */
    private int oxygenValue = 0;
    /**
     * 心率值
     */
    private int pulseValue = 0;
    /**
     * 血氧值列表
     */
    private int[] oxygenList = new int[30];
    /**
     * 心率列表
     */
    private int[] pulseRateList = new int[30];
    /**
     * 退出时血氧值
     */
    private int oxygenResultValue = 0;
    /**
     * 退出时心率值
     */
    private int pulseResultValue = 0;
    /**
     * 血氧值结果状态
     */
    private String oxygenResultState = "";
    /**
     * 心率结果状态
     */
    private String pulseResultState = "";
    /**
     * 疲劳等级结果状态
     */
    private String fatigueResultState = "";
    /**
     * 进入页面后，主动发送的查询，全零5号，100ms后返回 获取到了疼痛检测
     * false 未获取
     * true 已获取
     */
    private boolean isGetPain = false;
    /**
     * 获取系统版本号，为4A和25M提供参数
     */
    private boolean isGetCV = false;
    /**
     * 刷新数据
     * false 未进行
     * true 已进行
     */
    private boolean isRefreshData = false;

    /**
     * 电动机时间
     * */
    private int electricMachineryTime = 0;
    /**
     * lege热菜单方式
     * */
    private int index1;
    /**
     * leg热按键方式
     * */
    private int index2;
    /**
     * sources
     * 1:开机调用
     * 2:重置调用
     * 3:预设指令
     * 4:手动调节
     * 5:无痛氧疗
     * */
    private int source = 1;

    //总版，直接获取“toString”
    @Override
    public String toString() {
        // Starts empty so that a failing simpleToString(), including one on a null program set
        // through setProgram, still yields a printable result. The exception is dropped and only
        // the program part is left blank.
        String strtype = "";
        try {
            strtype = program.simpleToString();
        } catch (Exception e) {
        }
        // Prints only the serial number, central version, program, human condition and the two leg
        // heat values. A serial number that was never set prints as "null".
        return "MassageArmchair{" +
                ", 椅子序列号='" + serialNumber + '\'' + '\n' +
                ", 椅子中心版版本='" + centralVersion + '\'' + '\n' +
                ", program=" + strtype + '\n' +
                ", 人体状况=" + gethumanConditionStr() + '\n' +
                ", 小腿加热显示状态:1-3=" + legHotStatus + '\n' +
                ", 小腿加热按键状态:1-3=" + legHotKeyStatus + '\n' +
                '}';
    }

    /**
     * @return 返回字符串化人体状态
     */
    private String gethumanConditionStr() {
        // Code 0 yields the explicit "detection status unknown" text. Any value outside 0 to 4
        // falls to the generic "unknown".
        switch (humanCondition) {
            case DETECTION_STATUS_DETECTING:
                return "人体检测中";
            case DETECTION_STATUS_DETECTION_COMPLETED:
                return "人体检测完成";
            case DETECTION_STATUS_ALLOW_MANUAL_ADJUSTMENT:
                return "允许肩部位置手动微调使能";
            case DETECTION_STATUS_POSTURE_IS_WRONG:
                return "坐姿有误";
            case DETECTION_STATUS_UNKNOWN:
                return "人体检测状态未知";
            default:
                return "未知";
        }
    }

    /**
     * 获取电源开关状态
     *
     * @return true or false
     */
    public boolean isPowerState() {
        return powerState;
    }

    /**
     * 设置电源开关状态
     *
     * @param powerState true or false
     */
    public void setPowerState(boolean powerState) {
        this.powerState = powerState;
    }

    /**
     * 获取暂停状态
     *
     * @return true or false
     */
    public boolean isPauseState() {
        return pauseState;
    }

    /**
     * 设置暂停状态
     *
     * @param pauseState true or false
     */
    public void setPauseState(boolean pauseState) {
        this.pauseState = pauseState;
    }

    /**
     * 获取重置状态
     *
     * @return true or false
     */
    public boolean isResetState() {
        return resetState;
    }

    /**
     * 设置重置状态
     *
     * @param resetState true or false
     */
    public void setResetState(boolean resetState) {
        this.resetState = resetState;
    }

    /**
     * 获取剩余分钟
     *
     * @return 分钟
     */
    public int getMinute() {
        return minute;
    }

    /**
     * 获取剩余秒钟
     *
     * @return 秒
     */
    public int getSecond() {
        return second;
    }

    /**
     * 设置剩余分钟和秒钟
     *
     * @param minute 分钟
     * @param second 秒钟
     */
    public void setTime(int minute, int second) {
        // Minutes and seconds are stored together and as given. Nothing carries seconds above 59
        // over into minutes.
        this.minute = minute;
        this.second = second;
    }

    /**
     * 获取语音编号
     *
     * @return 语音编号
     */
    public int getVoiceIndex() {
        return voiceIndex;
    }

    /**
     * 设置语音播报
     *
     * @param voiceIndex 从1开始
     */
    public void setVoiceIndex(int voiceIndex) {
        // Numbering starts at 1, so the default 0 lies outside it.
        this.voiceIndex = voiceIndex;
    }

    /**
     * 获取语言编号
     *
     * @return 语言编号
     */
    public int getLanguageIndex() {
        return languageIndex;
    }

    /**
     * 设置语言编号
     *
     * @param languageIndex 从1开始
     */
    public void setLanguageIndex(int languageIndex) {
        // Codes start at 1 (see the LANGUAGE constants), so the default 0 matches none of them.
        this.languageIndex = languageIndex;
    }

    /**
     * 获取数据查询状态
     */
    public boolean isDataQuery() {
        return dataQuery;
    }

    /**
     * 设置数据查询，主动查询
     *
     * @param dataQuery true or false
     */
    public void setDataQuery(boolean dataQuery) {
        this.dataQuery = dataQuery;
    }

    /**
     * 获取语音帮助开关状态
     *
     * @return true or false
     */
    public boolean isVoiceHelp() {
        return voiceHelp;
    }

    /**
     * 设置语音帮助开关状态
     *
     * @param voiceHelp true or false
     */
    public void setVoiceHelp(boolean voiceHelp) {
        this.voiceHelp = voiceHelp;
    }

    public boolean isSittingAdjust() {
        return sittingAdjust;
    }

    public void setSittingAdjust(boolean sittingAdjust) {
        this.sittingAdjust = sittingAdjust;
    }

    public boolean isLightAdjust() {
        return lightAdjust;
    }

    public void setLightAdjust(boolean lightAdjust) {
        this.lightAdjust = lightAdjust;
    }

    public boolean isXiaoJia() {
        return xiaojia;
    }

    public void setXiaoJia(boolean xiaojia) {
        this.xiaojia = xiaojia;
    }

    public boolean isWantToMassage() {
        return wantToMassage;
    }

    public void setWantToMassage(boolean wantToMassage) {
        this.wantToMassage = wantToMassage;
    }

    /**
     * 获取设备编号
     */
    public String getSerialNumber() {
        return serialNumber;
    }

    /**
     * 设置设备编号
     */
    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    /**
     * 获取中心版版本号
     */
    public String getCentralVersion() {
        return centralVersion;
    }

    /**
     * 设置中心版版本号
     */
    public void setCentralVersion(String centralVersion) {
        // Logs every call at error level, even when the value repeats. The field starts as an
        // empty string, unlike serialNumber, which starts null.
        LogUtils.e("获取中心版本号：" + centralVersion);
        this.centralVersion = centralVersion;
    }

    public ProgramListBean getProgram() {
        return program;
    }

    /**
     * Replaces the bean with no null check. toString() tolerates null, but getProgram() returns it
     * to callers as is.
     */
    public void setProgram(ProgramListBean program) {
        this.program = program;
    }

    /**
     * 获取语音开关状态
     */
    public boolean isVoiceDeviceState() {
        return voiceDeviceState;
    }

    /**
     * 设置语音开关状态
     */
    public void setVoiceDeviceState(boolean voiceDeviceState) {
        this.voiceDeviceState = voiceDeviceState;
    }

    public String getWifiIndex() {
        return wifiIndex;
    }

    public void setWifiIndex(String wifiIndex) {
        this.wifiIndex = wifiIndex;
    }

    public boolean isPositionUp() {
        return positionUp;
    }

    public void setPositionUp(boolean positionUp) {
        this.positionUp = positionUp;
    }

    public boolean isPositionDown() {
        return positionDown;
    }

    public void setPositionDown(boolean positionDown) {
        this.positionDown = positionDown;
    }

    public boolean isSmallLegUp2State() {
        return smallLegUp2State;
    }

    public void setSmallLegUp2State(boolean smallLegUp2State) {
        this.smallLegUp2State = smallLegUp2State;
    }

    public boolean isSmallLegDown2State() {
        return smallLegDown2State;
    }

    public void setSmallLegDown2State(boolean smallLegDown2State) {
        this.smallLegDown2State = smallLegDown2State;
    }

    public boolean isSmallLegUp1State() {
        return smallLegUp1State;
    }

    public void setSmallLegUp1State(boolean smallLegUp1State) {
        this.smallLegUp1State = smallLegUp1State;
    }

    public boolean isSmallLegDown1State() {
        return smallLegDown1State;
    }

    public void setSmallLegDown1State(boolean smallLegDown1State) {
        this.smallLegDown1State = smallLegDown1State;
    }

    public boolean isLegUpState() {
        return legUpState;
    }

    public void setLegUpState(boolean legUpState) {
        this.legUpState = legUpState;
    }

    public boolean isLegDownState() {
        return legDownState;
    }

    public void setLegDownState(boolean legDownState) {
        this.legDownState = legDownState;
    }

    public boolean isBackUpState() {
        return backUpState;
    }

    public void setBackUpState(boolean backUpState) {
        this.backUpState = backUpState;
    }

    public boolean isBackDownState() {
        return backDownState;
    }

    public void setBackDownState(boolean backDownState) {
        this.backDownState = backDownState;
    }

    public boolean isZeroGravityState() {
        return zeroGravityState;
    }

    public void setZeroGravityState(boolean zeroGravityState) {
        this.zeroGravityState = zeroGravityState;
    }

    public boolean isStorageState() {
        return storageState;
    }

    public void setStorageState(boolean storageState) {
        this.storageState = storageState;
    }

    public boolean isExpandState() {
        return expandState;
    }

    public void setExpandState(boolean expandState) {
        this.expandState = expandState;
    }


    /**
     * 获取点推的力度大小
     * */
    public int getStrikeStrength() {
        return  strikeStrength;
    }

    /**
     * 设置点推的力度大小
     * */
    public void setStrikeStrength(int strikeStrength) {
        this.strikeStrength = strikeStrength;
    }

    public boolean isFullbackState() {
        return fullbackState;
    }

    public void setFullbackState(boolean fullbackState) {
        this.fullbackState = fullbackState;
    }

    public int getBackAngle() {
        return backAngle;
    }

    public void setBackAngle(int backAngle) {
        this.backAngle = backAngle;
    }

    /**
     * 获取全身按摩开关状态true 开，false 关
     */
    public boolean isFullBodyState() {
        return fullBodyState;
    }
    /**
     * 设置全身按摩开关状态，true 开，false 关
     */
    public void setFullBodyState(boolean fullBodyState) {
        this.fullBodyState = fullBodyState;
    }

    /**
     * 获取灵气开关状态
     *
     * @return true or false
     */
    public boolean isLedState() {
        return ledState;
    }
    /**
     * 设置灵气开关状态
     *
     * @param ledState true or false
     */
    public void setLedState(boolean ledState) {
        this.ledState = ledState;
    }
    /**
     * 获取灵气颜色值
     *
     * @return 颜色值
     */
    public int getLedIndex() {
        return ledIndex;
    }
    /**
     * 设置灵气颜色值
     *
     * @param ledIndex 颜色值
     */
    public void setLedIndex(int ledIndex) {
        // Codes 1 to 3 are colours, and the default 0 is the unknown code.
        this.ledIndex = ledIndex;
    }

    public int getFourDIntensity() { return fourDIntensity; }
    public void setFourDIntensity(int fourDIntensity) { this.fourDIntensity = fourDIntensity; }
    public int getInflationIntensity() { return inflationIntensity; }
    public void setInflationIntensity(int inflationIntensity) { this.inflationIntensity = inflationIntensity; }
    public int getTapSpeed() { return tapSpeed; }
    public void setTapSpeed(int tapSpeed) { this.tapSpeed = tapSpeed; }
    public int getKneadingSpeed() {return kneadingSpeed; }
    public void setKneadingSpeed(int kneadingSpeed) {
        this.kneadingSpeed = kneadingSpeed;
    }

    /**
     * 获取小腿加热显示状态
     * 目前参数是 1 - 3
     */
    public int getLegHotStatus() {
        return legHotStatus;
    }
    /**
     * 设置小腿加热显示状态
     * 0xFF 关闭
     * 1 一档
     * 2 二档
     * 3 三档
     */
    public void setLegHotStatus(int legHotStatus) {
        // Until the first set the field holds 0, which is neither the off code 0xFF nor one of the
        // levels 1 to 3.
        this.legHotStatus = legHotStatus;
    }
    /**
     * 获取小腿加热按键状态
     * 目前参数是 1 - 3
     */
    public int getLegHotKeyStatus() {
        return legHotKeyStatus;
    }
    /**
     * 设置小腿加热按键状态
     * 0xFF 关闭
     * 1 一档
     * 2 二档
     * 3 三档
     */
    public void setLegHotKeyStatus(int legHotStatus) {
        // Writes only the key status despite the parameter name. The codes match the display
        // status, and this field also starts at 0.
        this.legHotKeyStatus = legHotStatus;
    }
    /**
     * 获取腿上脚撑过去时3D下 全选 压感状态
     */
    public int getAntiPinchSmallLegUpDown() {
        return antiPinchSmallLegUpDown;
    }
    /**
     * 设置腿上脚撑过去时3D下 全选 压感状态
     *
     * @param antiPinchSmallLegUpDown  *          0:未加载，1：重新加载 2：停止加载
     */
    public void setAntiPinchSmallLegUpDown(int antiPinchSmallLegUpDown) {
        // Every value is stored. Only 1 also writes an info log; no other code runs here for any
        // value.
        this.antiPinchSmallLegUpDown = antiPinchSmallLegUpDown;
        if (antiPinchSmallLegUpDown == 1) {
            LogUtils.i("触发弹窗 antiPinchSmallLegUpDown == 1");
        }
    }
    /**
     * 获取脚流或关闭状态 压感状态
     */
    public int getAntiPinchSmallLegOutIn() {
        return antiPinchSmallLegOutIn;
    }
    /**
     * 设置腿上脚撑过去时3D下 全选 压感状态
     *
     * @param antiPinchSmallLegOutIn  *          0:未加载，1：重新加载 2：停止加载
     */
    public void setAntiPinchSmallLegOutIn(int antiPinchSmallLegOutIn) {
        // Same rule as the up/down setter: the value is always stored and only 1 is logged.
        this.antiPinchSmallLegOutIn = antiPinchSmallLegOutIn;
        if (antiPinchSmallLegOutIn == 1) {
            LogUtils.i("触发弹窗 ntiPinchSmallLegOutIn == 1");
        }
    }
    /**
     * 获取灵气力度
     */
    public int getGasIndex() {
        return gasIndex;
    }

    /**
     * 设置灵气力度
     */
    public void setGasIndex(int gasIndex) {
        this.gasIndex = gasIndex;
    }
    /**
     * 获取穴位选择的默认0
     * 0x01选中
     */
    public int getAcupointIndex() {
        return acupointIndex;
    }

    /**
     * 设置穴位选择的默认0
     * 0x01选中
     */
    public void setAcupointIndex(int acupointIndex) {
        this.acupointIndex = acupointIndex;
    }

    // 上一次记录的人体检测状态，仅在变化时打印日志
    int _temphumanCondition=-1;
    /**
     * Compare against the DETECTION_STATUS constants. The default 0 equals
     * DETECTION_STATUS_UNKNOWN.
     */
    public int getHumanCondition() {
        return humanCondition;
    }

    /**
     * Logs only when the value differs from the last one seen. The tracker starts at -1, so the
     * first call always logs, even with 0.
     */
    public void setHumanCondition(int humanCondition) {
        this.humanCondition = humanCondition;
        if(_temphumanCondition!=humanCondition)
        {
            _temphumanCondition=humanCondition;
            LogUtils.e("doProgramChange last set _temphumanCondition:"+_temphumanCondition);
        }
    }
    /**
     * 获取温暖腰背状态true开
     */
    public boolean isWarmBackState() {
        return warmBackState;
    }

    /**
     * 设置腰背温暖状态
     */
    public void setWarmBackState(boolean warmBackState) {
        this.warmBackState = warmBackState;
    }
    /**
     * 膝盖加热
     */
    public boolean isKneeTemperatureState() {
        return kneeTemperatureState;
    }
    /**
     * 膝盖加热
     */
    public void setKneeTemperatureState(boolean kneeTemperatureState) {
        this.kneeTemperatureState = kneeTemperatureState;
    }
    /**
     * 获取脚步开关状态
     * true 开
     * false 关
     */
    public boolean isFootState() {
        return footState;
    }

    /**
     * 设置脚步开关状态
     * true 开
     * false 关
     */
    public void setFootState(boolean footState) {
        this.footState = footState;
    }
    /**
     * 获取4D调节状态
     */
    public int getFourDAdjustIndex() {
        return fourDAdjustIndex;
    }
    /**
     * 设置4D调节状态
     */
    public void setFourDAdjustIndex(int fourDAdjustIndex) {
        this.fourDAdjustIndex = fourDAdjustIndex;
    }
    /**
     * 获取宽度
     * 1-15档
     */
    public int getWidthIndex() {
        return widthIndex;
    }
    /**
     * 设置宽度
     * 1-15档
     */
    public void setWidthIndex(int widthIndex) {
        // The 1 to 15 range is not enforced here, and the default 0 lies below it.
        this.widthIndex = widthIndex;
    }

    /**
     * true启动宽域
     * */
    public boolean isSpotState() {

        return spotState;
    }
    /**
     * true启动宽域
     * */
    public void setSpotState(boolean spotState) {
        this.spotState = spotState;
    }
    /**
     * true启动局域
     * */
    public boolean isRangeState() {
        return rangeState;
    }
    /**
     * true启动局域
     * */
    public void setRangeState(boolean rangeState) {
        this.rangeState = rangeState;
    }

    /**
     * 获取揉捏状态
     * 0 未知
     * 1 揉捏1档
     * 2 揉捏2档
     * 3 揉捏3档
     * 4 揉捏4档
     * 5 揉捏5档
     */
    public int getKneadState() {
        return kneadState;
    }

    /**
     * 设置揉捏状态
     * 0 未知
     * 1 揉捏1档
     * 2 揉捏2档
     * 3 揉捏3档
     * 4 揉捏4档
     * 5 揉捏5档
     */
    public void setKneadState(int kneadState) {
        this.kneadState = kneadState;
    }

    /**
     * 获取指按状态
     * 0 未知
     * 1 肩颈指压
     * 2 后背指压
     * 3 腰部指压
     */
    public int getShiatsuState() {
        return shiatsuState;
    }
    /**
     * 设置指按状态
     * 0 未知
     * 1 肩颈指压
     * 2 后背指压
     * 3 腰部指压
     */
    public void setShiatsuState(int shiatsuState) {
        this.shiatsuState = shiatsuState;
    }
    /**
     * 获取瑞典手法状态
     * 0 未知
     * 1 全身按摩
     * 2 足部瑞典手法
     */
    public int getSwedishState() {
        return swedishState;
    }
    /**
     * 设置瑞典手法状态
     * 0 未知
     * 1 全身按摩
     * 2 足部瑞典手法
     */
    public void setSwedishState(int swedishState) {
        this.swedishState = swedishState;
    }

    /**
     * 获取拍打状态
     * 0 未知
     * 1 全身拍打
     * 2 肩腰拍打
     * 3 肩颈拍打
     */
    public int getTapState() {
        return tapState;
    }
    /**
     * 设置拍打状态
     * 0 未知
     * 1 全身拍打
     * 2 肩腰拍打
     * 3 肩颈拍打
     */
    public void setTapState(int tapState) {
        this.tapState = tapState;
    }
    /**
     * 获取捶打状态
     * 0 未知
     * 1 散打
     * 2 颈部捶打
     * 3 肩部捶打
     * 4 臀腿捶打
     * 5 足底捶打
     */
    public int getClapState1() {
        return clapState1;
    }
    public int getClapState2() {
        return clapState2;
    }
    /**
     * 设置捶打状态
     * 0 未知
     * 1 散打
     * 2 颈部捶打
     * 3 肩部捶打
     * 4 臀腿捶打
     * 5 足底捶打
     */
    public void setClapState(int clapState1,int clapState2) {
        // Both clap fields are always set together and there is no setter for one alone. Pass the
        // current value of the other to keep it. clapState2 has no documented code list.
        this.clapState1 = clapState1;
        this.clapState2 = clapState2;
    }
    /**
     * 获取滚手状态
     * 0 未知
     * 1 推手
     * 2 手部放松
     * 3 掌上舞动
     * 4 掌根揉捏
     * 5 推手1档
     * 6 推手2档
     * 7 推手3档
     * 8 推手4档
     * 9 推手5档
     */
    public int getRollState() {
        return rollState;
    }
    /**
     * 设置滚手状态
     * 0 未知
     * 1 推手
     * 2 手部放松
     * 3 掌上舞动
     * 4 掌根揉捏
     * 5 推手1档
     * 6 推手2档
     * 7 推手3档
     * 8 推手4档
     * 9 推手5档
     */
    public void setRollState(int rollState) {
        // There is no check against the 0 to 9 list, so values outside it are stored as sent.
        this.rollState = rollState;
    }
    /**
     * 获取4D颈肩状态
     * true开
     * false关
     */
    public boolean isShouldNeck4DState() {
        return shouldNeck4DState;
    }
    /**
     * 设置4D颈肩状态
     * true开
     * false关
     */
    public void setShouldNeck4DState(boolean shouldNeck4DState) {
        this.shouldNeck4DState = shouldNeck4DState;
    }
    /**
     * 获取腰部滚动状态
     * true开
     * false关
     */
    public boolean isWaistRollingState() {
        return waistRollingState;
    }
    /**
     * 设置腰部滚动状态
     * true开
     * false关
     */
    public void setWaistRollingState(boolean waistRollingState) {
        this.waistRollingState = waistRollingState;
    }



    /**
     * 获取护膝状态
     * true开
     * false关
     */
    public boolean isKneeCareState(){
        return kneeCareState;
    }
    /**
     * 设置护膝状态
     * true开
     * false关
     */
    public void setKneeCareState(boolean kneeCareState){
        this.kneeCareState=kneeCareState;
    }
    /**
     * 获取脚部滚轮状态
     * true开
     * false关
     */
    public boolean isFootRollerState(){
        return footRollerState;
    }
    /**
     * 设置脚部滚轮状态
     * true开
     * false关
     */
    public void setFootRollerState(boolean footRollerState){
        this.footRollerState=footRollerState;
    }

    /**
     * 获取肩颈局放状态
     * true开
     * false关
     */
    public boolean isShouldNeckState(){
        return shouldNeckState;
    }
    /**
     * 设置肩颈局放状态
     * true开
     * false关
     */
    public void setShouldNeckState(boolean shouldNeckState){
        this.shouldNeckState=shouldNeckState;
    }
    /**
     * 获取手臂全选状态
     */
    public boolean isArmState(){
        return armState;
    }
    /**
     * 设置手臂全选状态
     */
    public void setArmState(boolean armState){
        this.armState=armState;
    }
    /**
     * 获取腰臂全选状态
     */
    public boolean isWaistArmState(){
        return waistArmState;
    }
    /**
     * 设置腰臂全选状态
     */
    public void setWaistArmState(boolean waistArmState){
        this.waistArmState=waistArmState;
    }
    /**
     * 获取小腿全选状态
     */
    public boolean isSmallLegState(){
        return smallLegState;
    }
    /**
     * 设置小腿全选状态
     */
    public void setSmallLegState(boolean smallLegState){
        this.smallLegState=smallLegState;
    }
    /**
     * 获取床单开关状态
     */
    public boolean isSheetState(){
        return sheetState;
    }
    /**
     * 设置床单开关状态
     */
    public void setSheetState(boolean sheetState){
        this.sheetState=sheetState;
    }
    /**
     * 获取把手开关状态
     */
    public boolean isHandleState(){
        return handleState;
    }
    /**
     * 把手开关状态
     */
    public void setHandleState(boolean handleState){
        this.handleState=handleState;
    }

    /**
     * 获取无痛氧疗参数，调试模式中使用
     */
    public int getAcheOxygenDetection() {
        return acheOxygenDetection;
    }
    /**
     * 设置无痛氧疗参数，调试模式中使用
     */
    public void setAcheOxygenDetection(int acheOxygenDetection) {
        // The default 0 equals ACHE_OXYGEN_UNKNOWN.
        this.acheOxygenDetection = acheOxygenDetection;
    }
    /**
     * @return /获取无痛氧疗参数停留点
     */
    public int getCheckPoint() {
        return checkPoint;
    }
    /**
     * 设置无痛氧疗参数停留点
     */
    public void setCheckPoint(int checkPoint) {
        this.checkPoint = checkPoint;
    }
    /**
     * @return 获取检测结果 脖子
     */
    public int getResultNeck() {
        return resultNeck;
    }
    /**
     * 设置检测结果 脖子
     */
    public void setResultNeck(int resultNeck) {
        this.resultNeck = resultNeck;
    }

    /**
     * @return 获取检测结果 肩膀
     */
    public int getResultShoulder() {
        return resultShoulder;
    }
    /**
     * 设置检测结果 肩膀
     */
    public void setResultShoulder(int resultShoulder) {
        this.resultShoulder = resultShoulder;
    }

    /**
     * @return 获取检测结果 背部
     */
    public int getResultBack() {
        return resultBack;
    }
    /**
     * 设置检测结果 背部
     */
    public void setResultBack(int resultBack) {
        this.resultBack = resultBack;
    }

    /**
     * @return 获取检测结果 腰部
     */
    public int getResultWaist() {
        return resultWaist;
    }
    /**
     * 设置检测结果 腰部
     */
    public void setResultWaist(int resultWaist) {
        this.resultWaist = resultWaist;
    }

    /**
     * @return 获取疼痛检测参数
     */
    public int getPainCheckIndex() {
        return painCheckIndex;
    }
    /**
     * 设置疼痛检测参数
     */
    public void setPainCheckIndex(int painCheckIndex) {
        this.painCheckIndex = painCheckIndex;
    }
    /**
     * @return 获取疲劳检测参数
     */
    public int getFatigueIndex() {
        return fatigueIndex;
    }
    /**
     * 设置疲劳检测参数
     */
    public void setFatigueIndex(int fatigueIndex) {
        this.fatigueIndex = fatigueIndex;
    }
    /**
     * @return 获取血氧
     */
    public int getOxygenValue() {
        return oxygenValue;
    }
    /**
     * 设置血氧
     */
    public void setOxygenValue(int oxygenValue) {
        this.oxygenValue = oxygenValue;
    }
    /**
     * @return 获取心率
     */
    public int getPulseValue() {
        return pulseValue;
    }
    /**
     * 设置心率
     */
    public void setPulseValue(int pulseValue) {
        this.pulseValue = pulseValue;
    }

    /**
     * @return 血氧值列表
     */
    public int[] getOxygenList() {
        // Returns the stored array itself, so writing into it changes the state every other reader
        // sees.
        return oxygenList;
    }
    /**
     * 血氧值列表
     */
    public void setOxygenList(int[] oxygenList) {
        // Keeps the caller's array itself, not a copy, so later writes to that array change what
        // getOxygenList() returns. An array of another length, or null, replaces the 30-slot
        // default as is.
        this.oxygenList = oxygenList;
    }
    /**
     * @return 心率列表
     */
    public int[] getPulseRateList() {
        // Hands out the stored array, not a copy.
        return pulseRateList;
    }
    /**
     * 心率列表
     */
    public void setPulseRateList(int[] pulseRateList) {
        // Same reference rule as the oxygen list: no copy and no length check.
        this.pulseRateList = pulseRateList;
    }
    /**
     * @return 退出时血氧值
     */
    public int getOxygenResultValue() {
        return oxygenResultValue;
    }
    /**
     * 退出时血氧值
     */
    public void setOxygenResultValue(int oxygenResultValue) {
        this.oxygenResultValue = oxygenResultValue;
    }
    /**
     * @return 退出时心率值
     */
    public int getPulseResultValue() {
        return pulseResultValue;
    }
    /**
     * 退出时心率值
     */
    public void setPulseResultValue(int pulseResultValue) {
        this.pulseResultValue = pulseResultValue;
    }
    /**
     * @return 血氧值结果状态
     */
    public String getOxygenResultState() {
        return oxygenResultState;
    }
    /**
     * 血氧值结果状态
     */
    public void setOxygenResultState(String oxygenResultState) {
        this.oxygenResultState = oxygenResultState;
    }
    /**
     * @return 心率结果状态
     */
    public String getPulseResultState() {
        return pulseResultState;
    }
    /**
     * 心率结果状态
     */
    public void setPulseResultState(String pulseResultState) {
        this.pulseResultState = pulseResultState;
    }
    /**
     * @return 疲劳等级结果状态
     */
    public String getFatigueResultState() {
        return fatigueResultState;
    }
    /**
     * 疲劳等级结果状态
     */
    public void setFatigueResultState(String fatigueResultState) {
        this.fatigueResultState = fatigueResultState;
    }

    public boolean isGetPain() {
        return isGetPain;
    }
    public void setGetPain(boolean getPain) {
        isGetPain = getPain;
    }
    public boolean isGetCV() {
        return isGetCV;
    }
    public void setGetCV(boolean getCV) {
        isGetCV = getCV;
    }
    public boolean isRefreshData() {
        return isRefreshData;
    }

    public void setRefreshData(boolean refreshData) {
        isRefreshData = refreshData;
    }
    public int getElectricMachineryTime() {
        return electricMachineryTime;
    }
    public void setElectricMachineryTime(int electricMachineryTime) {
        this.electricMachineryTime = electricMachineryTime;
    }
	public int getIndex1() {
        return index1;
    }
    public void setIndex1(int index1) {
        this.index1 = index1;
    }
    public int getIndex2() {
        return index2;
    }
    public void setIndex2(int index2) {
        this.index2 = index2;
    }
    public int getSource() {
        return source;
    }
    /**
     * Codes 1 to 5 are as listed at the field. The default 1 (power-on call) is also what a new
     * instance starts with after doClear().
     */
    public void setSource(int source) {
        this.source = source;
    }
    // 0 足靠2位
    // 1 足靠1位
    // 2 坐垫是平的
    // 3 足靠-1
    // 4 足靠-2
    public int getSmallLegAngle() {
        return smallLegAngle;
    }
    // 0 足靠2位
    // 1 足靠1位
    // 2 坐垫是平的
    // 3 足靠-1
    // 4 足靠-2
    public void setSmallLegAngle(int smallLegAngle) {
        // The default 0 maps to footrest position 2 in the list above, not to an unknown state. An
        // angle that was never set therefore reads as a real position.
        this.smallLegAngle = smallLegAngle;
    }
    /**
     * 语言编号
     */
    public static final int LANGUAGE_CHINESE = 0x01;
    /**
     * 语言编号
     */
    public static final int LANGUAGE_ENGLISH = 0x02;
    /**
     * 语言编号
     */
    public static final int LANGUAGE_CANTONESE = 0x03;
}
