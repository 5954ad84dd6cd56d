/*
 * A ViewPager whose swipe gestures are switched off whenever the supplied action reports
 * forbidScroll. The check runs on every touch event, so its answer may change at any time. Page
 * changes made from code are unaffected.
 */
package com.melrirex.project628all_tablet.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 可禁止手势滑动的 ViewPager：action 返回 true 时只能由代码翻页
 */
public class CustomViewPager extends ViewPager {

    private OnViewPagerScrollAction action;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnViewPagerScrollAction(OnViewPagerScrollAction action) {
        this.action = action;
    }

    /**
     * With no action set, swiping is allowed.
     */
    private boolean forbidScroll() {
        return action != null && action.forbidScroll();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While forbidden, both methods return false, so the pager neither takes touches from its
        // children nor handles them itself.
        return !forbidScroll() && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !forbidScroll() && super.onTouchEvent(ev);
    }

    public interface OnViewPagerScrollAction {
        boolean forbidScroll();
    }
}
