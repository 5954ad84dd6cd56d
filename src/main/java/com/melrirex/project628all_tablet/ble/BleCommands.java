/*
 * Collects the codes exchanged with the chair and a wireless headset as upper-case hex text, two
 * characters per byte. Most of them are single-byte chair commands grouped by function, with some
 * reply codes mixed in. The headset section holds multi-byte codes that all begin with 7B. In
 * those, the next byte starts with A for codes sent and with B for codes received. Because the
 * values are strings, matching them with String.equals is case-sensitive, so lower-case hex from a
 * device would not match.
 */
package com.melrirex.project628all_tablet.ble;

public class BleCommands {
    /**
     * Reply codes sit among the command codes here, so a constant's position does not show whether
     * it is sent or received. Rely on the name or comment instead.
     */
    public static final String ANSWER_NETWORK_CONNECTED = "7D";//网络连接成功（空调式回复）
    public static final String ANSWER_SAME_PROGRAM = "50";//跟上一条指令相同
    public static final String TURN_ON = "01";//开机
    public static final String ANSWER_OPEN_NETWORK = "7C";//打开网络（空调式回复）
    public static final String PAUSE = "02";//暂停
    public static final String TURN_OFF = "04";//关机
    public static final String CLOSE_MASSAGE = "80";//关闭按摩
    public static final String PAIN_CHECK = "06";//疼痛检测
    public static final String CLEAN_ANTI = "86";//清洁防错
    public static final String SWITCH_LED = "5D";//LED开关命令
    public static final String LED_WAVE = "58";//波浪式（呼吸）
    public static final String LED_BREATH = "59";//七彩式（回复）
    public static final String LED_WAKE = "5A";//唤醒式
    public static final String WARM_BACK = "5B";//热背
    public static final String LED_HAZY = "5E";//朦胧式
    public static final String LED_VITALITY = "5F";//活力式
    public static final String LED_RELAXATION = "60";//放松式
    public static final String LED_RAINBOW = "61";//彩虹式
    public static final String KNEE_CARE = "62";//膝关节养护
    public static final String KNEE_TEMPERATURE = "63";//膝关节温控
    public static final String SHOULDER_END_ADJUST = "65";//肩端调节
    public static final String SHOULDER_RECHECK = "66";//肩端回检
    public static final String PAIN_CHECK_EXIT = "6D";//退出扫描
    public static final String GIVE_UP_CHECK = "6C";//放弃检测
    public static final String PAIN_CHECK_READ_ONLY = "68";//仅扫描
    /**
     * The six time codes run consecutively from 6E to 73, one step per five minutes. TIME_20 is 6E
     * plus 3, which is 71, for 5 + 3 × 5 = 20 minutes.
     */
    public static final String TIME_05 = "6E";//时间（5分钟）
    public static final String TIME_10 = "6F";//时间（10分钟）
    public static final String TIME_15 = "70";//时间（15分钟）
    public static final String TIME_20 = "71";//时间（20分钟）
    public static final String TIME_25 = "72";//时间（25分钟）
    public static final String TIME_30 = "73";//时间（30分钟）
    /**
     * The two voice codes are 74 and 76, and 75 is not defined in this class.
     */
    public static final String VOICE_STANDARD_WOMAN = "74";//标准音女生（回复）
    public static final String VOICE_STANDARD_MAN = "76";//标准音男生

    //#######################循环动作灵犀部分########################//
    public static final String POINT = "22";//点
    public static final String RANGE = "23";//范围
    public static final String WIDTH_REDUCE = "24";//宽度-
    public static final String WIDTH_ADD = "25";//宽度+
    public static final String MOVEMENT_UP = "26";//移动上
    public static final String MOVEMENT_DOWN = "27";//移动下
    /**
     * The three posture keys use the consecutive codes 3B to 3D, although they are declared in a
     * different order.
     */
    public static final String ZERO_GRAVITY = "3C";//零重力姿态键
    public static final String EXPAND = "3D";//舒展姿态键
    public static final String STORAGE = "3B";//收纳姿态键

    //#######################按摩技法部分########################//
    public static final String SMALL_LEG_1_UP = "37";//小腿上拉（电机1）
    /**
     * The calf motor codes run from 37 to 3A. For each motor, the pull-up code comes just before
     * the pull-down code.
     */
    public static final String SMALL_LEG_1_DOWN = "38";//小腿下拉（电机1）
    public static final String SMALL_LEG_2_UP = "39";//小腿上拉（电机2）
    public static final String SMALL_LEG_2_DOWN = "3A";//小腿下拉（电机2）
    public static final String LEG_UP = "35";//腿部上伸
    public static final String LEG_DOWN = "36";//腿部下伸
    /**
     * Has the same value, 63, as KNEE_TEMPERATURE. The two cannot both be case labels in one
     * switch, and an equals test matches either.
     */
    public static final String LEG_HOT = "63";//腿部加热
    /**
     * BACK_UP has the higher code, 34, and BACK_DOWN the lower, 33. This is the reverse of the leg
     * pairs above, where the up code comes first.
     */
    public static final String BACK_UP = "34";//背部上
    public static final String BACK_DOWN = "33";//背部下
    public static final String FULL_BACK_SKILL = "30";//全背
    /**
     * The _X and _RD constants pair up with different codes for the same setting: 32 and 45 for
     * strike, 1D and 43 for 4D, 1E and 44 for kneading speed. Choose the one whose suffix matches.
     */
    public static final String STRIKE_STRENGTH_X = "32";//打击力度（小）
    public static final String STRIKE_STRENGTH_RD = "45";//打击力度（软弹）
    public static final String CLAP_SKILL = "2C";//拍打
    public static final String ROLL_SKILL = "2A";//滚动
    public static final String KNEAD_SKILL = "2B";//揉捏
    public static final String TAP_SKILL = "2E";//叩击
    public static final String SWEDISH_SKILL = "2F";//瑞典
    public static final String SHIATSU_SKILL = "2D";//指压
    public static final String FOUR_D_INTENSITY_X = "1D";//4D
    public static final String KNEADING_SPEED_X = "1E";//揉捏速度
    /**
     * FOOT_ROLLER_ADVANCED (4E) and FOOT_ROLLER (5C) share a comment but not a code, so they are
     * not interchangeable.
     */
    public static final String FOOT_ROLLER_ADVANCED = "4E";//足辊
    public static final String FOUR_D_INTENSITY_RD = "43";
    public static final String KNEADING_SPEED_RD = "44";
    public static final String FOOT_ROLLER = "5C";//足辊

    //#######################肩颈部按摩气囊部分########################//
    public static final String INFLATION_INTENSITY = "46";//充气强度
    public static final String SHOULD_NECK_4D = "56";//肩颈4D
    public static final String SHOULD_GAS = "48";//肩部气囊
    public static final String WAIST_ARM_GAS = "49";//腰部以下气囊
    public static final String ARM_GAS = "4A";//手臂气囊
    public static final String FULL_BODY_GAS = "4F";//全身气囊
    public static final String SMALL_LEG_GAS = "4B";//小腿气囊
    public static final String WAIST_ROLLING = "57";//腰部滚轮4D
    /**
     * The factory codes E0 to E2 are consecutive and lie above every massage command code in this
     * class, the highest of which is 86.
     */
    public static final String FACTORY_ZJC = "E0";//整机测试
    public static final String FACTORY_SJC = "E1";//上机测试
    public static final String FACTORY_BZ = "E2";//板子

    //#######################无线耳机########################//
    public static final String SEND_HEAD_WIFI = "7BA1";//RN8202B发送到蓝牙耳机的指令
    /**
     * Headset codes come in two lengths. Four-character ones, such as SEND_HEAD_WIFI and
     * SEND_HEAD_COMBINED_COMMAND, hold two bytes, while six-character ones like this hold three.
     */
    public static final String SEND_DIY = "7BA710";//DIY声音
    public static final String SEND_REPLY = "7BA300";//RN8202B发送相关回复指令
    public static final String SEND_HEAD_HEART_RATE = "7BAA06";//RN8202B发送到蓝牙耳机心率检测指令
    public static final String SEND_HEAD_INTELLIGENT = "7BA903";//发送到蓝牙耳机的智能调节指令
    public static final String SEND_HEAD_COMMAND = "7BA003";//RN8202B发送到蓝牙耳机的指令(复合指令下的模式指令)
    public static final String SEND_HEAD_COMBINED_COMMAND = "7BAF";//RN8202B发送到蓝牙耳机的指令(复合指令格式)
    public static final String SEND_DEVICE_SN = "7BA600";//RN8202B发送读取耳机固件SN
    public static final String SEND_DEVICE_CV = "7BA200";//RN8202B发送读取耳机固件版本号
    public static final String RECEIVER_HEAD_FATIGUE = "7BBB06";//淡出耳机获取心率指令
    public static final String RECEIVER_HEAD_OXYGEN_RATE = "7BBA06";//淡出耳机获取血氧指令
    public static final String RECEIVER_HEAD_HANDLE = "7BBD06";//淡出耳机获取手柄心率指令
    public static final String RECEIVER_HEAD_HEART_RATE = "7BBE06";//蓝牙耳机返回心率
    public static final String RECEIVER_HEAD_INTELLIGENT = "7BB901";//蓝牙耳机智能调节数据返回
    public static final String RECEIVER_HEAD_ERROR = "7BB804";//蓝牙耳机其他错误
    /**
     * RECEIVER_DIY is only the two-byte start 7BB7, so it can only be matched against the
     * beginning of a received frame.
     */
    public static final String RECEIVER_DIY = "7BB7";//DIY返回的心率，血氧，按压
    public static final String RECEIVER_HEAD_COMMAND = "7BB001";//淡出耳机的耳机模式指令(普通模式，复合指令下的耳机模式)
    public static final String RECEIVER_HEAD_COMBINED_COMMAND = "7BBF01";//蓝牙耳机返回RN8202复合指令格式以下的指令
    public static final String RECEIVER_HEAD_DEVICE_SN = "7BB610";//淡出耳机返回SN
    public static final String RECEIVER_HEAD_DEVICE_CV = "7BB4";//淡出耳机返回固件版本号
    public static final String RECEIVER_HEAD_1 = "7BB1";//淡出耳机0x11返回的指令(接下来想执行的心率，血氧，按压)
    public static final String RECEIVER_HEAD_2 = "7BB2";//淡出耳机0x12返回指令(体检完毕，返回结束模式的指令)
    public static final String RECEIVER_HEAD_3 = "7BB303";//淡出耳机返回复合指令格式下的耳机模式指令
    /**
     * RECEIVER_HEAD_4, 7BB3, is a prefix of RECEIVER_HEAD_3, 7BB303, so a startsWith test on it
     * also matches every 7BB303 frame. Test the longer code first when telling them apart.
     */
    public static final String RECEIVER_HEAD_4 = "7BB3";//淡出耳机模式0x08 0x06返回指令(暂停下的指令)

}
