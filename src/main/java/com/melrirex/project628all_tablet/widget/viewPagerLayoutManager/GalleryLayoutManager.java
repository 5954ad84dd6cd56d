/*
 * Fades each item by its distance from the center: fully opaque at the middle, down to 0.5 once
 * the distance reaches half the layout width.
 */
package com.melrirex.project628all_tablet.widget.viewPagerLayoutManager;

import android.content.Context;
import android.view.View;

/**
 * 画廊式：离中心越远越透明
 */
public class GalleryLayoutManager extends ViewPagerLayoutManager {

    public GalleryLayoutManager(Context context) {
        super(context);
    }

    @Override
    protected void onChildOffset(View child, float distanceToCenter) {
        child.setAlpha(Math.max(0.5f, 1f - distanceToCenter / Math.max(1, getWidth())));
    }
}
