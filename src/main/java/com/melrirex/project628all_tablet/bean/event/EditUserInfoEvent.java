/*
 * Holds the profile fields being edited, each with a getter and setter. height and weight are
 * doubles and tolerance is an int, so when unset they read as 0 rather than null.
 */
package com.melrirex.project628all_tablet.bean.event;

import android.text.TextUtils;

/**
 * Profile changes to save. sex is set as text ("0"/"1") and read back as a number.
 */
public class EditUserInfoEvent {

    private String headerPic;
    private String nickName;
    private String sex;
    private String birthday;
    private double height;
    private double weight;
    private int tolerance;

    public String getHeaderPic() {
        return headerPic;
    }

    public void setHeaderPic(String headerPic) {
        this.headerPic = headerPic;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getSex() {
        // Null or empty text yields 0, so an unset sex reads the same as "0". Any other text goes
        // to Integer.parseInt, which throws NumberFormatException for input such as "male" or "
        // 1".
        return TextUtils.isEmpty(sex) ? 0 : Integer.parseInt(sex);
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public int getTolerance() {
        return tolerance;
    }

    public void setTolerance(int tolerance) {
        this.tolerance = tolerance;
    }

    @Override
    public String toString() {
        // Prints sex as the stored text in quotes, not the parsed number, so an unset sex shows as
        // 'null' here while getSex returns 0.
        return "EditUserInfoEvent{" +
                "headerPic='" + headerPic + '\'' +
                ", nickName='" + nickName + '\'' +
                ", sex='" + sex + '\'' +
                ", birthday='" + birthday + '\'' +
                ", height=" + height +
                ", weight=" + weight +
                ", tolerance=" + tolerance +
                '}';
    }
}
