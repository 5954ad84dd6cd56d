package com.melrirex.project628all_tablet.bean;

import java.io.Serializable;

/**
 * The app update the server offers: isupgrade 1 = a newer version exists, isforce 1 = it must be
 * installed; the version, the APK address and the notes.
 */
public class UpdateInfo implements Serializable {

    private int isupgrade;
    private int isforce;
    private String appversion;
    private String url;
    private String notice;

    public int getIsupgrade() {
        return isupgrade;
    }

    public int getIsforce() {
        return isforce;
    }

    public String getAppversion() {
        return appversion;
    }

    public String getUrl() {
        return url;
    }

    public String getNotice() {
        return notice;
    }

    @Override
    public String toString() {
        return "UpdateInfo{" +
                "isupgrade=" + isupgrade +
                ", isforce=" + isforce +
                ", appversion='" + appversion + '\'' +
                ", url='" + url + '\'' +
                ", notice='" + notice + '\'' +
                '}';
    }
}
