/*
 * Identifies the program by its command text and device type code instead of a numeric id; both
 * fields are plain getter and setter pairs with no checks.
 */
package com.melrirex.project628all_tablet.bean.event;

/**
 * Asks whether a program, by command, is collected.
 */
public class IsProgramCollectEvent {

    private String command;
    private String typeCode;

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
}
