// Stand-in for IndicatorSeekBar (com.warkiz.widget), which no registry here serves.
package com.warkiz.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.SeekBar;

/**
 * A SeekBar (range from android:min/android:max) that writes its current value above the thumb.
 * Disabled bars draw the value faded.
 */
public class IndicatorSeekBar extends SeekBar {
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public IndicatorSeekBar(Context context) {
        this(context, null);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This stub ignores the library's isb_ attributes, such as isb_min and isb_max, which set
        // the real IndicatorSeekBar's range; only the theme's text colour and SeekBar's own
        // attributes apply.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.textColorPrimary});
        indicatorPaint.setColor(a.getColor(0, Color.BLACK));
        a.recycle();
        indicatorPaint.setTextAlign(Paint.Align.CENTER);
        indicatorPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                context.getResources().getDisplayMetrics()));
        // Room above the bar for the value.
        int textHeight = (int) Math.ceil(indicatorPaint.descent() - indicatorPaint.ascent());
        setPadding(getPaddingLeft(), getPaddingTop() + textHeight, getPaddingRight(), getPaddingBottom());
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Drawable thumb = getThumb();
        if (thumb == null) {
            return;
        }
        Rect bounds = thumb.getBounds();
        float x = getPaddingLeft() - getThumbOffset() + bounds.exactCenterX();
        indicatorPaint.setAlpha(isEnabled() ? 255 : 110);
        canvas.drawText(String.valueOf(getProgress()), x, -indicatorPaint.ascent(), indicatorPaint);
    }
}
