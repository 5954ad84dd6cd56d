/*
 * Holds one program row for greenDAO to store in its own table. Each row has a nullable
 * auto-assigned key, user and program numbers, free text and several int settings. It also carries
 * the program type's id, name and icon and a selection flag. The constructors and setters store
 * exactly what they are given, with no checks or defaults beyond Java's, and the getters return it
 * unchanged. A greenDAO DAO moves rows to and from the table through these same constructors and
 * accessors, and toString dumps every field on one line for logging.
 */
package com.melrirex.project628all_tablet.database.table;

// Written by hand in the form greenDAO 3's generator gives (this build runs no greenDAO generator).
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * No table or column names are given, so greenDAO derives them from the class and field names, and
 * renaming the class or a field changes the schema the data lives in.
 */
@Entity
public class Add628 {

    /**
     * The key is boxed so it can be null: inserting with a null id lets SQLite assign the next
     * key, and autoincrement keeps the keys of deleted rows from being reused.
     */
    @Id(autoincrement = true)
    private Long id;
    /**
     * Primitive fields like this one map to NOT NULL columns, and a value that was never set is
     * stored as 0.
     */
    private int programId;
    private int userId;
    /**
     * String fields may be null, and a null is stored as SQL NULL.
     */
    private String name;
    private String status;
    private String remarks;
    private String command;
    private int bluetooth;
    private int intensity;
    private int type;
    private String icon;
    private int programTypeId;
    private String programTypeName;
    private String programTypeIcon;
    /**
     * Saved as an integer column, 1 for true and 0 for false; its accessors keep the is prefix as
     * getIsSelect and setIsSelect.
     */
    private boolean isSelect;
    /**
     * This is an int, so any number is kept as set, not only 0 or 1.
     */
    private int isNewCommand;
    private String typeCode;

    /**
     * Parameters follow the field order one for one; pass null for id on a new row, and keep this
     * signature in step whenever a field is added, removed or moved.
     */
    public Add628(Long id, int programId, int userId, String name, String status, String remarks, String command, int bluetooth, int intensity, int type, String icon, int programTypeId, String programTypeName, String programTypeIcon, boolean isSelect, int isNewCommand, String typeCode) {
        this.id = id;
        this.programId = programId;
        this.userId = userId;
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
        this.programTypeIcon = programTypeIcon;
        this.isSelect = isSelect;
        this.isNewCommand = isNewCommand;
        this.typeCode = typeCode;
    }

    /**
     * Leaves id and every String null, every int 0 and isSelect false until setters fill them in.
     */
    public Add628() {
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

    public int getUserId() {
        return this.userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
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

    public String getProgramTypeIcon() {
        return this.programTypeIcon;
    }

    public void setProgramTypeIcon(String programTypeIcon) {
        this.programTypeIcon = programTypeIcon;
    }

    public boolean getIsSelect() {
        return this.isSelect;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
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
        // Strings are quoted and numbers are not, so an entity from the empty constructor prints
        // as Add628{id=null, programId=0, userId=0, name='null', ...}, where a null String looks
        // the same as the text null.
        return "Add628{" +
                "id=" + id +
                ", programId=" + programId +
                ", userId=" + userId +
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
                ", isSelect=" + isSelect +
                ", isNewCommand=" + isNewCommand +
                ", typeCode='" + typeCode + '\'' +
                '}';
    }
}
