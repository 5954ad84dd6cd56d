/*
 * Bundles a device type code, an app id, a HealthCheckReportEvent and a PainCheckReportEvent for
 * one submission; only the type code gets a default.
 */
package com.melrirex.project628all_tablet.bean.event;

import android.text.TextUtils;

public class HealthAndPainEvent {

    /**
     * typeCode : 设备编码，为空时默认 628x
     * appId : 应用id
     * healthReport : 健康报告
     * painReport : 疼痛报告
     */

    private String typeCode;
    private String appId;
    private HealthCheckReportEvent healthReport;
    private PainCheckReportEvent painReport;

    public String getTypeCode() {
        // TextUtils.isEmpty is true for both null and "", so either is replaced by "628x" and
        // written back to the field; later calls and toString then see "628x".
        typeCode=TextUtils.isEmpty(typeCode)? "628x":typeCode;
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public HealthCheckReportEvent getHealthReport() {
        return healthReport;
    }

    public void setHealthReport(HealthCheckReportEvent healthReport) {
        this.healthReport = healthReport;
    }

    public PainCheckReportEvent getPainReport() {
        return painReport;
    }

    public void setPainReport(PainCheckReportEvent painReport) {
        this.painReport = painReport;
    }

    @Override
    public String toString() {
        // Reads the field directly, so before getTypeCode is first called, a missing type code
        // prints as null rather than 628x.
        return "HealthAndPainEvent{" +
                "typeCode='" + typeCode + '\'' +
                ", appId='" + appId + '\'' +
                ", healthReport=" + healthReport +
                ", painReport=" + painReport +
                '}';
    }
}
