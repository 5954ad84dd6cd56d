package com.melrirex.project628all_tablet.bean;

/**
 * The device type the server finds for a serial number: id, name, type code (e.g. "628X") and picture.
 */
public class DeviceType {

    private int id;
    private String name;
    private String code;
    private String imgUrl;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    @Override
    public String toString() {
        return "DeviceType{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", code='" + code + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                '}';
    }
}
