/*
 * Three string fields written only by their setters. Nothing checks or links operationName and
 * command, and each stays null until set.
 */
package com.melrirex.project628all_tablet.event;

/**
 * Analytics event: an advanced massage operation was sent.
 */
public class SeniorMassageEventBean {

    private String operationName;
    private String command;
    private String deviceType;

    public void setOperationName(String operationName) {
        this.operationName = operationName;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }
}
