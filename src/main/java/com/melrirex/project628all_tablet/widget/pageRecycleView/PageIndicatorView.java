/*
 * Row of round dots, one per page, centered in the layout. initIndicator rebuilds the dots for a
 * page count and selects page 0. setSelectedPage recolors every dot so that only the given index
 * gets the highlight color.
 */
package com.melrirex.project628all_tablet.widget.pageRecycleView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 分页圆点，当前页高亮
 */
public class PageIndicatorView extends LinearLayout {

    public PageIndicatorView(Context context) {
        this(context, null);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void initIndicator(int count) {
        removeAllViews();
        // Each dot is 8 dp square with half a dot of margin on each side; at density 2 that is 16
        // px with 8 px margins.
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            addView(dot, params);
        }
        setSelectedPage(0);
    }

    /**
     * A page outside 0..count-1 leaves every dot unhighlighted.
     */
    public void setSelectedPage(int page) {
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == page ? Color.parseColor("#4FC3F7") : Color.parseColor("#55FFFFFF"));
            getChildAt(i).setBackground(dot);
        }
    }
}
