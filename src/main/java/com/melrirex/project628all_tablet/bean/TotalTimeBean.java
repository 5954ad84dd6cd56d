/*
 * Holds usage totals: a first-record string, a day count, an average, a total time, and a list of
 * per-id time entries. Inside this file, ProgramListBean means the nested class, which shadows the
 * top-level ProgramListBean in the same package.
 */
package com.melrirex.project628all_tablet.bean;

import java.util.List;

public class TotalTimeBean {
    private String firstRecord;
    private int dayNum;
    /**
     * avg is stored as given; nothing derives it from totalTime and dayNum.
     */
    private int avg;
    private int totalTime;
    private List<ProgramListBean> programList;

    public String getFirstRecord() {
        return firstRecord;
    }

    public void setFirstRecord(String firstRecord) {
        this.firstRecord = firstRecord;
    }

    public int getDayNum() {
        return dayNum;
    }

    public void setDayNum(int dayNum) {
        this.dayNum = dayNum;
    }

    public int getAvg() {
        return avg;
    }

    public void setAvg(int avg) {
        this.avg = avg;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public List<ProgramListBean> getProgramList() {
        return programList;
    }

    public void setProgramList(List<ProgramListBean> programList) {
        this.programList = programList;
    }

    /**
     * Each entry pairs a string _id with an int time; the fields default to null and 0.
     */
    public static class ProgramListBean {
        private String _id;
        private int time;

        public String get_id() {
            return _id;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        public int getTime() {
            return time;
        }

        public void setTime(int time) {
            this.time = time;
        }
    }
}
