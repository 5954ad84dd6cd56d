/*
 * Models one program group with its id, name, icon, count and programs. Because it is
 * Serializable, serializing a group also serializes programList, which fails at run time with
 * NotSerializableException if ProgramListBean is not serializable.
 */
package com.melrirex.project628all_tablet.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A group of programs ("默认" is the default group) with its icon and programs.
 */
public class ProgramTypeListBean implements Serializable {

    private int id;
    private String name;
    private String icon;
    /**
     * totalNumber has a setter but no getter, and nothing here ties it to programList's size, so
     * the two can differ.
     */
    private int totalNumber;
    private List<ProgramListBean> programList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setTotalNumber(int totalNumber) {
        this.totalNumber = totalNumber;
    }

    public List<ProgramListBean> getProgramList() {
        return programList;
    }

    public void setProgramList(List<ProgramListBean> programList) {
        this.programList = programList;
    }

    @Override
    public String toString() {
        // Prints programList through the list's own toString, so the output grows with the list
        // and shows null when the list is unset.
        return "ProgramTypeListBean{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", icon='" + icon + '\'' +
                ", totalNumber=" + totalNumber +
                ", programList=" + programList +
                '}';
    }
}
