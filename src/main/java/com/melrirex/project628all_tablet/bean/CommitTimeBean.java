/*
 * Write-only bean: the app fills it through setters, and no getters are defined here. SubProgram
 * nests the details of the run under program, so the record has two levels, the user, app, device
 * and type code at the top and the program beneath.
 */
package com.melrirex.project628all_tablet.bean;

/**
 * Massage time record sent to the server when a program ends.
 */
public class CommitTimeBean {

    private int userId;
    private String appId;
    private SubProgram program;
    private String sn;
    private String typeCode;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setProgram(SubProgram program) {
        this.program = program;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    /**
     * The program that ran: its command, name, duration and start/end times.
     */
    public static class SubProgram {

        private String command;
        private String programName;
        private int duration;
        /**
         * Start and end times are free text in whatever format the caller supplies; this bean
         * checks neither their form nor their order.
         */
        private String startTime;
        private String endTime;

        public void setCommand(String command) {
            this.command = command;
        }

        public void setProgramName(String programName) {
            this.programName = programName;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }
    }
}
