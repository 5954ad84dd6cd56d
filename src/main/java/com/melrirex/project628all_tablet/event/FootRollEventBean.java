/*
 * Plain data holder for one foot-roller switch record with five private fields, each written only
 * by its own setter. There are no getters or checks, so an unset field stays 0 or null.
 */
package com.melrirex.project628all_tablet.event;

/**
 * Analytics event: the foot roller was switched.
 */
public class FootRollEventBean {

    private int switchStatus;
    private int type;
    private String programName;
    private String program;
    private String deviceType;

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
