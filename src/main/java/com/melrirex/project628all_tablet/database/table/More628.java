/*
 * Holds one program row for greenDAO to store in its own table. Each row has a nullable
 * auto-assigned key, the program number, text fields, int settings, the program type's id and
 * name, a click flag and a type code. Unlike Add628 it keeps no user number and no program-type
 * icon. Constructors and setters store values unchecked, and toString prints every field for
 * logging.
 */
package com.melrirex.project628all_tablet.database.table;

// Written by hand in the form greenDAO 3's generator gives (this build runs no greenDAO generator).
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class More628 {

    /**
     * A null id on insert lets SQLite assign the key, and autoincrement keeps the keys of deleted
     * rows from being reused.
     */
    @Id(autoincrement = true)
    private Long id;
    /**
     * Primitive ints map to NOT NULL columns and hold 0 until set.
     */
    private int programId;
    /**
     * Strings may be null and are stored as SQL NULL.
     */
    private String name;
    private String status;
    private String remarks;
    private String command;
    private int bluetooth;
    private int intensity;
    private int type;
    private String icon;
    /**
     * The type's id and name are plain copied values; no relation annotation ties them to another
     * table, so nothing here keeps them current.
     */
    private int programTypeId;
    private String programTypeName;
    /**
     * Saved as 1 or 0 in an integer column; its accessors keep the is prefix as getIsClick and
     * setIsClick.
     */
    private boolean isClick;
    /**
     * An int, so values other than 0 and 1 are kept as given.
     */
    private int isNewCommand;
    private String typeCode;

    /**
     * Parameters follow the field order with no userId, so the third argument is the name, not a
     * user number.
     */
    public More628(Long id, int programId, String name, String status, String remarks, String command, int bluetooth, int intensity, int type, String icon, int programTypeId, String programTypeName, boolean isClick, int isNewCommand, String typeCode) {
        this.id = id;
        this.programId = programId;
        this.name = name;
        this.status = status;
        this.remarks = remarks;
        this.command = command;
        this.bluetooth = bluetooth;
        this.intensity = intensity;
        this.type = type;
        this.icon = icon;
        this.programTypeId = programTypeId;
        this.programTypeName = programTypeName;
        this.isClick = isClick;
        this.isNewCommand = isNewCommand;
        this.typeCode = typeCode;
    }

    /**
     * Leaves id and every String null, every int 0 and isClick false.
     */
    public More628() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getProgramId() {
        return this.programId;
    }

    public void setProgramId(int programId) {
        this.programId = programId;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRemarks() {
        return this.remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getCommand() {
        return this.command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public int getBluetooth() {
        return this.bluetooth;
    }

    public void setBluetooth(int bluetooth) {
        this.bluetooth = bluetooth;
    }

    public int getIntensity() {
        return this.intensity;
    }

    public void setIntensity(int intensity) {
        this.intensity = intensity;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getIcon() {
        return this.icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getProgramTypeId() {
        return this.programTypeId;
    }

    public void setProgramTypeId(int programTypeId) {
        this.programTypeId = programTypeId;
    }

    public String getProgramTypeName() {
        return this.programTypeName;
    }

    public void setProgramTypeName(String programTypeName) {
        this.programTypeName = programTypeName;
    }

    public boolean getIsClick() {
        return this.isClick;
    }

    public void setIsClick(boolean isClick) {
        this.isClick = isClick;
    }

    public int getIsNewCommand() {
        return this.isNewCommand;
    }

    public void setIsNewCommand(int isNewCommand) {
        this.isNewCommand = isNewCommand;
    }

    public String getTypeCode() {
        return this.typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    @Override
    public String toString() {
        // Has no userId entry, so an unsaved entity prints as More628{id=null, programId=0,
        // name='null', ..., isClick=false, ...}, where a null String looks the same as the text
        // null.
        return "More628{" +
                "id=" + id +
                ", programId=" + programId +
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
                ", isClick=" + isClick +
                ", isNewCommand=" + isNewCommand +
                ", typeCode='" + typeCode + '\'' +
                '}';
    }
}
