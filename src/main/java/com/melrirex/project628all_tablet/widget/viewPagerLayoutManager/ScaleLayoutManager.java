/*
 * Scales each item down by its distance from the center, using the child width plus itemSpace as
 * the distance for the full drop.
 */
package com.melrirex.project628all_tablet.widget.viewPagerLayoutManager;

import android.content.Context;
import android.view.View;

/**
 * 缩放式：中心条目原大，两侧按距离缩小到 minScale
 */
public class ScaleLayoutManager extends ViewPagerLayoutManager {

    private final int itemSpace;
    private float minScale = 0.8f;

    public ScaleLayoutManager(Context context, int itemSpace) {
        super(context);
        this.itemSpace = itemSpace;
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }

    @Override
    protected void onChildOffset(View child, float distanceToCenter) {
        float width = Math.max(1, child.getWidth() + itemSpace);
        // With minScale 0.8 and a 200 px step, an item 100 px off center gets 1 − 0.2 × 100 / 200
        // = 0.9, and one 200 px or more away gets 0.8.
        float scale = Math.max(minScale, 1f - (1f - minScale) * distanceToCenter / width);
        child.setScaleX(scale);
        child.setScaleY(scale);
    }
}
