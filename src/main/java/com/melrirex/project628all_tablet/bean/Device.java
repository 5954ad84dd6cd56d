/*
 * Describes one device record as a Serializable set of mostly string fields, filled through
 * setters or, for the name only, from an Android BluetoothDevice. Nothing here links the uuid
 * fields to each other or checks them, and toString prints every field for logging.
 */
package com.melrirex.project628all_tablet.bean;

import android.bluetooth.BluetoothDevice;

import java.io.Serializable;

@SuppressWarnings("all")
public class Device implements Serializable {
    private String read_uuid;
    private String peripheral_uuid;
    private String name;
    /**
     * The only numeric field; 0 is also its value when never set, so an unset record can't be told
     * apart from id 0.
     */
    private int id;
    private String sn;
    private String writer_uuid;
    private String image_src;
    private String type_code;
    private String status;
    private String android_uuid;

    /**
     * Leaves every string null and id at 0 until setters run.
     */
    public Device() {
    }

    /**
     * Copies only the Bluetooth name; the uuids, sn, id and the rest stay at their defaults, so
     * callers must set them separately before use.
     */
    public Device(BluetoothDevice device) {
        name = device.getName();
    }

    public String getRead_uuid() {
        return read_uuid;
    }

    public void setRead_uuid(String read_uuid) {
        this.read_uuid = read_uuid;
    }

    public String getPeripheral_uuid() {
        return peripheral_uuid;
    }

    public void setPeripheral_uuid(String peripheral_uuid) {
        this.peripheral_uuid = peripheral_uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getWriter_uuid() {
        return writer_uuid;
    }

    public void setWriter_uuid(String writer_uuid) {
        this.writer_uuid = writer_uuid;
    }

    public String getImage_src() {
        return image_src;
    }

    public void setImage_src(String image_src) {
        this.image_src = image_src;
    }

    public String getType_code() {
        return type_code;
    }

    public void setType_code(String type_code) {
        this.type_code = type_code;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAndroid_uuid() {
        return android_uuid;
    }

    public void setAndroid_uuid(String android_uuid) {
        this.android_uuid = android_uuid;
    }

    /**
     * Strings are wrapped in single quotes and a null field prints as 'null', while id is printed
     * bare.
     */
    @Override
    public String toString() {
        return "Device{" +
                "read_uuid='" + read_uuid + '\'' +
                ", peripheral_uuid='" + peripheral_uuid + '\'' +
                ", name='" + name + '\'' +
                ", id=" + id +
                ", sn='" + sn + '\'' +
                ", writer_uuid='" + writer_uuid + '\'' +
                ", image_src='" + image_src + '\'' +
                ", type_code='" + type_code + '\'' +
                ", status='" + status + '\'' +
                ", android_uuid='" + android_uuid + '\'' +
                '}';
    }
}
