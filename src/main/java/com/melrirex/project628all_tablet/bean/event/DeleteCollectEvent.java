/*
 * Identifies a program by int id and command, together with a device type code and type; the
 * accessors pass values through with no checks.
 */
package com.melrirex.project628all_tablet.bean.event;

public class DeleteCollectEvent {

    /**
     * programId : 节目ID
     * command : 节目命令
     * typeCode : 设备编码
     * type : 类型
     */

    private int programId;
    /**
     * Named command here, where CollectEvent and CollectProgramEvent use programCommand, so values
     * are copied between them field by field.
     */
    private String command;
    private String typeCode;
    private int type;

    public int getProgramId() {
        return programId;
    }

    public void setProgramId(int programId) {
        this.programId = programId;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // type prints inside quotes although it is an int, for example type='2'.
        return "DeleteCollectEvent{" +
                "programId=" + programId +
                ", command='" + command + '\'' +
                ", typeCode='" + typeCode + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
