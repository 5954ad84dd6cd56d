/*
 * Same layout as the kneading event: five private fields filled by plain setters, no validation of
 * speed and no getters. An unset int stays 0 and an unset string stays null.
 */
package com.melrirex.project628all_tablet.event;

/**
 * Analytics event: the knocking speed was changed.
 */
public class KnockSpeedEventBean {

    private int speed;
    private int type;
    private String programName;
    private String program;
    private String deviceType;

    public void setSpeed(int speed) {
        this.speed = speed;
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
