package com.melrirex.project628all_tablet.bean.event;

/**
 * Face picture (base64) to register for face login.
 */
public class FaceEvent {

    private String image;

    public void setImage(String image) {
        this.image = image;
    }
}
