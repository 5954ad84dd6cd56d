package com.melrirex.project628all_tablet.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Splits spacing so all gaps in the grid are equal. Each item must take exactly one span, and
 * spanCount must be above zero.
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int spacingH;//水平间距
    private int spacingV;//垂直间距
    private boolean includeEdge;

    public DividerGridItemDecoration(int spanCount, int spacingH, int spacingV, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacingH = spacingH;
        this.spacingV = spacingV;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position
        int column = position % spanCount; // item column

        if (includeEdge) {
            // Example: spanCount 3 and spacingH 30 give left/right of 30/10, 20/20, 10/30.
            // Adjacent pairs add up to 30 (10+20, 20+10). Integer division can round off a pixel.
            outRect.left = spacingH - column * spacingH / spanCount; // spacing - column * ((1f / spanCount) * spacing)
            outRect.right = (column + 1) * spacingH / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

            if (position < spanCount) { // top edge
                outRect.top = spacingV;
            }
            outRect.bottom = spacingV; // item bottom
        } else {
            // With the same numbers: 0/20, 10/10, 20/0. This leaves no outer edge while inner gaps
            // stay 30.
            outRect.left = column * spacingH / spanCount; // column * ((1f / spanCount) * spacing)
            outRect.right = spacingH - (column + 1) * spacingH / spanCount; // spacing - (column + 1) * ((1f /spanCount) * spacing)
            if (position >= spanCount) { // item top, skipped on the first row
                outRect.top = spacingV;
            }
            outRect.bottom = 0; // no bottom edge
        }
    }
}
