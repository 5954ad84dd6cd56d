/*
 * Carries a phone serial number, the current app version, the device MAC address, the system type
 * as an int, the system version and a language code, per the field notes. The accessors store and
 * return values unchanged, with no defaults or checks.
 */
package com.melrirex.project628all_tablet.bean.event;

public class UpdateEvent {

    /**
     * phoneid : 手机序列号
     * appversion : 当前软件版本
     * mac : 设备的mac地址
     * systype : 系统类型
     * sysversion : 当前系统版本号
     * languagecode : 语言代码
     */

    private String phoneid;
    private String appversion;
    private String mac;
    /**
     * systype is the only int field, so it defaults to 0 when unset, while the String fields
     * default to null.
     */
    private int systype;
    private String sysversion;
    private String languagecode;

    public String getPhoneid() {
        return phoneid;
    }

    public void setPhoneid(String phoneid) {
        this.phoneid = phoneid;
    }

    public String getAppversion() {
        return appversion;
    }

    public void setAppversion(String appversion) {
        this.appversion = appversion;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public int getSystype() {
        return systype;
    }

    public void setSystype(int systype) {
        this.systype = systype;
    }

    public String getSysversion() {
        return sysversion;
    }

    public void setSysversion(String sysversion) {
        this.sysversion = sysversion;
    }

    public String getLanguagecode() {
        return languagecode;
    }

    public void setLanguagecode(String languagecode) {
        this.languagecode = languagecode;
    }

    @Override
    public String toString() {
        // Strings print inside quotes and systype without them, for example systype=0 when it was
        // never set.
        return "UpdateEvent{" +
                "phoneid='" + phoneid + '\'' +
                ", appversion='" + appversion + '\'' +
                ", mac='" + mac + '\'' +
                ", systype=" + systype +
                ", sysversion='" + sysversion + '\'' +
                ", languagecode='" + languagecode + '\'' +
                '}';
    }
}
