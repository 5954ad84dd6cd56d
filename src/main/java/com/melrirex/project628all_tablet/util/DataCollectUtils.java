/*
 * Turns armchair commands, program start and stop, and logins into analytics reports.
 * statisticaReceiveData maps a received command code to one private helper. Each helper reads the
 * product code, the stored serial number and the user id, wraps an event-values bean in a
 * BaseEvent with a fixed type code, and hands it to statisticalOtherDefFun, which posts it through
 * UikitManager.endProgramEvent. statisticalLogin and programCollectEvent build their BaseEvent
 * themselves and post it through UikitManager.loginEvent and UikitManager.startProgramEvent, and
 * programCollectEvent also records a MobclickAgent event. Every method is static and the class
 * keeps no state between calls.
 */
package com.melrirex.project628all_tablet.util;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.melrirex.project.uikit.UikitManager;
import com.melrirex.project.uikit.bean.event.BaseEvent;
import com.melrirex.project.uikit.callback.EndProgramCallback;
import com.melrirex.project.uikit.callback.LoginEventCallback;
import com.melrirex.project.uikit.callback.StartProgramCallback;
import com.melrirex.project628all_tablet.app.ProjectApplication;
import com.melrirex.project628all_tablet.bean.ProgramListBean;
import com.melrirex.project628all_tablet.bean.datacollect.ProgramEventBean;
import com.melrirex.project628all_tablet.bean.event.LoginEvent;
import com.melrirex.project628all_tablet.ble.MassageArmchair;
import com.melrirex.project628all_tablet.event.FootRollEventBean;
import com.melrirex.project628all_tablet.event.GasStrengthEventBean;
import com.melrirex.project628all_tablet.event.KneadSpeedEventBean;
import com.melrirex.project628all_tablet.event.KnockSpeedEventBean;
import com.melrirex.project628all_tablet.event.LightEventBean;
import com.melrirex.project628all_tablet.event.PositionEventBean;
import com.melrirex.project628all_tablet.event.SeatEventBean;
import com.melrirex.project628all_tablet.event.SeniorMassageEventBean;
import com.melrirex.project628all_tablet.event.StrengthEventBean;
import com.melrirex.project628all_tablet.event.WarmEventBean;
import com.melrirex.project628all_tablet.event.WidthEventBean;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class DataCollectUtils {


    /**
     * Used only by the two log calls in programCollectEvent's callback.
     */
    private static final String TAG = "DataCollectUtils";


    /**
     * 数据进行统计
     */
    public static void statisticaReceiveData(String command, MassageArmchair mArmchair){
        // A null or empty command returns here, before the armchair is touched, so nothing is
        // reported.
        if (command==null||command.length()<=0)return;
        // Read outside the try, so a null mArmchair throws to the caller. A null program only
        // fails inside the try, and only in cases that read it; the seat, senior massage and light
        // cases never do.
        ProgramListBean mProgram = mArmchair.getProgram();
        // Any exception from reading armchair state or building and posting an event is caught
        // below, so it does not reach the caller.
        try {
        // Codes are matched as exact, case-sensitive strings, so "3b" matches nothing. Any code
        // not listed falls through with no report.
        switch (command){
            // The three seat commands report model values out of code order: 3B gives 3, 3C gives
            // 1 and 3D gives 2.
            case "3B":
                otherStatisticaEvents(3);
                break;
            case "3C":
                otherStatisticaEvents(1);
                break;
            case "3D":
                otherStatisticaEvents(2);
                break;
            // Both codes build the same report. The command string itself fills the bean's program
            // field, and that field is the only thing that tells the two apart.
            case "24":
            case "25":
                widthEvent(mArmchair.getWidthIndex(),mProgram.getType(),command,mProgram.getName());
                break;
            // The first argument is a model number fixed per command: 22 gives 1, 23 gives 2 and
            // 30 gives 3. The acupoint index is passed alongside it.
            case "22":
                position(1,mArmchair.getAcupointIndex(),mProgram.getType(),command,mProgram.getName());
                break;
            case "23":
                position(2,mArmchair.getAcupointIndex(),mProgram.getType(),command,mProgram.getName());
                break;
            case "30":
                position(3,mArmchair.getAcupointIndex(),mProgram.getType(),command,mProgram.getName());
                break;
            // Both codes report the armchair's current four-D intensity value.
            case "1D":
            case "43":
                strengthEvent(mArmchair.getFourDIntensity(),mProgram.getType(),command,mProgram.getName());
                break;
            // Reports the armchair's current inflation intensity under a separate event type from
            // the four-D strength above.
            case "46":
                gasStrengthEvent(mArmchair.getInflationIntensity(),mProgram.getType(),command,mProgram.getName());
                break;
            case "32":
            case "45":
                knockSpeedEvent(mArmchair.getWidthIndex(),mProgram.getType(),command,mProgram.getName());
                break;
            case "1E":
            case "44":
                kneadSpeedEvent(mArmchair.getWidthIndex(),mProgram.getType(),command,mProgram.getName());
                break;
            // Each senior massage code is paired with a fixed label string. The label and the
            // command are the only values sent, and no program data is read.
            case "2A":
                seniorMassageEvent("推拿",command);
                break;
            case "2C":
                seniorMassageEvent("拍打",command);
                break;
            case "56":
                seniorMassageEvent("颈肩4D",command);
                break;
            case "62":
                seniorMassageEvent("膝盖养护",command);
                break;
            case "57":
                seniorMassageEvent("腰部滚压",command);
                break;
            case "2E":
                seniorMassageEvent("敲击",command);
                break;
            case "2B":
                seniorMassageEvent("揉捏",command);
                break;
            case "2D":
                seniorMassageEvent("指压",command);
                break;
            case "2F":
                seniorMassageEvent("瑞典式",command);
                break;
            // The boolean foot state is sent as an int: true becomes 1 and false becomes 0.
            case "5C":
                footRollEvent(mArmchair.isFootState()?1:0,mProgram.getType(),command,mProgram.getName());
                break;
            // The eight light codes share one report that carries only the command code.
            case "58":
            case "59":
            case "5A":
            case "5D":
            case "5E":
            case "5F":
            case "60":
            case "61":
                lightEvent(command);
                break;
        }

        }catch (Exception e){
            // The failure is only printed. No report is sent for that command, and the caller gets
            // no signal.
            e.printStackTrace();
        }

    }


    /**
     * Sends an EC0008 report. fixposition goes into the bean's model field and accupointindex into
     * its fixed-position field, so swapping the two arguments would swap those fields. programCode
     * receives the raw command code.
     */
    private static void position(int fixposition, int accupointindex,int type,String programCode,String programName){
        // Each helper repeats the same preparation from the application context. The serial number
        // falls back to an empty string when none is stored, and the int user id is sent as its
        // decimal string.
        PreferenceUtil mSP = PreferenceUtil.newInstance(ProjectApplication.mApplication);
        String productCode = ProjectSPUtils.getTypeCode();
        String sn = mSP.getStringValue("serial_number", "");
        mSP.getStringValue("central_version", "");
        int userID = ProjectSPUtils.getUserId();

        PositionEventBean positionEventBean = new PositionEventBean();
        // Holds the 1, 2 or 3 chosen by the command in statisticaReceiveData.
        positionEventBean.setModel(fixposition);
        positionEventBean.setFixedPosition(accupointindex);
        positionEventBean.setProgram(programCode);
        positionEventBean.setDeviceType(productCode);
        positionEventBean.setProgramName(programName);
        positionEventBean.setType(type);
        // The outer event carries the serial number and user id. The bean carries the device type
        // and the command-specific values.
        BaseEvent baseEvent = new BaseEvent();
        baseEvent.setType("EC0008");
        baseEvent.setEventValues(positionEventBean);
        baseEvent.setSn(sn);
        baseEvent.setUserId(String.valueOf(userID));
        // Posting goes through the shared sender, so no result comes back here.
        statisticalOtherDefFun(baseEvent);
    }

    /**
     * Sends an EC0009 report with the width gear. The program parameter receives the command code,
     * not the current program's own command.
     */
    private static void widthEvent(int width,int type,String program,String programName){
        PreferenceUtil mSP = PreferenceUtil.newInstance(ProjectApplication.mApplication);
        String productCode = ProjectSPUtils.getTypeCode();
        String sn = mSP.getStringValue("serial_number", "");
        mSP.getStringValue("central_version", "");
        int userID = ProjectSPUtils.getUserId();
        WidthEventBean widthEventBean = new WidthEventBean();
        widthEventBean.setWidthGear(width);
        widthEventBean.setType(type);
        widthEventBean.setProgramName(programName);
        widthEventBean.setProgram(program);
        widthEventBean.setDeviceType(productCode);
        BaseEvent baseEvent = new BaseEvent();
        baseEvent.setSn(sn);
        baseEvent.setEventValues(widthEventBean);
        baseEvent.setType("EC0009");
        baseEvent.setUserId(String.valueOf(userID));
        statisticalOtherDefFun(baseEvent);
    }

    /**
     * Sends an EC0010 report carrying the four-D intensity passed by statisticaReceiveData for
     * codes 1D and 43.
     */
    private static void strengthEvent(int strength,int type,String program,String programName){
        PreferenceUtil mSP = PreferenceUtil.newInstance(ProjectApplication.mApplication);
        String productCode = ProjectSPUtils.getTypeCode();
        String sn = mSP.getStringValue("serial_number", "");
        mSP.getStringValue("central_version", "");
        int userID = ProjectSPUtils.getUserId();
        StrengthEventBean strengthEventBean = new StrengthEventBean();
        strengthEventBean.setStrength(strength);
        strengthEventBean.setType(type);
        strengthEventBean.setProgramName(programName);
        strengthEventBean.setProgram(program);
        strengthEventBean.setDeviceType(productCode);
        BaseEvent baseEvent = new BaseEvent();
        baseEvent.setSn(sn);
        baseEvent.setEventValues(strengthEventBean);
        baseEvent.setType("EC0010");
        baseEvent.setUserId(String.valueOf(userID));
        statisticalOtherDefFun(baseEvent);
    }

    /**
     * Sends an EC0011 report. It is built like strengthEvent but uses a GasStrengthEventBean and
     * its own type code.
     */
    private static void gasStrengthEvent(int strength,int type,String program,String programName){
        PreferenceUtil mSP = PreferenceUtil.newInstance(ProjectApplication.mApplication);
        String productCode = ProjectSPUtils.getTypeCode();
        String sn = mSP.getStringValue("serial_number", "");
        mSP.getStringValue("central_version", "");
        int userID = ProjectSPUtils.getUserId();
        GasStrengthEventBean strengthEventBean = new GasStrengthEventBean();
        strengthEventBean.setStrength(strength);
        strengthEventBean.setType(type);
        strengthEventBean.setProgramName(programName);
        strengthEventBean.setProgram(program);
        strengthEventBean.setDeviceType(productCode);
        BaseEvent baseEvent = new BaseEvent();
        baseEvent.setSn(sn);
        baseEvent.setEventValues(strengthEventBean);
        baseEvent.setType("EC0011");
        baseEvent.setUserId(String.valueOf(userID));
        statisticalOtherDefFun(baseEvent);
    }

    /**
     * Sends an EC0012 report for codes 32 and 45, with the given value placed in the bean's speed
     * field.
     */
    private static void knockSpeedEvent(int speed,int type,String program,String programName){
        PreferenceUtil mSP = PreferenceUtil.newInstance(ProjectApplication.mApplication);
        String productCode = ProjectSPUtils.getTypeCode();
        String sn = mSP.getStringValue("serial_number", "");
        mSP.getStringValue("central_version", "");
        int userID = ProjectSPUtils.getUserId();
        KnockSpeedEventBean strengthEventBean = new KnockSpeedEventBean();
        strengthEventBean.setSpeed(speed);
        strengthEventBean.setType(type);
        strengthEventBean.setProgramName(programName);
        strengthEventBean.setProgram(program);
        strengthEventBean.setDeviceType(productCode);
        BaseEvent baseEvent = new BaseEvent();
        baseEvent.setSn(sn);
        baseEvent.setEventValues(strengthEventBean);
        baseEvent.setType("EC0012");
        baseEvent.setUserId(String.valueOf(userID));
        statisticalOtherDefFun(baseEvent);
    }

    /**
     * Sends an EC0013 report for codes 1E and 44. Its layout matches knockSpeedEvent apart from
     * the bean class and type code.
     */
    private static void kneadSpeedEvent(int speed,int type,String program,String programName){
        PreferenceUtil mSP = PreferenceUtil.newInstance(ProjectApplication.mApplication);
        String productCode = ProjectSPUtils.getTypeCode();
        String sn = mSP.getStringValue("serial_number", "");
        mSP.getStringValue("central_version", "");
        int userID = ProjectSPUtils.getUserId();
        KneadSpeedEventBean strengthEventBean = new KneadSpeedEventBean();
        strengthEventBean.setSpeed(speed);
        strengthEventBean.setType(type);
        strengthEventBean.setProgramName(programName);
        strengthEventBean.setProgram(program);
        strengthEventBean.setDeviceType(productCode);
        BaseEvent baseEvent = new BaseEvent();
        baseEvent.setSn(sn);
        baseEvent.setEventValues(strengthEventBean);
        baseEvent.setType("EC0013");
        baseEvent.setUserId(String.valueOf(userID));
        statisticalOtherDefFun(baseEvent);
    }

    /**
     * Sends an EC0014 report. Unlike the other bean-based helpers, it sets no program type or
     * program name, only the label, the command and the device type.
     */
    private static void seniorMassageEvent(String operationName,String command){
        PreferenceUtil mSP = PreferenceUtil.newInstance(ProjectApplication.mApplication);
        String productCode = ProjectSPUtils.getTypeCode();
        String sn = mSP.getStringValue("serial_number", "");
        mSP.getStringValue("central_version", "");
        int userID = ProjectSPUtils.getUserId();
        SeniorMassageEventBean seniorMassageEventBean = new SeniorMassageEventBean();
        seniorMassageEventBean.setOperationName(operationName);
        seniorMassageEventBean.setCommand(command);
        seniorMassageEventBean.setDeviceType(productCode);
        BaseEvent baseEvent = new BaseEvent();
        baseEvent.setSn(sn);
        baseEvent.setEventValues(seniorMassageEventBean);
        baseEvent.setType("EC0014");
        baseEvent.setUserId(String.valueOf(userID));
        statisticalOtherDefFun(baseEvent);
    }


    /**
     * Sends an EC0015 report with a position string and a switch status. Its parameters put
     * programName before program, the reverse of the other helpers, so callers must pass them in
     * that order.
     */
    private static void warmEvent(String position, int warm,int type,String programName,String program){
        PreferenceUtil mSP = PreferenceUtil.newInstance(ProjectApplication.mApplication);
        String productCode = ProjectSPUtils.getTypeCode();
        String sn = mSP.getStringValue("serial_number", "");
        mSP.getStringValue("central_version", "");
        int userID = ProjectSPUtils.getUserId();
        WarmEventBean warmEventBean = new WarmEventBean();
        warmEventBean.setPosition(position);
        warmEventBean.setSwitchStatus(warm);
        warmEventBean.setType(type);
        warmEventBean.setProgramName(programName);
        warmEventBean.setProgram(program);
        warmEventBean.setDeviceType(productCode);
        BaseEvent baseEvent = new BaseEvent();
        baseEvent.setSn(sn);
        baseEvent.setType("EC0015");
        baseEvent.setEventValues(warmEventBean);
        baseEvent.setUserId(String.valueOf(userID));
        statisticalOtherDefFun(baseEvent);
    }

    /**
     * Sends an EC0016 report whose status is the 1 or 0 derived from the foot state.
     */
    private static void footRollEvent(int status,int type,String program,String programName){
        PreferenceUtil mSP = PreferenceUtil.newInstance(ProjectApplication.mApplication);
        String productCode = ProjectSPUtils.getTypeCode();
        String sn = mSP.getStringValue("serial_number", "");
        mSP.getStringValue("central_version", "");
        int userID = ProjectSPUtils.getUserId();
        FootRollEventBean footRollEventBean = new FootRollEventBean();
        footRollEventBean.setSwitchStatus(status);
        footRollEventBean.setType(type);
        footRollEventBean.setProgramName(programName);
        footRollEventBean.setProgram(program);
        footRollEventBean.setDeviceType(productCode);
        BaseEvent baseEvent = new BaseEvent();
        baseEvent.setSn(sn);
        baseEvent.setType("EC0016");
        baseEvent.setEventValues(footRollEventBean);
        baseEvent.setUserId(String.valueOf(userID));
        statisticalOtherDefFun(baseEvent);
    }

    /**
     * Sends an EC0006 report holding only the command code. otherStatisticaEvents uses the same
     * type code, so the two differ only in the bean they attach.
     */
    private static void lightEvent(String command){
        PreferenceUtil mSP = PreferenceUtil.newInstance(ProjectApplication.mApplication);
        String productCode = ProjectSPUtils.getTypeCode();
        String sn = mSP.getStringValue("serial_number", "");
        mSP.getStringValue("central_version", "");
        int userID = ProjectSPUtils.getUserId();
        LightEventBean lightEventBean = new LightEventBean();
        lightEventBean.setCommand(command);
        lightEventBean.setDeviceType(productCode);
        BaseEvent baseEvent = new BaseEvent();
        baseEvent.setSn(sn);
        baseEvent.setType("EC0006");
        baseEvent.setEventValues(lightEventBean);
        baseEvent.setUserId(String.valueOf(userID));
        statisticalOtherDefFun(baseEvent);
    }

    /**
     * Sends an EC0006 report for the seat commands, with the 1, 2 or 3 value in a SeatEventBean's
     * model field.
     */
    private static void otherStatisticaEvents(int modelSwitch){
        PreferenceUtil mSP = PreferenceUtil.newInstance(ProjectApplication.mApplication);
        String productCode = ProjectSPUtils.getTypeCode();
        String sn = mSP.getStringValue("serial_number", "");
        mSP.getStringValue("central_version", "");
        int userID = ProjectSPUtils.getUserId();
        SeatEventBean positionEventBean = new SeatEventBean();
        positionEventBean.setModel(modelSwitch);
        positionEventBean.setDeviceType(productCode);
        BaseEvent baseEvent = new BaseEvent();
        baseEvent.setSn(sn);
        baseEvent.setType("EC0006");
        baseEvent.setEventValues(positionEventBean);
        baseEvent.setUserId(String.valueOf(userID));
        statisticalOtherDefFun(baseEvent);
    }


    /**
     * 数据上报接口
     * @param baseEvent
     */
    private static void statisticalOtherDefFun(BaseEvent baseEvent){
        // Every helper report is posted through the program-end channel, whatever its type code.
        // Both callbacks are empty, so success and failure are ignored and nothing is retried.
        UikitManager.endProgramEvent(baseEvent, new EndProgramCallback() {
            @Override
            public void onEndProgramSuccess(BaseEvent baseEvent) {
            }

            @Override
            public void onEndProgramFailure() {
            }
        });
    }

    /**
     * 统计登录事件
     */
    public static void statisticalLogin(LoginEvent event) {
        // Only the event type is set here. The login report carries no user id or serial number.
        BaseEvent baseEvent = new BaseEvent();
        // Login types 1 and 2 both map to "mobile". Any value outside 1 to 5 leaves the type unset
        // by this method, and the event is still posted.
        switch (event.getLoginType()) {
            case 1:
                baseEvent.setType("mobile");
                break;
            case 3:
                baseEvent.setType("email");
                break;
            case 4:
                baseEvent.setType("facebook");
                break;
            case 2:
                baseEvent.setType("mobile");
                break;
            case 5:
                baseEvent.setType("face");
                break;
        }
        // The callbacks are empty, so the outcome of the login report is not observed.
        UikitManager.loginEvent(baseEvent, new LoginEventCallback() {
            @Override
            public void onLoginSuccess(BaseEvent baseEvent) {
            }

            @Override
            public void onLoginFailure() {
            }
        });
    }

    /**
     * 程序事件
     * @param mProgramListBean
     * @param start
     */
    public static void programCollectEvent(Activity activity, ProgramListBean mProgramListBean, boolean start) {

        // A null program sends nothing to either analytics service.
        if (mProgramListBean == null) return;

        // Preferences are read through the given activity here, while the helpers above use the
        // application object.
        PreferenceUtil mSP = PreferenceUtil.newInstance(activity);
        String productCode = ProjectSPUtils.getTypeCode();
        String sn = mSP.getStringValue("serial_number", "");
        // The stored central version is only put into a report here, in the program event bean
        // below.
        String version = mSP.getStringValue("central_version", "");
        int userID = ProjectSPUtils.getUserId();


        // Parameters for the MobclickAgent event. Every value is a string, and the user id is
        // converted as in the helpers.
        HashMap<String, String> map = new HashMap<>();
        map.put("userID", String.valueOf(userID));
        map.put("DeviceType", productCode);
        // Null or empty names and commands become empty strings here, so the map never holds null.
        // The bean built below takes the raw values instead.
        map.put("programName",TextUtils.isEmpty(mProgramListBean.getName())?"":mProgramListBean.getName());
        map.put("Type", String.valueOf(mProgramListBean.getType()));
        map.put("Command", !TextUtils.isEmpty(mProgramListBean.getCommand()) ? mProgramListBean.getCommand():"");
        // Starting a program gives status "1" and stopping gives "2"; the bean below uses the same
        // mapping with the condition inverted.
        map.put("status", start ? "1" : "2");

        // Recorded under the event id "abchange" for both starting and stopping, with the status
        // entry telling them apart.
        MobclickAgent.onEvent(activity, "abchange", map);

        ProgramEventBean programEventBean = new ProgramEventBean();
        programEventBean.setProgram(mProgramListBean.getCommand());
        programEventBean.setProgramName(mProgramListBean.getName());
        programEventBean.setType(String.valueOf(mProgramListBean.getType()));
        programEventBean.setDeviceType(productCode);
        programEventBean.setVersion(version);
        programEventBean.setStatus(!start ? "2" : "1");
        // The uuid is the program's command, the same value as the program field.
        programEventBean.setUuid(mProgramListBean.getCommand());

        BaseEvent baseEvent = new BaseEvent();
        baseEvent.setUserId(String.valueOf(userID));
        baseEvent.setSn(sn);
        // EC0004 is used for both start and stop. Only the bean's status distinguishes them.
        baseEvent.setType("EC0004");
        baseEvent.setEventValues(programEventBean);

        // Posted through the start-program channel even when start is false.
        UikitManager.startProgramEvent(baseEvent, new StartProgramCallback() {
            @Override
            public void onStartProgramSuccess(BaseEvent baseEvent) {
                // On success the result is only logged, and the caller is not informed.
                Log.i(TAG, "toHomeActivity --- 启动程序成功 --- baseEvent = " + baseEvent);
            }

            @Override
            public void onStartProgramFailure() {
                // On failure the event is only logged and not sent again.
                Log.i(TAG, "toHomeActivity --- 启动程序失败");
            }
        });

    }
}
