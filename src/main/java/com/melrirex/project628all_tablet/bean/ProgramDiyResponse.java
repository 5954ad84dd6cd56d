package com.melrirex.project628all_tablet.bean;

/**
 * A saved DIY program: its id, the slot it takes in the app and its name.
 */
public class ProgramDiyResponse {

    private int id;
    private int appIndex;
    private String diyName;

    public int getId() {
        return id;
    }

    public int getAppIndex() {
        return appIndex;
    }

    public String getDiyName() {
        return diyName;
    }
}
