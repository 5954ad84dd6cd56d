package com.melrirex.project628all_tablet.bean;

/**
 * EventBus message carrying a chair command; type 1 asks the receiver to send the command.
 */
public class MessageEvent {

    private final String command;
    private int type;

    public MessageEvent(String command) {
        this.command = command;
    }

    public String getCommand() {
        return command;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
