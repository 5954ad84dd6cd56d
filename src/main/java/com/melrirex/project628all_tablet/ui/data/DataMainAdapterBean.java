/*
 * Holds an immutable pair of a title string and a drawable resource id, both fixed at construction
 * and read back through getters.
 */
package com.melrirex.project628all_tablet.ui.data;

import androidx.annotation.DrawableRes;

public class DataMainAdapterBean {
    private final String title;
    private final int imgId;

    public DataMainAdapterBean(String title, @DrawableRes int imgId) {
        this.title = title;
        this.imgId = imgId;
    }

    public String getTitle() {
        return title;
    }

    public int getImgId() {
        return imgId;
    }
}
