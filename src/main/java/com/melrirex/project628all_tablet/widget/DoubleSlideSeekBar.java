/*
 * A two-thumb range bar over label positions, where positions are fractional label indices.
 * setLabels resets the range to cover every label. Touches move one thumb to the index under the
 * finger, and onDraw maps indices back to x for the track, the range, the thumbs and the rounded
 * labels. The listener gets the raw float range on every touch event, moves included, so it can
 * see values such as 2.4.
 */
package com.melrirex.project628all_tablet.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 双滑块范围条：滑块位置是标签下标 [0, labels.length - 1]，且 low <= high
 */
public class DoubleSlideSeekBar extends View {

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Thumb radius of 10 dp, which also insets both ends of the track so the thumbs stay fully
     * visible.
     */
    private final float radius;
    private String[] labels = new String[0];
    /**
     * low and high are fractional indices, and the clamps in onTouchEvent keep low <= high.
     */
    private float low;
    private float high;
    /**
     * Chosen on ACTION_DOWN and kept for the rest of the gesture, so one drag moves only one
     * thumb.
     */
    private boolean draggingLow;
    private onRangeListener mOnRangeListener;

    public DoubleSlideSeekBar(Context context) {
        this(context, null);
    }

    public DoubleSlideSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        radius = 10 * density;
        linePaint.setColor(Color.parseColor("#55FFFFFF"));
        linePaint.setStrokeWidth(4 * density);
        rangePaint.setColor(Color.parseColor("#4FC3F7"));
        rangePaint.setStrokeWidth(4 * density);
        thumbPaint.setColor(Color.WHITE);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(12 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnRangeListener(onRangeListener listener) {
        mOnRangeListener = listener;
    }

    /**
     * 每个数据点一个标签，范围重置为全部
     */
    public void setLabels(String[] labels) {
        // A null array becomes empty, which puts both thumbs at index 0.
        this.labels = labels == null ? new String[0] : labels;
        low = 0;
        high = Math.max(0, this.labels.length - 1);
        invalidate();
    }

    private float maxIndex() {
        return Math.max(0, labels.length - 1);
    }

    private float toX(float index) {
        float span = getWidth() - 2 * radius;
        // With one label or none, every index sits at the left end. Example: width 220, radius 10
        // and 5 labels give span 200, so index 2 maps to 10 + 100 = 110.
        return radius + (maxIndex() == 0 ? 0 : span * index / maxIndex());
    }

    private float toIndex(float x) {
        float span = getWidth() - 2 * radius;
        // The inverse of toX, clamped to [0, maxIndex]. Before layout, width 0 makes span negative
        // and every touch maps to 0.
        return span <= 0 ? 0 : Math.max(0, Math.min(maxIndex(), (x - radius) / span * maxIndex()));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float index = toIndex(event.getX());
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The nearest thumb wins, and ties go to low. When the thumbs coincide and the touch
            // lands to their right, high is chosen so the range can open rightward: low = high = 2
            // with a touch at 3 picks high.
            draggingLow = Math.abs(index - low) <= Math.abs(index - high) && !(low == high && index > high);
        }
        if (draggingLow) {
            // Dragging low past high pins it at high, and high likewise stops at low, so the
            // thumbs never cross.
            low = Math.min(index, high);
        } else {
            high = Math.max(index, low);
        }
        if (mOnRangeListener != null) {
            mOnRangeListener.onRange(low, high);
        }
        invalidate();
        // Consuming every event keeps the MOVE events of the gesture coming.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        canvas.drawLine(radius, cy, getWidth() - radius, cy, linePaint);
        canvas.drawLine(toX(low), cy, toX(high), cy, rangePaint);
        canvas.drawCircle(toX(low), cy, radius, thumbPaint);
        canvas.drawCircle(toX(high), cy, radius, thumbPaint);
        if (labels.length > 0) {
            // Labels use the rounded index, so a thumb at 2.4 shows labels[2].
            canvas.drawText(labels[Math.round(low)], toX(low), cy + radius * 2.5f, textPaint);
            canvas.drawText(labels[Math.round(high)], toX(high), cy + radius * 2.5f, textPaint);
        }
    }

    public interface onRangeListener {
        void onRange(float low, float high);
    }
}
