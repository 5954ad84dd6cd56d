/*
 * Records one width change: widthGear plus type, programName, program and deviceType. All are
 * written only through setters with no checks, and each defaults to 0 or null.
 */
package com.melrirex.project628all_tablet.event;

/**
 * Analytics event: the massage width was changed.
 */
public class WidthEventBean {

    private int widthGear;
    private int type;
    private String programName;
    private String program;
    private String deviceType;

    public void setWidthGear(int widthGear) {
        this.widthGear = widthGear;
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
