/*
 * Collects a registration request through setters only. The mobile and email fields, each with its
 * own code, sit side by side, and registerType is kept as text, as in ForgetPasswordEvent.
 */
package com.melrirex.project628all_tablet.bean.event;

/**
 * Registration request, proved by a code sent to the mobile or email.
 */
public class RegisterEvent {

    private String registerType;
    private String mobile;
    private String smsCode;
    private String email;
    private String mailCode;
    private String password;
    /**
     * password and confirmPwd are kept separately; nothing here compares them, so a mismatch is
     * carried exactly as given.
     */
    private String confirmPwd;
    /**
     * nickname and avatar are optional here: if their setters are never called, they stay null.
     */
    private String nickname;
    private String avatar;
    private String platform;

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

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
