/*
 * A text view with nothing added to AppCompatTextView; its two constructors only pass through, so
 * it can be built from code or inflated from XML.
 */
package com.melrirex.project628all_tablet.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 月统计中的平均、最长时长文字（tv_time_avr 的根）
 */
public class LayoutTimeAvrItem extends AppCompatTextView {

    public LayoutTimeAvrItem(Context context) {
        super(context);
    }

    public LayoutTimeAvrItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
