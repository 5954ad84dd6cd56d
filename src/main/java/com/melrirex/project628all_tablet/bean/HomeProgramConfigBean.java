/*
 * Holds one device-version string that starts empty, so the getter returns non-null unless null is
 * later set.
 */
package com.melrirex.project628all_tablet.bean;

public class HomeProgramConfigBean {
    String lastDvciceVersion = "";

    public String getLastDvciceVersion() {
        return lastDvciceVersion;
    }

    public void setLastDvciceVersion(String lastDvciceVersion) {
        this.lastDvciceVersion = lastDvciceVersion;
    }

}
