/*
 * Holds one pushed service record with snake_case fields: massage figures, body check readings,
 * the program name, command and remarks, user and device type ids, and report and update times.
 * Every field has a camelCase counterpart of the same type in HealthServiceReportResponse, which
 * adds names, advice, doctor and acupoint data. Because the names differ, moving data between the
 * two classes needs an explicit field-by-field copy. The class only stores values, and toString
 * lists all twenty-one fields in declaration order.
 */
package com.melrirex.project628all_tablet.bean;

public class ServicePushInfoResponse {

    /**
     * Fields are declared in no grouped order, and toString follows this same order, so keep the
     * two in step when adding a field.
     */
    private int massage_program_time;
    private int massage_time;
    private int check_waist;
    private String massage_program_name;
    private int check_fatigue;
    private String program_name;
    private int check_back;
    private int check_shoulder;
    private int check_pulse_rate;
    private int check_neck;
    private String program_remarks;
    /**
     * update_time and report_time are long; all other numeric fields are int.
     */
    private long update_time;
    /**
     * user_id, device_type_id and id default to 0 when never set, which can't be told apart from a
     * real 0.
     */
    private int user_id;
    private int check_blood_oxygen;
    private long report_time;
    private int device_type_id;
    private int massage_duration;
    private int id;
    private int massage_day;
    private int check_time;
    /**
     * program_command is an opaque string here; nothing parses or checks it.
     */
    private String program_command;

    public int getMassage_program_time() {
        return massage_program_time;
    }

    /**
     * Each setter overwrites its field directly; there are no side effects or derived fields to
     * update.
     */
    public void setMassage_program_time(int massage_program_time) {
        this.massage_program_time = massage_program_time;
    }

    public int getMassage_time() {
        return massage_time;
    }

    public void setMassage_time(int massage_time) {
        this.massage_time = massage_time;
    }

    public int getCheck_waist() {
        return check_waist;
    }

    public void setCheck_waist(int check_waist) {
        this.check_waist = check_waist;
    }

    public String getMassage_program_name() {
        return massage_program_name;
    }

    public void setMassage_program_name(String massage_program_name) {
        this.massage_program_name = massage_program_name;
    }

    public int getCheck_fatigue() {
        return check_fatigue;
    }

    public void setCheck_fatigue(int check_fatigue) {
        this.check_fatigue = check_fatigue;
    }

    /**
     * program_name and massage_program_name are separate fields, and nothing here keeps them
     * consistent.
     */
    public String getProgram_name() {
        return program_name;
    }

    public void setProgram_name(String program_name) {
        this.program_name = program_name;
    }

    public int getCheck_back() {
        return check_back;
    }

    public void setCheck_back(int check_back) {
        this.check_back = check_back;
    }

    public int getCheck_shoulder() {
        return check_shoulder;
    }

    public void setCheck_shoulder(int check_shoulder) {
        this.check_shoulder = check_shoulder;
    }

    public int getCheck_pulse_rate() {
        return check_pulse_rate;
    }

    public void setCheck_pulse_rate(int check_pulse_rate) {
        this.check_pulse_rate = check_pulse_rate;
    }

    public int getCheck_neck() {
        return check_neck;
    }

    public void setCheck_neck(int check_neck) {
        this.check_neck = check_neck;
    }

    public String getProgram_remarks() {
        return program_remarks;
    }

    public void setProgram_remarks(String program_remarks) {
        this.program_remarks = program_remarks;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getCheck_blood_oxygen() {
        return check_blood_oxygen;
    }

    public void setCheck_blood_oxygen(int check_blood_oxygen) {
        this.check_blood_oxygen = check_blood_oxygen;
    }

    public long getReport_time() {
        return report_time;
    }

    /**
     * Setters store values with no range check and no ordering check between report_time and
     * update_time.
     */
    public void setReport_time(long report_time) {
        this.report_time = report_time;
    }

    public int getDevice_type_id() {
        return device_type_id;
    }

    public void setDevice_type_id(int device_type_id) {
        this.device_type_id = device_type_id;
    }

    public int getMassage_duration() {
        return massage_duration;
    }

    public void setMassage_duration(int massage_duration) {
        this.massage_duration = massage_duration;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMassage_day() {
        return massage_day;
    }

    public void setMassage_day(int massage_day) {
        this.massage_day = massage_day;
    }

    public int getCheck_time() {
        return check_time;
    }

    public void setCheck_time(int check_time) {
        this.check_time = check_time;
    }

    /**
     * Returns the stored command exactly as set, or null if never set.
     */
    public String getProgram_command() {
        return program_command;
    }

    public void setProgram_command(String program_command) {
        this.program_command = program_command;
    }

    /**
     * Strings are wrapped in single quotes and print as 'null' when unset; numbers are printed
     * bare.
     */
    @Override
    public String toString() {
        return "ServicePushInfoResponse{" +
                "massage_program_time=" + massage_program_time +
                ", massage_time=" + massage_time +
                ", check_waist=" + check_waist +
                ", massage_program_name='" + massage_program_name + '\'' +
                ", check_fatigue=" + check_fatigue +
                ", program_name='" + program_name + '\'' +
                ", check_back=" + check_back +
                ", check_shoulder=" + check_shoulder +
                ", check_pulse_rate=" + check_pulse_rate +
                ", check_neck=" + check_neck +
                ", program_remarks='" + program_remarks + '\'' +
                ", update_time=" + update_time +
                ", user_id=" + user_id +
                ", check_blood_oxygen=" + check_blood_oxygen +
                ", report_time=" + report_time +
                ", device_type_id=" + device_type_id +
                ", massage_duration=" + massage_duration +
                ", id=" + id +
                ", massage_day=" + massage_day +
                ", check_time=" + check_time +
                ", program_command='" + program_command + '\'' +
                '}';
    }
}
