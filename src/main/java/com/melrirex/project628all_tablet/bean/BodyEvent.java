package com.melrirex.project628all_tablet.bean;

/**
 * Body photo upload (commitBodyPic): the front and side pictures as base64 text.
 */
public class BodyEvent {

    private String frontImage;
    private String sideImage;

    public void setFrontImage(String frontImage) {
        this.frontImage = frontImage;
    }

    public void setSideImage(String sideImage) {
        this.sideImage = sideImage;
    }
}
