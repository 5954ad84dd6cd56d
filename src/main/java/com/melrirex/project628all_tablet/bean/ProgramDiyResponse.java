package com.melrirex.project628all_tablet.bean;

/**
 * A saved DIY program: its id, the slot it takes in the app, its name and its content (the
 * DiyProgramResponse as JSON, as saved by programDiyEdit).
 */
public class ProgramDiyResponse {

    private int id;
    private int appIndex;
    private String diyName;
    private String content;

    public int getId() {
        return id;
    }

    public int getAppIndex() {
        return appIndex;
    }

    public String getDiyName() {
        return diyName;
    }

    public String getContent() {
        return content;
    }
}
