/*
 * Horizontal LinearLayoutManager base that tracks the child nearest the view's center. After each
 * layout and each scroll step, updateCenter passes every child's distance to onChildOffset for
 * subclass styling and reports a new center through onPageSelected2. The scroll listener is added
 * only while attached; it forwards state changes and reports the center through onPageSelected
 * each time scrolling goes idle.
 */
package com.melrirex.project628all_tablet.widget.viewPagerLayoutManager;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 横向卡片轮播：居中的条目即当前页；居中条目变化时回调 onPageSelected2，停止滚动时回调 onPageSelected
 */
public abstract class ViewPagerLayoutManager extends LinearLayoutManager {

    private OnPageChangeListener onPageChangeListener;
    /**
     * Stays NO_POSITION until a layout with children finds a center, and onPageSelected is not
     * sent before then.
     */
    private int centerPosition = RecyclerView.NO_POSITION;
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            if (onPageChangeListener != null) {
                onPageChangeListener.onPageScrollStateChanged(newState);
                // Fires on every idle state, even when the center has not changed.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && centerPosition != RecyclerView.NO_POSITION) {
                    onPageChangeListener.onPageSelected(centerPosition);
                }
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            updateCenter();
        }
    };

    public ViewPagerLayoutManager(Context context) {
        super(context, HORIZONTAL, false);
    }

    public void setOnPageChangeListener(OnPageChangeListener onPageChangeListener) {
        this.onPageChangeListener = onPageChangeListener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        view.addOnScrollListener(scrollListener);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        view.removeOnScrollListener(scrollListener);
        super.onDetachedFromWindow(view, recycler);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        // Handles layouts that involve no scroll, such as the first one, so children are styled
        // and a center is found before any scroll happens.
        updateCenter();
    }

    /**
     * 距离中心最近的条目
     */
    private void updateCenter() {
        float center = getWidth() / 2f;
        int nearest = RecyclerView.NO_POSITION;
        float best = Float.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Uses the decorated edges, so item decorations count toward the child's center.
            float distance = Math.abs((getDecoratedLeft(child) + getDecoratedRight(child)) / 2f - center);
            onChildOffset(child, distance);
            if (distance < best) {
                best = distance;
                nearest = getPosition(child);
            }
        }
        // Only a strictly smaller distance wins, so on a tie the earlier child is kept; with no
        // children the previous center is kept.
        if (nearest != centerPosition && nearest != RecyclerView.NO_POSITION) {
            centerPosition = nearest;
            if (onPageChangeListener != null) {
                onPageChangeListener.onPageSelected2(nearest);
            }
        }
    }

    /**
     * 子类按条目与中心的距离调整外观
     */
    protected void onChildOffset(View child, float distanceToCenter) {
    }

    public interface OnPageChangeListener {
        void onPageSelected(int position);

        void onPageSelected2(int position);

        void onPageScrollStateChanged(int state);
    }
}
