/*
 * Holds one health service report: who it is for and which device type, massage figures, body
 * check readings, advice texts, the massage program used, a doctor profile and a list of acupoint
 * entries. It is plain storage with paired getters and setters and has no toString, equals or
 * validation. Its twenty-one core fields match, under camelCase names and with the same types, the
 * snake_case fields of ServicePushInfoResponse. The user and device names, advice texts, doctor
 * fields and acupoint list exist only here.
 */
package com.melrirex.project628all_tablet.bean;

import java.util.List;

public class HealthServiceReportResponse {

    /**
     * Numeric keys for the report, its user and the device type; all default to 0 when never set,
     * the same as a real value of 0.
     */
    private int id;
    private int userId;
    private String userName;
    private int deviceTypeId;
    private String deviceName;
    /**
     * Massage figures are plain ints with no range check, so negative or very large values are
     * stored as given.
     */
    private int massageTime;
    private int massageDay;
    private int massageDuration;
    private String massageProgramName;
    private int massageProgramTime;
    /**
     * Body check readings are ints with no separate flag for a missing reading, so an unset one
     * reads as 0.
     */
    private int checkTime;
    private int checkBloodOxygen;
    private int checkPulseRate;
    private int checkFatigue;
    private int checkNeck;
    private int checkShoulder;
    private int checkBack;
    private int checkWaist;
    /**
     * The three advice texts and the program and doctor strings stay null until set, so code that
     * renders them must expect null.
     */
    private String healthyDiet;
    private String healthySport;
    private String healthyMaintenance;
    private String programName;
    /**
     * programCommand is kept as an opaque string; nothing here parses or checks it.
     */
    private String programCommand;
    private String programRemarks;
    private String doctorPhoto;
    private String doctorName;
    private String doctorPost;
    private String doctorHospital;
    private String doctorIntroduce;
    /**
     * The two timestamps are long, unlike the int time fields above, so they can hold values past
     * 2147483647.
     */
    private long reportTime;
    private long updateTime;
    private List<AcupointListBean> acupointList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getDeviceTypeId() {
        return deviceTypeId;
    }

    public void setDeviceTypeId(int deviceTypeId) {
        this.deviceTypeId = deviceTypeId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getMassageTime() {
        return massageTime;
    }

    public void setMassageTime(int massageTime) {
        this.massageTime = massageTime;
    }

    public int getMassageDay() {
        return massageDay;
    }

    public void setMassageDay(int massageDay) {
        this.massageDay = massageDay;
    }

    public int getMassageDuration() {
        return massageDuration;
    }

    public void setMassageDuration(int massageDuration) {
        this.massageDuration = massageDuration;
    }

    public String getMassageProgramName() {
        return massageProgramName;
    }

    public void setMassageProgramName(String massageProgramName) {
        this.massageProgramName = massageProgramName;
    }

    public int getMassageProgramTime() {
        return massageProgramTime;
    }

    public void setMassageProgramTime(int massageProgramTime) {
        this.massageProgramTime = massageProgramTime;
    }

    public int getCheckTime() {
        return checkTime;
    }

    public void setCheckTime(int checkTime) {
        this.checkTime = checkTime;
    }

    public int getCheckBloodOxygen() {
        return checkBloodOxygen;
    }

    public void setCheckBloodOxygen(int checkBloodOxygen) {
        this.checkBloodOxygen = checkBloodOxygen;
    }

    public int getCheckPulseRate() {
        return checkPulseRate;
    }

    public void setCheckPulseRate(int checkPulseRate) {
        this.checkPulseRate = checkPulseRate;
    }

    public int getCheckFatigue() {
        return checkFatigue;
    }

    public void setCheckFatigue(int checkFatigue) {
        this.checkFatigue = checkFatigue;
    }

    public int getCheckNeck() {
        return checkNeck;
    }

    public void setCheckNeck(int checkNeck) {
        this.checkNeck = checkNeck;
    }

    public int getCheckShoulder() {
        return checkShoulder;
    }

    public void setCheckShoulder(int checkShoulder) {
        this.checkShoulder = checkShoulder;
    }

    public int getCheckBack() {
        return checkBack;
    }

    public void setCheckBack(int checkBack) {
        this.checkBack = checkBack;
    }

    public int getCheckWaist() {
        return checkWaist;
    }

    public void setCheckWaist(int checkWaist) {
        this.checkWaist = checkWaist;
    }

    /**
     * The three healthy* accessor pairs appear in a different order from their fields; the order
     * has no effect on behaviour.
     */
    public String getHealthyMaintenance() {
        return healthyMaintenance;
    }

    public void setHealthyMaintenance(String healthyMaintenance) {
        this.healthyMaintenance = healthyMaintenance;
    }

    public String getHealthyDiet() {
        return healthyDiet;
    }

    public void setHealthyDiet(String healthyDiet) {
        this.healthyDiet = healthyDiet;
    }

    public String getHealthySport() {
        return healthySport;
    }

    public void setHealthySport(String healthySport) {
        this.healthySport = healthySport;
    }

    public String getProgramName() {
        return programName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public String getProgramCommand() {
        return programCommand;
    }

    public void setProgramCommand(String programCommand) {
        this.programCommand = programCommand;
    }

    public String getProgramRemarks() {
        return programRemarks;
    }

    public void setProgramRemarks(String programRemarks) {
        this.programRemarks = programRemarks;
    }

    public String getDoctorPhoto() {
        return doctorPhoto;
    }

    public void setDoctorPhoto(String doctorPhoto) {
        this.doctorPhoto = doctorPhoto;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getDoctorPost() {
        return doctorPost;
    }

    public void setDoctorPost(String doctorPost) {
        this.doctorPost = doctorPost;
    }

    public String getDoctorHospital() {
        return doctorHospital;
    }

    public void setDoctorHospital(String doctorHospital) {
        this.doctorHospital = doctorHospital;
    }

    public String getDoctorIntroduce() {
        return doctorIntroduce;
    }

    public void setDoctorIntroduce(String doctorIntroduce) {
        this.doctorIntroduce = doctorIntroduce;
    }

    public long getReportTime() {
        return reportTime;
    }

    /**
     * Setters copy the value with no check, so the report and update times may be in any order
     * relative to each other.
     */
    public void setReportTime(long reportTime) {
        this.reportTime = reportTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Returns the stored list reference itself, so changes made through it show in this report; it
     * is null if never set.
     */
    public List<AcupointListBean> getAcupointList() {
        return acupointList;
    }

    public void setAcupointList(List<AcupointListBean> acupointList) {
        this.acupointList = acupointList;
    }

    /**
     * Static nested class, so entries can be created without an outer report instance; each holds
     * one acupoint's URL and text.
     */
    public static class AcupointListBean {

        /**
         * Typed as Object so any id value can be held; callers must check its runtime type before
         * casting.
         */
        private Object id;
        private String acupointUrl;
        private String acupointContent;

        public Object getId() {
            return id;
        }

        public void setId(Object id) {
            this.id = id;
        }

        public String getAcupointUrl() {
            return acupointUrl;
        }

        public void setAcupointUrl(String acupointUrl) {
            this.acupointUrl = acupointUrl;
        }

        public String getAcupointContent() {
            return acupointContent;
        }

        public void setAcupointContent(String acupointContent) {
            this.acupointContent = acupointContent;
        }
    }
}
