/*
 * Holds a program's name, command, device type code and type, the same fields as CollectEvent
 * without programId; the accessors store and return values unchanged.
 */
package com.melrirex.project628all_tablet.bean.event;

public class CollectProgramEvent {

    /**
     * programName : 节目名称
     * programCommand : 节目命令
     * typeCode : 设备编码
     * type : 类型
     */

    private String programName;
    private String programCommand;
    private String typeCode;
    private int type;

    public String getProgramName() {
        return programName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public String getProgramCommand() {
        return programCommand;
    }

    public void setProgramCommand(String programCommand) {
        this.programCommand = programCommand;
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
        // The label printed here is CollectEvent{, the same as CollectEvent's, so in logs this
        // output is told apart only by having no programId entry.
        return "CollectEvent{" +
                "programName='" + programName + '\'' +
                ", programCommand='" + programCommand + '\'' +
                ", typeCode='" + typeCode + '\'' +
                ", type=" + type +
                '}';
    }
}
