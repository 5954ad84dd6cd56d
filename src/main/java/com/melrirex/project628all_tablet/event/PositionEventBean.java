/*
 * Holds one massage-position change in six private fields; model and fixedPosition are separate
 * ints. Like the other fields, each is written only by its setter, stored unchecked and left at 0
 * or null until set.
 */
package com.melrirex.project628all_tablet.event;

/**
 * Analytics event: the massage position was changed.
 */
public class PositionEventBean {

    private int model;
    private int fixedPosition;
    private int type;
    private String programName;
    private String program;
    private String deviceType;

    public void setModel(int model) {
        this.model = model;
    }

    public void setFixedPosition(int fixedPosition) {
        this.fixedPosition = fixedPosition;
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
