package com.melrirex.project628all_tablet.bean.event;

/**
 * Account and password to check before a protected setting is changed.
 */
public class CheckAccountEvent {

    private String mobile;
    private String password;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
