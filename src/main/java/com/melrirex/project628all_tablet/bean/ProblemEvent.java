/*
 * Holds a problem report that is filled in field by field through setters. The class has no
 * getters, so nothing in it reads a value back once it is set.
 */
package com.melrirex.project628all_tablet.bean;

/**
 * A problem report: its kind, the device type, the text and up to four base64 pictures.
 */
public class ProblemEvent {

    private int type;
    private String typeCode;
    private String content;
    /**
     * The four picture slots are independent of each other, and any slot that is never set stays
     * null.
     */
    private String image1;
    private String image2;
    private String image3;
    private String image4;

    public void setType(int type) {
        this.type = type;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImage1(String image1) {
        this.image1 = image1;
    }

    public void setImage2(String image2) {
        this.image2 = image2;
    }

    public void setImage3(String image3) {
        this.image3 = image3;
    }

    public void setImage4(String image4) {
        this.image4 = image4;
    }
}
