/*
 * Holds one named value of a check item; basic and value can be read back, while name and platform
 * can only be set.
 */
package com.melrirex.project628all_tablet.bean.event;

/**
 * One value of a check item. basic tells the value: 98 oxygen, 249 pulse, 259 fatigue.
 */
public class HealthCheckItemDetailEvent {

    private String name;
    /**
     * basic is an Integer, so getBasic returns null when unset, and unboxing that into an int
     * throws NullPointerException.
     */
    private Integer basic;
    private String value;
    private String platform;

    public void setName(String name) {
        this.name = name;
    }

    public Integer getBasic() {
        return basic;
    }

    public void setBasic(Integer basic) {
        this.basic = basic;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
