/*
 * Two string fields, command and deviceType, each set only through its setter and null until then.
 */
package com.melrirex.project628all_tablet.event;

/**
 * Analytics event: the light was switched.
 */
public class LightEventBean {

    private String command;
    private String deviceType;

    public void setCommand(String command) {
        this.command = command;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }
}
