/*
 * Static helper that smooth-scrolls a RecyclerView horizontally by the gap between a child's
 * center and the list's center, doing nothing when the gap is zero.
 */
package com.melrirex.project628all_tablet.widget.viewPagerLayoutManager;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ScrollHelper {

    /**
     * 平滑滚动，使目标条目居中
     */
    public static void smoothScrollToTargetView(RecyclerView recyclerView, View targetView) {
        int dx = (targetView.getLeft() + targetView.getRight()) / 2 - recyclerView.getWidth() / 2;
        if (dx != 0) {
            recyclerView.smoothScrollBy(dx, 0);
        }
    }
}
