package com.melrirex.project628all_tablet.bean.event;

/**
 * New name of a bound device.
 */
public class EditDeviceNameEvent {

    private String name;

    public void setName(String name) {
        this.name = name;
    }
}
