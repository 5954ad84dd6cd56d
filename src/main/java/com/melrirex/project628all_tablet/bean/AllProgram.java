/*
 * Carries a detect flag and a list of program-type entries as one Serializable object, and
 * toString prints both, taking each list element's text from that element's own toString.
 */
package com.melrirex.project628all_tablet.bean;

import java.io.Serializable;
import java.util.List;

public class AllProgram implements Serializable {

    private boolean detect;
    private List<ProgramTypeListBean> programTypeList;

    public boolean isDetect() {
        return detect;
    }

    public void setDetect(boolean detect) {
        this.detect = detect;
    }

    public List<ProgramTypeListBean> getProgramTypeList() {
        return programTypeList;
    }

    /**
     * Stores the caller's list reference as given, and the getter hands back that same reference.
     */
    public void setProgramTypeList(List<ProgramTypeListBean> programTypeList) {
        this.programTypeList = programTypeList;
    }

    @Override
    public String toString() {
        return "AllProgram{" +
                "detect=" + detect +
                ", programTypeList=" + programTypeList +
                '}';
    }
}
