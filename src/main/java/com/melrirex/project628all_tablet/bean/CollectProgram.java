/*
 * A collected program from the server. Only showDelete has a setter, so it is the one field the
 * app changes; the rest are read-only once parsed.
 */
package com.melrirex.project628all_tablet.bean;

/**
 * A collected program. type: 1 preset, 2 combined, 3 meridian, 7 DIY. showDelete is a list-only flag
 * that the server never sends.
 */
public class CollectProgram {

    private int programId;
    private String programName;
    private String command;
    private int type;
    /**
     * Starts false on every newly parsed item, so delete controls stay hidden until the list sets
     * it.
     */
    private boolean showDelete;

    public int getProgramId() {
        return programId;
    }

    public String getProgramName() {
        return programName;
    }

    public String getCommand() {
        return command;
    }

    public int getType() {
        return type;
    }

    public boolean isShowDelete() {
        return showDelete;
    }

    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
    }

    @Override
    public String toString() {
        return "CollectProgram{" +
                "programId=" + programId +
                ", programName='" + programName + '\'' +
                ", command='" + command + '\'' +
                ", type=" + type +
                ", showDelete=" + showDelete +
                '}';
    }
}
