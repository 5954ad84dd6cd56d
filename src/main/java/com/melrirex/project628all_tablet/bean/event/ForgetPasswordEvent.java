package com.melrirex.project628all_tablet.bean.event;

/**
 * Resets the password of an account, proved by a code sent to its mobile or email.
 * registerType: "mobile" or "email".
 */
public class ForgetPasswordEvent {

    private String registerType;
    private String mobile;
    private String smsCode;
    private String email;
    private String mailCode;
    private String password;
    private String confirmPwd;

    public void setRegisterType(String registerType) {
        this.registerType = registerType;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMailCode(String mailCode) {
        this.mailCode = mailCode;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setConfirmPwd(String confirmPwd) {
        this.confirmPwd = confirmPwd;
    }
}
