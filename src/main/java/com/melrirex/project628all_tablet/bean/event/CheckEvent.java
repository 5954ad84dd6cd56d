package com.melrirex.project628all_tablet.bean.event;

/**
 * A verification code to check for a mobile number or email.
 */
public class CheckEvent {

    private String mobile;
    private String code;
    private int codeType;
    private String type;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCodeType(int codeType) {
        this.codeType = codeType;
    }

    public void setType(String type) {
        this.type = type;
    }
}
