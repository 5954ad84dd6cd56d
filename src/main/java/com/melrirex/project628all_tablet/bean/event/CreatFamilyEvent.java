package com.melrirex.project628all_tablet.bean.event;

/**
 * Creates a family circle with this name.
 */
public class CreatFamilyEvent {

    private String name;

    public void setName(String name) {
        this.name = name;
    }
}
