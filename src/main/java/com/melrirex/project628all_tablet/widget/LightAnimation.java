/*
 * Draws a filled circle in one of seven colours while its alpha pulses between 60 and 255.
 * setLightType picks the colour by position and, on the first call, starts an endless one-second
 * animator that runs back and forth. Later calls only change the colour and leave the pulse
 * running. Detaching cancels the animator.
 */
package com.melrirex.project628all_tablet.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 氛围灯效果：0~6 依次为波浪、活力、放松、彩虹、朦胧、呼吸、唤醒，每种一个颜色并明暗变化
 */
public class LightAnimation extends View {

    /**
     * A position maps to the colour at the same array index.
     */
    private static final int[] COLORS = {Color.parseColor("#29B6F6"), Color.parseColor("#FF7043"), Color.parseColor("#66BB6A"),
            Color.parseColor("#AB47BC"), Color.parseColor("#B0BEC5"), Color.parseColor("#EC407A"), Color.parseColor("#FFCA28")};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueAnimator animator = ValueAnimator.ofInt(60, 255);

    public LightAnimation(Context context) {
        this(context, null);
    }

    public LightAnimation(Context context, AttributeSet attrs) {
        super(context, attrs);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.addUpdateListener(a -> {
            paint.setAlpha((int) a.getAnimatedValue());
            invalidate();
        });
    }

    public void setLightType(int position) {
        // Out-of-range positions clamp to the nearest end, so -1 gives the first colour and 9 the
        // last. setColor also sets alpha from the colour, which stays opaque until the next
        // animation frame.
        paint.setColor(COLORS[Math.max(0, Math.min(COLORS.length - 1, position))]);
        if (!animator.isStarted()) {
            animator.start();
        }
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // After cancel, isStarted is false, so the next setLightType restarts the pulse.
        animator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, paint);
    }
}
