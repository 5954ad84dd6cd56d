/*
 * Draws a faint full ring and a green arc that starts at the top and sweeps clockwise by the
 * percentage held in value. setValue animates value from its start argument to its target over 500
 * ms and redraws on every frame. A new call cancels any running animation first, so only one
 * animator drives value at a time.
 */
package com.melrirex.project628all_tablet.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 百分比圆弧，setValue 从旧值动画到新值
 */
public class CirclePercentBar extends View {

    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float value;
    private ValueAnimator animator;

    public CirclePercentBar(Context context) {
        this(context, null);
    }

    public CirclePercentBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The 8 dp stroke is shared by the background ring and the arc.
        float stroke = 8 * getResources().getDisplayMetrics().density;
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeWidth(stroke);
        bgPaint.setColor(Color.parseColor("#33FFFFFF"));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(stroke);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(Color.parseColor("#66BB6A"));
    }

    public void setValue(int from, int to) {
        // Cancelling leaves value where the old animation stopped, but the new animation still
        // begins at from, not at that point.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(500);
        animator.addUpdateListener(a -> {
            value = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            // end() jumps the animation to its final value, so value holds the target rather than
            // a midway number.
            animator.end();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting by half the stroke keeps the whole stroke inside the view's bounds.
        float half = arcPaint.getStrokeWidth() / 2;
        rect.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawArc(rect, 0, 360, false, bgPaint);
        // The sweep uses the absolute value capped at 100: 45 gives 162 degrees, -30 gives 108,
        // and 150 gives a full circle.
        canvas.drawArc(rect, -90, 360 * Math.min(100, Math.abs(value)) / 100f, false, arcPaint);
    }
}
