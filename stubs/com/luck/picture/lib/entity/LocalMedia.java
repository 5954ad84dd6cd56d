// Stand-in for PictureSelector 2.x (com.luck.picture.lib), which no registry serves: one picked
// picture. Serializable so that the picker can return it in its result Intent.
package com.luck.picture.lib.entity;

import java.io.Serializable;

public class LocalMedia implements Serializable {

    private final String path;
    private String compressPath;
    private boolean compressed;

    public LocalMedia(String path) {
        this.path = path;
    }

    /** The picture as picked (a copy in the picker's cache folder). */
    public String getPath() {
        return path;
    }

    /** The cropped file; the stand-in never crops, so this stays null and isCut() false. */
    public String getCutPath() {
        return null;
    }

    public boolean isCut() {
        return false;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
        this.compressed = compressPath != null;
    }
}
