// Stand-in for PictureSelector 2.x (com.luck.picture.lib), which no registry serves: media types.
package com.luck.picture.lib.config;

public final class PictureMimeType {
    public static final String PNG = ".png";
    static final int TYPE_IMAGE = 1;

    private PictureMimeType() {
    }

    /** Pictures only. */
    public static int ofImage() {
        return TYPE_IMAGE;
    }

    /** The MIME filter of a media type given to openGallery. */
    public static String mimeFilter(int type) {
        return type == TYPE_IMAGE ? "image/*" : "*/*";
    }
}
