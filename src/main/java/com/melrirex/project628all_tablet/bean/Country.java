package com.melrirex.project628all_tablet.bean;

import java.io.Serializable;

/**
 * A country the app serves: name, dialling area code, short code and the SMS/mail template codes
 * used when asking for a verification code. selected is a list-only flag.
 */
public class Country implements Serializable {

    private int id;
    private String name;
    private String areaCode;
    private String code;
    private String smsTemplateCode;
    private String mailTemplateCode;
    private boolean selected;

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getSmsTemplateCode() {
        return smsTemplateCode;
    }

    public String getMailTemplateCode() {
        return mailTemplateCode;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
