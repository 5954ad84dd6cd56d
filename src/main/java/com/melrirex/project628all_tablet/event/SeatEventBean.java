package com.melrirex.project628all_tablet.event;

/**
 * Analytics event: the seat model was changed.
 */
public class SeatEventBean {

    private int model;
    private String deviceType;

    public void setModel(int model) {
        this.model = model;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }
}
