package com.melrirex.project628all_tablet.bean;

/**
 * Address of the uploaded avatar.
 */
public class UserAvatar {

    private String fileUrl;

    public String getFileUrl() {
        return fileUrl;
    }
}
