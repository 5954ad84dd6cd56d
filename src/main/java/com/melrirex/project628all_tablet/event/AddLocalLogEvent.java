package com.melrirex.project628all_tablet.event;

/**
 * EventBus message asking the application to add a line to the local log.
 */
public class AddLocalLogEvent {

    private final String info;

    public AddLocalLogEvent(String info) {
        this.info = info;
    }

    public String getInfo() {
        return info;
    }
}
