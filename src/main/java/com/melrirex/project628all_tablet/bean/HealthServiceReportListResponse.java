package com.melrirex.project628all_tablet.bean;

/**
 * One entry of the health report list: the report id, its title and when it was sent.
 */
public class HealthServiceReportListResponse {

    private long infoId;
    private String pushTitle;
    private long createTime;

    public long getInfoId() {
        return infoId;
    }

    public String getPushTitle() {
        return pushTitle;
    }

    public long getCreateTime() {
        return createTime;
    }
}
