/*
 * Leaves a gap under every list item as tall as a divider drawable and paints that drawable into
 * the gaps between visible children. The height is the drawable's intrinsic height, at least 1
 * pixel, or 0 when the drawable could not be loaded.
 */
package com.melrirex.project628all_tablet.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 竖向列表条目之间的分割线
 */
public class LinearItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable mDivider;

    public LinearItemDecoration(Context context, @DrawableRes int dividerRes) {
        mDivider = ContextCompat.getDrawable(context, dividerRes);
    }

    private int dividerHeight() {
        return mDivider == null ? 0 : Math.max(1, mDivider.getIntrinsicHeight());
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Every item gets the bottom gap, the last included; only drawing skips the last.
        outRect.set(0, 0, 0, dividerHeight());
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (mDivider == null) {
            return;
        }
        // The last visible child gets no divider, and each divider starts at the child's layout
        // bottom.
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            View child = parent.getChildAt(i);
            int top = child.getBottom();
            // The divider runs across the parent's width inside its left and right padding.
            mDivider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + dividerHeight());
            mDivider.draw(c);
        }
    }
}
