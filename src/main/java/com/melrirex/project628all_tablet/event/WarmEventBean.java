/*
 * Describes one heating switch with six private fields: position is a string here and switchStatus
 * an int. Every field is written only by its own setter, unchecked, and keeps 0 or null until set.
 */
package com.melrirex.project628all_tablet.event;

/**
 * Analytics event: heating at a position was switched.
 */
public class WarmEventBean {

    private String position;
    private int switchStatus;
    private int type;
    private String programName;
    private String program;
    private String deviceType;

    public void setPosition(String position) {
        this.position = position;
    }

    public void setSwitchStatus(int switchStatus) {
        this.switchStatus = switchStatus;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public void setProgram(String program) {
        this.program = program;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }
}
