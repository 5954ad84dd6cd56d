/*
 * Holds one program's name, command, numeric id, device type code and type, as listed in the field
 * notes below. The accessors store and return values unchanged, with no defaults or checks.
 */
package com.melrirex.project628all_tablet.bean.event;

public class CollectEvent {

    /**
     * programName : 节目名称
     * programCommand : 节目命令
     * programId : 节目ID
     * typeCode : 设备编码
     * type : 类型
     */

    private String programName;
    private String programCommand;
    /**
     * programId is a long here, while DeleteCollectEvent keeps its programId as an int, so moving
     * an id from this class to that one needs an explicit narrowing cast.
     */
    private long programId;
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

    public long getProgramId() {
        return programId;
    }

    public void setProgramId(long programId) {
        this.programId = programId;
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
        // Output begins with CollectEvent{ and includes a programId entry.
        return "CollectEvent{" +
                "programName='" + programName + '\'' +
                ", programCommand='" + programCommand + '\'' +
                ", programId=" + programId +
                ", typeCode='" + typeCode + '\'' +
                ", type=" + type +
                '}';
    }
}
