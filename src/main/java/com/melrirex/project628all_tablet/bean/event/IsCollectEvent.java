/*
 * Holds the id, device type code and program type of a program whose collection status is asked,
 * each with a plain getter and setter.
 */
package com.melrirex.project628all_tablet.bean.event;

/**
 * Asks whether a program, by id, is collected.
 */
public class IsCollectEvent {

    private int programId;
    private String typeCode;
    /**
     * type is text here, while DeleteProgramEvent keeps its type as an int.
     */
    private String type;

    public int getProgramId() {
        return programId;
    }

    public void setProgramId(int programId) {
        this.programId = programId;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
