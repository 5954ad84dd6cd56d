/*
 * A wheel picker that shows five rows of displayedValues around the current value, changed by
 * vertical drags or taps. Drag distance builds up in dragged, and each full row height moves value
 * by one, wrapping between minValue and maxValue. A short tap above or below the middle steps by
 * one. value indexes displayedValues, and onDraw skips rows that fall outside the array. The
 * listener hears changes from drags, taps and refreshByNewDisplayedValues, but not from setValue.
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
 * 滚动选择器：竖向拖动一行切换一个值，超出首尾时循环；值为 displayedValues 的下标
 */
public class NumberPickerView extends View {

    /**
     * Number of visible rows; the view height divided by this gives the row height.
     */
    private static final int SHOWN_ROWS = 5;
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint hintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String[] displayedValues = new String[0];
    private String hintText;
    private int minValue;
    private int maxValue;
    private int value;
    /**
     * lastY is the previous move's Y for step-by-step dragging, downY is the press point for tap
     * detection, and dragged holds leftover distance below one row.
     */
    private float lastY;
    private float downY;
    private float dragged;
    private OnValueChangeListener onValueChangeListener;

    public NumberPickerView(Context context) {
        this(context, null);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        selectedPaint.setColor(Color.parseColor("#4FC3F7"));
        selectedPaint.setTextSize(24 * density);
        selectedPaint.setTextAlign(Paint.Align.CENTER);
        normalPaint.setColor(Color.GRAY);
        normalPaint.setTextSize(18 * density);
        normalPaint.setTextAlign(Paint.Align.CENTER);
        hintPaint.setColor(Color.parseColor("#4FC3F7"));
        hintPaint.setTextSize(16 * density);
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        onValueChangeListener = listener;
    }

    public void setHintText(String hintText) {
        this.hintText = hintText;
        invalidate();
    }

    public void setDisplayedValues(String[] displayedValues) {
        this.displayedValues = displayedValues == null ? new String[0] : displayedValues;
        invalidate();
    }

    public String[] getDisplayedValues() {
        return displayedValues;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
        // Only pulls value up to the new minimum; it neither redraws nor notifies.
        value = Math.max(value, minValue);
    }

    public int getMinValue() {
        return minValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        value = Math.min(value, maxValue);
    }

    public void setValue(int value) {
        // Clamps rather than wraps: with min 0 and max 30, setValue(40) gives 30.
        this.value = Math.max(minValue, Math.min(maxValue, value));
        invalidate();
    }

    public int getRawContentSize() {
        return displayedValues.length;
    }

    /**
     * 换一组显示值（例如某月的天数），当前值超出时落到最后一个
     */
    public void refreshByNewDisplayedValues(String[] newValues) {
        // old is captured before the setters clamp. Example: value 30 with a new 28-item array
        // gives max 27, value 27 and a listener call of (30, 27).
        int old = value;
        setDisplayedValues(newValues);
        setMinValue(0);
        setMaxValue(Math.max(0, displayedValues.length - 1));
        setValue(value);
        // 值被新范围挪动时告知监听者，调用方记下的才是显示的那一项
        if (old != value && onValueChangeListener != null) {
            onValueChangeListener.onValueChange(this, old, value);
        }
    }

    private float rowHeight() {
        // Before layout, height 0 would divide by zero in the touch math, so 1 is used instead.
        return getHeight() > 0 ? getHeight() / (float) SHOWN_ROWS : 1;
    }

    /**
     * 循环取值：max 之后回到 min，min 之前到 max
     */
    private int wrap(int v) {
        int count = maxValue - minValue + 1;
        // The double modulo handles negatives. With min 0 and max 4 the count is 5, so -1 becomes
        // ((-1 % 5) + 5) % 5 = 4 and 6 becomes 1. An empty or inverted range returns min.
        return count <= 0 ? minValue : minValue + ((v - minValue) % count + count) % count;
    }

    private void scrollBy(int rows) {
        int old = value;
        // This path wraps, unlike setValue. The listener fires only on a real change, so moving
        // exactly count rows reports nothing.
        value = wrap(value + rows);
        if (old != value && onValueChangeListener != null) {
            onValueChangeListener.onValueChange(this, old, value);
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                downY = lastY;
                dragged = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up gives a positive distance and so raises value.
                dragged += lastY - event.getY();
                lastY = event.getY();
                // The cast truncates toward zero, so part of a row stays in dragged for later
                // moves. With row height 40, a drag of 95 moves 2 rows and keeps 15.
                int rows = (int) (dragged / rowHeight());
                if (rows != 0) {
                    dragged -= rows * rowHeight();
                    scrollBy(rows);
                }
                break;
            case MotionEvent.ACTION_UP:
                // 点击上半部分选上一个，下半部分选下一个
                if (Math.abs(event.getY() - downY) < rowHeight() / 4 && Math.abs(event.getY() - getHeight() / 2f) > rowHeight() / 2) {
                    scrollBy(event.getY() < getHeight() / 2f ? -1 : 1);
                }
                break;
            default:
                break;
        }
        // Consuming every event keeps MOVE and UP events coming after DOWN.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (displayedValues.length == 0) {
            return;
        }
        float cx = getWidth() / 2f;
        // Rows -2 to 2 around value are each wrapped, so near the ends the wheel shows values from
        // the opposite end.
        for (int row = -SHOWN_ROWS / 2; row <= SHOWN_ROWS / 2; row++) {
            int index = wrap(value + row);
            // wrap keeps indexes within min and max; rows whose index still falls outside the
            // array are left blank.
            if (index < 0 || index >= displayedValues.length) {
                continue;
            }
            Paint paint = row == 0 ? selectedPaint : normalPaint;
            float y = getHeight() / 2f + row * rowHeight() - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(displayedValues[index], cx, y, paint);
        }
        if (hintText != null) {
            // The hint sits 8 px right of the selected text's right edge, with the index held to
            // the array's last item.
            float textWidth = selectedPaint.measureText(displayedValues[Math.min(value, displayedValues.length - 1)]);
            canvas.drawText(hintText, cx + textWidth / 2 + 8, getHeight() / 2f - (hintPaint.descent() + hintPaint.ascent()) / 2, hintPaint);
        }
    }

    public interface OnValueChangeListener {
        void onValueChange(NumberPickerView picker, int oldVal, int newVal);
    }
}
