package com.melrirex.project628all_tablet.bean;

import java.io.Serializable;

/**
 * Reply to login, registration and third-party binding: the user and the session token.
 */
public class User implements Serializable {

    private UserBean user;
    private String token;

    public UserBean getUser() {
        return user;
    }

    public String getToken() {
        return token;
    }
}
