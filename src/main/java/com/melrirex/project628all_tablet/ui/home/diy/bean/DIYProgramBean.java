/*
 * Holds one selectable massage technique as a mutable record: a name, a program id, an image id
 * and a list of target indices, set and read through plain accessors.
 */
package com.melrirex.project628all_tablet.ui.home.diy.bean;

import java.util.List;

/**
 * 自定义程序中可选的按摩手法
 */
public class DIYProgramBean {
    private String name;
    private int programId;
    private int imageId;
    private List<Integer> targetIndex;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getProgramId() {
        return programId;
    }

    public void setProgramId(int programId) {
        this.programId = programId;
    }

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    /**
     * Returns the stored list itself, not a copy, so callers share it and may change it. It is
     * null until it is set.
     */
    public List<Integer> getTargetIndex() {
        return targetIndex;
    }

    public void setTargetIndex(List<Integer> targetIndex) {
        this.targetIndex = targetIndex;
    }
}
