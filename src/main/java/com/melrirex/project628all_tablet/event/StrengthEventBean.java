/*
 * Five private fields describe one strength change. The setters copy values in without bounds
 * checks and there are no getters, so an unset strength or type stays 0 and an unset string stays
 * null.
 */
package com.melrirex.project628all_tablet.event;

/**
 * Analytics event: the massage strength was changed.
 */
public class StrengthEventBean {

    private int strength;
    private int type;
    private String programName;
    private String program;
    private String deviceType;

    public void setStrength(int strength) {
        this.strength = strength;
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
