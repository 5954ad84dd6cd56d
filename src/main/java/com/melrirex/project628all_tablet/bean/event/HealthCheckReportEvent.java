/*
 * Assembles a health check report for upload from three lists: check items, each holding its own
 * detail values, plus the oxygen readings and the pulse readings. The descriptive fields can only
 * be set. The list getters and setters store and return the same references, so a caller can still
 * add readings to a list after setting it.
 */
package com.melrirex.project628all_tablet.bean.event;

import java.util.List;

/**
 * A health check report to upload: its items and the measured oxygen and pulse series.
 */
public class HealthCheckReportEvent {

    private String reportName;
    private String serialNo;
    private String typeCode;
    private String platform;
    private List<HealthCheckItemEvent> list;
    private List<HealthBloodOxygenEvent> oxygenList;
    private List<HealthPulseRateEvent> rateList;

    public void setReportName(String reportName) {
        this.reportName = reportName;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public List<HealthCheckItemEvent> getList() {
        return list;
    }

    public void setList(List<HealthCheckItemEvent> list) {
        this.list = list;
    }

    public List<HealthBloodOxygenEvent> getOxygenList() {
        return oxygenList;
    }

    public void setOxygenList(List<HealthBloodOxygenEvent> oxygenList) {
        this.oxygenList = oxygenList;
    }

    public List<HealthPulseRateEvent> getRateList() {
        return rateList;
    }

    public void setRateList(List<HealthPulseRateEvent> rateList) {
        this.rateList = rateList;
    }

    @Override
    public String toString() {
        // Prints each list through its elements' toString. HealthCheckItemEvent defines none here,
        // so items print as the class name and a hash rather than their contents.
        return "HealthCheckReportEvent{" +
                "reportName='" + reportName + '\'' +
                ", serialNo='" + serialNo + '\'' +
                ", typeCode='" + typeCode + '\'' +
                ", platform='" + platform + '\'' +
                ", list=" + list +
                ", oxygenList=" + oxygenList +
                ", rateList=" + rateList +
                '}';
    }
}
