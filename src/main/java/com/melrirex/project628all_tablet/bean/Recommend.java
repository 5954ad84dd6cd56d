/*
 * Read-only view of a recommended program: every field has a getter and none has a setter, so
 * fields keep their defaults (0 or null) unless filled from outside, such as by a JSON parser.
 */
package com.melrirex.project628all_tablet.bean;

/**
 * The program the server recommends after an evaluation. type: 1 preset, 2 combined, 3 meridian.
 */
public class Recommend {

    private int id;
    private String name;
    private String status;
    private String remarks;
    private String command;
    private int bluetooth;
    private int intensity;
    private int type;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getCommand() {
        return command;
    }

    public int getBluetooth() {
        return bluetooth;
    }

    public int getIntensity() {
        return intensity;
    }

    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        // Lists all eight fields and quotes the string ones, so an unset name prints as
        // name='null' while an unset bluetooth prints as bluetooth=0.
        return "Recommend{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", status='" + status + '\'' +
                ", remarks='" + remarks + '\'' +
                ", command='" + command + '\'' +
                ", bluetooth=" + bluetooth +
                ", intensity=" + intensity +
                ", type=" + type +
                '}';
    }
}
