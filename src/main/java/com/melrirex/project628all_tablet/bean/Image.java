package com.melrirex.project628all_tablet.bean;

/**
 * A picture: its resource id and its address.
 */
public class Image {

    private int imageId;
    private String imageUrl;

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
