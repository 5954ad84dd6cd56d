package com.melrirex.project628all_tablet.bean.event;

/**
 * Removes a collected program by its command, device type and program type.
 */
public class DeleteProgramEvent {

    private String command;
    private String typeCode;
    private int type;

    public void setCommand(String command) {
        this.command = command;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public void setType(int type) {
        this.type = type;
    }
}
