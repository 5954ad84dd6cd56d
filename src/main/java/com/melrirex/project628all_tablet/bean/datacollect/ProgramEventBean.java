/*
 * Builds a program start/stop analytics record through setters only, and every field, including
 * the status code, is text.
 */
package com.melrirex.project628all_tablet.bean.datacollect;

/**
 * Program start/stop analytics event. status: "1" start, "2" end.
 */
public class ProgramEventBean {

    private String program;
    private String programName;
    private String type;
    private String deviceType;
    private String version;
    /**
     * status is a String, so a start is set as the text "1" rather than the int 1; nothing here
     * rejects other values.
     */
    private String status;
    private String uuid;

    public void setProgram(String program) {
        this.program = program;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
