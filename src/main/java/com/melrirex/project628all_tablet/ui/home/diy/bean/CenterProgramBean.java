/*
 * Holds one program slot of the middle editing area: a display name, an image resource id, a
 * selection style, a program id and index, plus five massage parameters that start at fixed hex
 * defaults. The three-argument constructor fills only the display fields and leaves the massage
 * parameters at those defaults. init() puts the id, name, style and all five parameters back to
 * the same starting values, so a reused object matches a new one. It does not reset imageId or
 * index, which keep whatever they last held.
 */
package com.melrirex.project628all_tablet.ui.home.diy.bean;

/**
 * 中间区编程程序对象
 */
public class CenterProgramBean {

    /**
     * Allowed values for selectType; setSelectType and the constructor accept any int without
     * checking it against these three.
     */
    public static final int SELECT_TYPE_COMMON = 0;//普通样式
    public static final int SELECT_TYPE_CAN_PUT = 1;//可拖放虚线边框样式
    public static final int SELECT_TYPE_SELECT = 2;//编程选择框样式

    public int programId;//程序Id
    public String programName;//程序名称
    public int selectType;//类型 0:普通样式 1:可拖放虚线边框样式 2:编程选择框样式
    public int imageId;//图像resId
    /**
     * No getter or setter exists for index, so callers reach it only through this public field.
     */
    public int index;//程序索引

    public CenterProgramBean() {
    }

    /**
     * Field initializers run before this body even though they are declared below it, so a new
     * object gets, for example, intensity 0x04 and width 0x02, while programId and index stay 0.
     */
    public CenterProgramBean(String programName, int drawableId, int selectType) {
        this.imageId = drawableId;
        this.programName = programName;
        this.selectType = selectType;
    }

    // 按摩类型
    private int movement4dValue = 0x03;
    // 宽度
    private int massageWidth = 0x02;
    // 强度
    private int massageIntensity = 0x04;
    // 速度
    private int massageSpeed = 0x03;
    // 长度
    private int massageDuration = 0x01;

    /**
     * After this call programName is an empty string rather than null, and selectType is 0
     * (SELECT_TYPE_COMMON).
     */
    public void init(){
        programId = 0;
        programName = "";
        selectType = 0;
        movement4dValue = 0x03;
        massageWidth = 0x02;
        massageIntensity = 0x04;
        massageSpeed = 0x03;
        massageDuration = 0x01;
    }

    public int getProgramId() {
        return programId;
    }

    public void setProgramId(int programId) {
        this.programId = programId;
    }

    public int getSelectType() {
        return selectType;
    }

    public void setSelectType(int selectType) {
        this.selectType = selectType;
    }

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public String getProgramName() {
        return programName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public int getMovement4dValue() {
        return movement4dValue;
    }

    public void setMovement4dValue(int movement4dValue) {
        this.movement4dValue = movement4dValue;
    }

    public int getMassageWidth() {
        return massageWidth;
    }

    public void setMassageWidth(int massageWidth) {
        this.massageWidth = massageWidth;
    }

    public int getMassageIntensity() {
        return massageIntensity;
    }

    public void setMassageIntensity(int massageIntensity) {
        this.massageIntensity = massageIntensity;
    }

    public int getMassageSpeed() {
        return massageSpeed;
    }

    public void setMassageSpeed(int massageSpeed) {
        this.massageSpeed = massageSpeed;
    }

    public int getMassageDuration() {
        return massageDuration;
    }

    public void setMassageDuration(int massageDuration) {
        this.massageDuration = massageDuration;
    }
}
