/*
 * Describes one program entry as a Serializable bean. It holds the ids and user, display name,
 * status, remarks and icon, plus the command string with its bluetooth, intensity, type and
 * isNewCommand values. It also holds the program type the entry belongs to and UI state flags for
 * click, selection and frequent use. The twelve-argument constructor fills the first group, while
 * type info, UI flags and diyAppIndex come later through setters. toString dumps most fields for
 * logs, and simpleToString gives just the name.
 */
package com.melrirex.project628all_tablet.bean;

import java.io.Serializable;

@SuppressWarnings("all")
public class ProgramListBean  implements Serializable {

    private String command;

    private int programId;
    private int id;
    private int userid;
    private String name;
    private String status;
    private String remarks;

    private int bluetooth;
    private int intensity;
    private int type;
    private String icon;

    private int programTypeId;
    private String programTypeName;
    private String programTypeIcon;
    /**
     * UI flags start false explicitly, so a fresh instance is neither clicked nor selected.
     */
    private boolean isClick = false;
    private boolean isSelect = false;

    /**
     * Held as an int, not a boolean; this class gives no meaning to particular values.
     */
    private int isNewCommand;
    private int diyAppIndex; // 自定义APP

    private boolean isOftenProgram; // 是否常用方案

    public ProgramListBean() {
    }

    /**
     * Argument order differs from field order (command is the seventh argument); programTypeId,
     * programTypeName, programTypeIcon, diyAppIndex and isOftenProgram keep their defaults.
     */
    public ProgramListBean(int programId, int userid, int id, String name, String status, String remarks
            , String command, int bluetooth, int intensity, int type, String icon, int isNewCommand) {
        this.programId = programId;
        this.userid = userid;
        this.id = id;
        this.name = name;
        this.status = status;
        this.remarks = remarks;

        this.command = command;
        this.bluetooth = bluetooth;
        this.intensity = intensity;
        this.type = type;
        this.icon = icon;

        this.isNewCommand = isNewCommand;
    }


    public int getDiyAppIndex() {
        return diyAppIndex;
    }

    public void setDiyAppIndex(int diyAppIndex) {
        this.diyAppIndex = diyAppIndex;
    }

    /**
     * Bean-style accessors for a boolean named isOftenProgram expose a property called
     * oftenProgram, so reflection-based mappers see that name rather than the field name.
     */
    public boolean isOftenProgram() {
        return isOftenProgram;
    }

    public void setOftenProgram(boolean oftenProgram) {
        isOftenProgram = oftenProgram;
    }

    public int getProgramId() {
        return programId;
    }

    public void setProgramId(int programId) {
        this.programId = programId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * The accessor is named getUserId while the field is userid, so field-based and accessor-based
     * mapping use different names.
     */
    public int getUserId() {
        return userid;
    }

    public void setUserId(int userid) {
        this.userid = userid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public int getBluetooth() {
        return bluetooth;
    }

    public void setBluetooth(int bluetooth) {
        this.bluetooth = bluetooth;
    }

    public int getIntensity() {
        return intensity;
    }

    public void setIntensity(int intensity) {
        this.intensity = intensity;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getProgramTypeId() {
        return programTypeId;
    }

    public void setProgramTypeId(int programTypeId) {
        this.programTypeId = programTypeId;
    }

    public String getProgramTypeName() {
        return programTypeName;
    }

    public void setProgramTypeName(String programTypeName) {
        this.programTypeName = programTypeName;
    }

    public String getProgramTypeIcon() {
        return programTypeIcon;
    }

    public void setProgramTypeIcon(String programTypeIcon) {
        this.programTypeIcon = programTypeIcon;
    }

    /**
     * isClick and setClick likewise expose a property named click, and isSelect and setSelect one
     * named select.
     */
    public boolean isClick() {
        return isClick;
    }

    public void setClick(boolean click) {
        isClick = click;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public int getIsNewCommand() {
        return isNewCommand;
    }

    public void setIsNewCommand(int isNewCommand) {
        this.isNewCommand = isNewCommand;
    }



    /**
     * Leaves out diyAppIndex and isOftenProgram, so those two don't show in logs built from this
     * string.
     */
    @Override
    public String toString() {
        return "ProgramListBean{" +
                "programId=" + programId +
                ", id=" + id +
                ", userid=" + userid +
                ", name='" + name + '\'' +
                ", status='" + status + '\'' +
                ", remarks='" + remarks + '\'' +
                ", command='" + command + '\'' +
                ", bluetooth=" + bluetooth +
                ", intensity=" + intensity +
                ", type=" + type +
                ", icon='" + icon + '\'' +
                ", programTypeId=" + programTypeId +
                ", programTypeName='" + programTypeName + '\'' +
                ", programTypeIcon='" + programTypeIcon + '\'' +
                ", isClick=" + isClick +
                ", isSelect=" + isSelect +
                ", isNewCommand=" + isNewCommand +
                '}';
    }

    /**
     * Gives only the name, for short log lines; the catch prints the stack trace and returns the
     * initial empty string.
     */
    public String simpleToString() {
        String result = "";
        try {
            result = "ProgramListBean{" +
                    ", name='" + name + '\'' +
                    '}';
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
