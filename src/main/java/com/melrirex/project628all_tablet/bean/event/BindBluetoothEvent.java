/*
 * Carries four UUID strings, labelled read, writer, peripheral and android, with plain accessors
 * and no checks, so any of them may be null or empty.
 */
package com.melrirex.project628all_tablet.bean.event;

public class BindBluetoothEvent {

    private String readUuid;
    private String writerUuid;
    private String peripheralUuid;
    private String androidUuid;

    public String getReadUuid() {
        return readUuid;
    }

    public void setReadUuid(String readUuid) {
        this.readUuid = readUuid;
    }

    public String getWriterUuid() {
        return writerUuid;
    }

    public void setWriterUuid(String writerUuid) {
        this.writerUuid = writerUuid;
    }

    public String getPeripheralUuid() {
        return peripheralUuid;
    }

    public void setPeripheralUuid(String peripheralUuid) {
        this.peripheralUuid = peripheralUuid;
    }

    public String getAndroidUuid() {
        return androidUuid;
    }

    public void setAndroidUuid(String androidUuid) {
        this.androidUuid = androidUuid;
    }

    @Override
    public String toString() {
        // All four values print inside quotes; a null one prints as 'null'.
        return "BindBluetoothEvent{" +
                "readUuid='" + readUuid + '\'' +
                ", writerUuid='" + writerUuid + '\'' +
                ", peripheralUuid='" + peripheralUuid + '\'' +
                ", androidUuid='" + androidUuid + '\'' +
                '}';
    }
}
