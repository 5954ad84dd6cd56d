/*
 * A labelled five-step level bar, with text on the left 40% of the width and five equal rounded
 * blocks on the right, filled up to gearPosition. Lifting a finger over the blocks sets the level
 * to the block under it, redraws and tells the listener. setGearPosition sets the level from code
 * without a callback. Levels run 1 to 5; 0 or less leaves every block unfilled.
 */
package com.melrirex.project628all_tablet.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.StringRes;

/**
 * 档位调节：左侧文字，右侧 1~5 档，点击某档回调该档位
 */
public class StrengthView extends View {

    private static final int GEARS = 5;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private String text = "";
    private int gearPosition;
    private OnGearListener onGearListener;

    public StrengthView(Context context) {
        this(context, null);
    }

    public StrengthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(18 * getResources().getDisplayMetrics().density);
    }

    public void setTextContent(@StringRes int resId) {
        text = getResources().getString(resId);
        invalidate();
    }

    public void setGearPosition(int gearPosition) {
        this.gearPosition = gearPosition;
        invalidate();
    }

    public void setOnGearListener(OnGearListener onGearListener) {
        this.onGearListener = onGearListener;
    }

    private float gearsLeft() {
        // The blocks start at 40% of the current width, recomputed on every call.
        return getWidth() * 0.4f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP acts, so a drag selects where the finger lifts; touches on the label side
        // are ignored.
        if (event.getAction() == MotionEvent.ACTION_UP && event.getX() >= gearsLeft()) {
            // Example: width 500 puts the blocks at 200 with width 60, so x 330 gives 130 / 60 = 2
            // and gear 3. The min keeps a touch at the right edge at 5.
            int gear = Math.min(GEARS, (int) ((event.getX() - gearsLeft()) / ((getWidth() - gearsLeft()) / GEARS)) + 1);
            setGearPosition(gear);
            if (onGearListener != null) {
                onGearListener.onGear(gear);
            }
        }
        // Returning true for every event is what makes ACTION_UP arrive.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawText(text, 0, getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        float width = (getWidth() - gearsLeft()) / GEARS;
        for (int i = 1; i <= GEARS; i++) {
            gearPaint.setColor(i <= gearPosition ? Color.parseColor("#4FC3F7") : Color.parseColor("#55FFFFFF"));
            float left = gearsLeft() + (i - 1) * width;
            // Each block is inset 4 px on both sides and fills the middle 40% of the height.
            rect.set(left + 4, getHeight() * 0.3f, left + width - 4, getHeight() * 0.7f);
            canvas.drawRoundRect(rect, 6, 6, gearPaint);
        }
    }

    public interface OnGearListener {
        void onGear(int gear);
    }
}
