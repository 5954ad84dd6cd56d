/*
 * Holds one blood-oxygen reading: its id, the value as text, the id of the report it belongs to,
 * and a creation time.
 */
package com.melrirex.project628all_tablet.bean.event;

import java.util.Date;

public class HealthBloodOxygenEvent {
    /**
     * id and reportId are Long wrappers, so they may be null, and unboxing an unset one to long
     * throws NullPointerException.
     */
    private Long id;
    private String oxygenValue;
    private Long reportId;
    private Date createTime;

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getOxygenValue() {
        return this.oxygenValue;
    }

    public void setOxygenValue(String oxygenValue) {
        this.oxygenValue = oxygenValue;
    }

    public Long getReportId() {
        return this.reportId;
    }

    public void setReportId(Long reportId) {
        this.reportId = reportId;
    }

    // 返回副本，避免外部修改内部的 Date
    public Date getCreateTime() {
        return createTime != null ? new Date(createTime.getTime()) : null;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    @Override
    public String toString() {
        // createTime prints through Date.toString, which uses the default time zone, or as null
        // when unset.
        return "HealthBloodOxygenEvent{" +
                "id=" + id +
                ", oxygenValue='" + oxygenValue + '\'' +
                ", reportId=" + reportId +
                ", createTime=" + createTime +
                '}';
    }
}
