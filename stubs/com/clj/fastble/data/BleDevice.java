// Stand-in for FastBle's BleDevice as patched for this app (not served by any registry): a scan result
// (BluetoothDevice, advertised name) joined with the server's device record (id, name, sn, ...).
package com.clj.fastble.data;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds a scan result's BluetoothDevice and advertised name next to the server record fields and
 * writes all of them to a Parcel in one fixed order, which the Parcel constructor reads back in
 * that same order; the MAC and key come from the BluetoothDevice, so an entry built with no device
 * has a null MAC and an empty key.
 */
public class BleDevice implements Parcelable {

    private BluetoothDevice mDevice;
    private String mDeviceName;

    // Server/UI fields.
    private int id;
    private String name;
    private String sn;
    private String type_code;
    private String android_uuid;
    private String image_src;
    private String read_uuid;
    private String peripheral_uuid;
    private String writer_uuid;
    private String status;
    private boolean selected;
    private boolean showDelete;
    private boolean connected;

    public BleDevice() {
    }

    /** A scan result: the device and the name it advertises. */
    public BleDevice(BluetoothDevice device, String deviceName) {
        mDevice = device;
        mDeviceName = deviceName;
    }

    protected BleDevice(Parcel in) {
        mDevice = in.readParcelable(BluetoothDevice.class.getClassLoader());
        mDeviceName = in.readString();
        id = in.readInt();
        name = in.readString();
        sn = in.readString();
        type_code = in.readString();
        android_uuid = in.readString();
        image_src = in.readString();
        read_uuid = in.readString();
        peripheral_uuid = in.readString();
        writer_uuid = in.readString();
        status = in.readString();
        selected = in.readInt() != 0;
        showDelete = in.readInt() != 0;
        connected = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mDevice, flags);
        dest.writeString(mDeviceName);
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(sn);
        dest.writeString(type_code);
        dest.writeString(android_uuid);
        dest.writeString(image_src);
        dest.writeString(read_uuid);
        dest.writeString(peripheral_uuid);
        dest.writeString(writer_uuid);
        dest.writeString(status);
        dest.writeInt(selected ? 1 : 0);
        dest.writeInt(showDelete ? 1 : 0);
        dest.writeInt(connected ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BleDevice> CREATOR = new Creator<BleDevice>() {
        @Override
        public BleDevice createFromParcel(Parcel in) {
            return new BleDevice(in);
        }

        @Override
        public BleDevice[] newArray(int size) {
            return new BleDevice[size];
        }
    };

    public BluetoothDevice getDevice() {
        return mDevice;
    }

    /** The name the device advertises (null for a server-list entry). */
    public String getDeviceName() {
        return mDeviceName;
    }

    public String getMac() {
        return mDevice == null ? null : mDevice.getAddress();
    }

    /** The MAC address; the app stores it and passes it to connect/isConnected/disconnect. */
    public String getAddress() {
        return getMac();
    }

    public String getKey() {
        return mDevice == null ? "" : mDeviceName + mDevice.getAddress();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getType_code() {
        return type_code;
    }

    public void setType_code(String type_code) {
        this.type_code = type_code;
    }

    public String getAndroid_uuid() {
        return android_uuid;
    }

    public void setAndroid_uuid(String android_uuid) {
        this.android_uuid = android_uuid;
    }

    public String getImage_src() {
        return image_src;
    }

    public void setImage_src(String image_src) {
        this.image_src = image_src;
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

    public String getWriter_uuid() {
        return writer_uuid;
    }

    public void setWriter_uuid(String writer_uuid) {
        this.writer_uuid = writer_uuid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isShowDelete() {
        return showDelete;
    }

    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
    }

    /** A UI flag kept by the app; BleManager.isConnected tells the real link state. */
    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    @Override
    public String toString() {
        return "BleDevice{id=" + id + ", name='" + name + "', sn='" + sn + "', deviceName='" + mDeviceName
                + "', mac='" + getMac() + "', android_uuid='" + android_uuid + "', status='" + status + "'}";
    }
}
