/*
 * Holds the token string from the face service's reply; it cannot change once built.
 */
package com.melrirex.project628all_tablet.baiduface.model;

public class AccessToken {
    private final String accessToken;

    public AccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
