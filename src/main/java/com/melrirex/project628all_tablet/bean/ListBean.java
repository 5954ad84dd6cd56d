package com.melrirex.project628all_tablet.bean;

/**
 * A row of a choice list (language, voice, settings): a name given as text or as a string resource,
 * the mode it stands for, and whether it is the chosen one.
 */
public class ListBean {

    private String name;
    private int nameRes;
    private int mode;
    private boolean selected;

    public ListBean(String name, int mode, boolean selected) {
        this.name = name;
        this.mode = mode;
        this.selected = selected;
    }

    public ListBean(int nameRes, boolean selected) {
        this.nameRes = nameRes;
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public int getNameRes() {
        return nameRes;
    }

    public int getMode() {
        return mode;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
