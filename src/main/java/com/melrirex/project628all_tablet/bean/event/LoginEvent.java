/*
 * Holds one login attempt; only loginType can be read back, and which of the other fields matter
 * depends on it.
 */
package com.melrirex.project628all_tablet.bean.event;

/**
 * Login request. loginType: 1/2 mobile, 3 email, 4 third party, 5 face (userName then holds the picture).
 */
public class LoginEvent {

    private int loginType;
    private String userName;
    private String password;
    /**
     * Unset fields stay null; nothing here checks that the fields that are filled match loginType.
     */
    private String thirdId;

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setThirdId(String thirdId) {
        this.thirdId = thirdId;
    }
}
