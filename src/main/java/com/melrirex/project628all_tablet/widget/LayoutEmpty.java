/*
 * Empty-state layout whose refresh button passes taps to an optional OnRetryListener.
 */
package com.melrirex.project628all_tablet.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.melrirex.project628all_tablet.R;

/**
 * @description LayoutEmpty  控件
 * <p>
 */
public class LayoutEmpty extends LinearLayout {

    private OnRetryListener mListener;

    public LayoutEmpty(Context context) {
        super(context);
    }

    public LayoutEmpty(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The listener is read at click time, so setAction may be called before or after
        // inflation; with no listener the tap is ignored.
        findViewById(R.id.data_refresh).setOnClickListener(view -> {
            if (mListener != null) {
                mListener.onRetry(); //刷新数据
            }
        });
    }

    /**
     * Replaces any previous listener; passing null makes the retry tap do nothing.
     */
    public void setAction(OnRetryListener listener) {
        mListener = listener;
    }

    public interface OnRetryListener {
        void onRetry();   //刷新数据接口
    }

}
