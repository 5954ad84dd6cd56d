/*
 * Holds a horizontally scrolling row whose items go into the inner LinearLayout with id
 * layout_ll_horizon. addItemView appends an item to both that container and mListView, and clear
 * empties both. Both methods need onFinishInflate to have run first.
 */
package com.melrirex.project628all_tablet.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.melrirex.project628all_tablet.R;

import java.util.ArrayList;
import java.util.List;

public class LayoutHorizontalScroll extends HorizontalScrollView {
    private LinearLayout mLl;

    private List<LinearLayout> mListView = new ArrayList<>();
    public LayoutHorizontalScroll(Context context) {
        super(context);
        mListView.clear();
    }

    public LayoutHorizontalScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
        mListView.clear();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The container is looked up once after inflation; before this point mLl is null.
        mLl = findViewById(R.id.layout_ll_horizon);
    }

    /**
     * The container and the list are emptied together so they stay in step.
     */
    public void clear() {
        mLl.removeAllViews();
        mListView.clear();
    }

    public void addItemView(LinearLayout itemView) {
        mLl.addView(itemView);
        // The list keeps the items in the order they were added, matching the order of the
        // children.
        mListView.add(itemView);
    }
}
