// Stand-in for the Baidu face SDK (com.baidu.aip.ImageFrame), which no registry serves: one camera
// frame of the stand-in camera (CameraImageSource), with the picture in view and where it lies.
package com.baidu.aip;

import android.graphics.Bitmap;
import android.graphics.Rect;

public class ImageFrame {

    private final int width;
    private final int height;
    private final Bitmap picture;
    private final Rect pictureRect;
    private final int pictureId;

    public ImageFrame(int width, int height, Bitmap picture, Rect pictureRect, int pictureId) {
        this.width = width;
        this.height = height;
        this.picture = picture;
        this.pictureRect = pictureRect;
        this.pictureId = pictureId;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** The picture in front of the camera, or null when there is none. */
    public Bitmap getPicture() {
        return picture;
    }

    /** Where the picture lies in the frame (frame pixels); null when there is none. */
    public Rect getPictureRect() {
        return pictureRect;
    }

    /** Changes whenever another picture comes into view. */
    public int getPictureId() {
        return pictureId;
    }
}
