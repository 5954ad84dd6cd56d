/*
 * Describes one pain check report: serial number, report number, app id, questionnaire type,
 * remark, and the overall pain and fatigue results. It also holds two PainCheckDetailEvent lists,
 * one with pain by body part and one with fatigue by body part. typeCode and platform are filled
 * with defaults on first read when empty, and those defaults are stored in the fields. Every other
 * getter returns its field as set, null included.
 */
package com.melrirex.project628all_tablet.bean.event;

import android.text.TextUtils;

import java.util.List;

public class PainCheckReportEvent {

    /**
     * serialNo : 硬件序列号
     * reportNo : 报告编号
     * appId : 应用id
     * type : 问卷量表类型
     * remark : 备注
     * painResult : 疼痛值结果
     * fatigueResult : 疲劳值结果
     * typeCode : 设备名称通称，为空时默认 628x
     * platform : 平台名称，为空时默认 healthPlatform
     * painList : 疼痛部位列表
     * fatigueList : 疲劳部位列表
     */

    private String serialNo;
    private String reportNo;
    private String appId;
    private Integer type;
    private String remark;
    private Integer painResult;
    private Integer fatigueResult;
    private String typeCode;
    private String platform;
    /**
     * Both lists hold the same element type; the setters store the given list object, so changes
     * made to that list after setting are seen here too.
     */
    private List<PainCheckDetailEvent> painList;
    private List<PainCheckDetailEvent> fatigueList;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public Integer getPainResult() {
        return painResult;
    }

    public void setPainResult(Integer painResult) {
        this.painResult = painResult;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public List<PainCheckDetailEvent> getPainList() {
        return painList;
    }

    public void setPainList(List<PainCheckDetailEvent> painList) {
        this.painList = painList;
    }

    public List<PainCheckDetailEvent> getFatigueList() {
        return fatigueList;
    }

    public void setFatigueList(List<PainCheckDetailEvent> fatigueList) {
        this.fatigueList = fatigueList;
    }

    public Integer getFatigueResult() {
        return fatigueResult;
    }

    public void setFatigueResult(Integer fatigueResult) {
        this.fatigueResult = fatigueResult;
    }

    public String getTypeCode() {
        // As in HealthAndPainEvent, null or "" becomes "628x" and is written back, so getTypeCode
        // never returns an empty value.
        if(TextUtils.isEmpty(typeCode)){
            typeCode = "628x";
        }
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public String getPlatform() {
        // Same lazy default: null or "" becomes "healthPlatform" and stays in the field after this
        // call.
        if(TextUtils.isEmpty(platform)){
            platform = "healthPlatform";
        }
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getReportNo() {
        return reportNo;
    }

    public void setReportNo(String reportNo) {
        this.reportNo = reportNo;
    }

    @Override
    public String toString() {
        // Prints fields directly, so typeCode and platform show null until their getters run. Each
        // list prints through its own toString, which prints each PainCheckDetailEvent.
        return "PainCheckReportEvent{" +
                "serialNo='" + serialNo + '\'' +
                ", reportNo='" + reportNo + '\'' +
                ", appId='" + appId + '\'' +
                ", type=" + type +
                ", remark='" + remark + '\'' +
                ", painResult=" + painResult +
                ", fatigueResult=" + fatigueResult +
                ", typeCode='" + typeCode + '\'' +
                ", platform='" + platform + '\'' +
                ", painList=" + painList +
                ", fatigueList=" + fatigueList +
                '}';
    }
}
