/*
 * Draws a shallow bow across the view width, split into allCount equal segments, and highlights
 * the segment at index. Each onDraw recomputes, from the current width, the circle that passes
 * through both top corners and dips h pixels at the middle. The view is mirrored, so the segments
 * run from the other side.
 */
package com.melrirex.project628all_tablet.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.luck.picture.lib.tools.ScreenUtils;

public class CustomDrawarcIndicator extends View {

    //总共的item个数
    private int allCount = 5;
    //当前选择了几个
    private int index = -1;

    /**
     * Bow depth; it starts as 15, and init converts it with ScreenUtils.dip2px.
     */
    int h = 15;
    double arcAngle;
    //圆形画笔
    private Paint curPaint, mBackPaint;

    private int mCircleWidth = 5;
    RectF oval;

    public int getAllCount() {
        return allCount;
    }

    /**
     * These setters use postInvalidate, so they may be called from any thread.
     */
    public void setAllCount(int allCount) {
        this.allCount = allCount;
        postInvalidate();
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
        postInvalidate();
    }

    public CustomDrawarcIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public CustomDrawarcIndicator(Context context) {
        this(context, null);
    }

    public CustomDrawarcIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        curPaint = new Paint();
        mBackPaint = new Paint();
        oval = new RectF();

        mCircleWidth = ScreenUtils.dip2px(getContext(), mCircleWidth);
        curPaint.setAntiAlias(true);
        curPaint.setStyle(Paint.Style.STROKE);
        curPaint.setStrokeWidth(mCircleWidth);
        curPaint.setColor(Color.parseColor("#0ACBED"));

        mBackPaint.setAntiAlias(true);
        mBackPaint.setStyle(Paint.Style.STROKE);
        mBackPaint.setStrokeWidth(mCircleWidth);
        mBackPaint.setColor(Color.parseColor("#020F1E"));
        // Mirrors the view horizontally, so segments counted clockwise from the right end of the
        // arc appear to run from the left.
        setRotationY(180);
        h = ScreenUtils.dip2px(getContext(), h);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 由弦宽和弓高求圆弧半径
        int radius = (int) ((Math.pow(h, 2) + Math.pow(getWidth() / 2, 2)) / (2 * h));
        oval.left = getWidth() / 2 - radius;
        oval.top = h - 2 * radius;
        oval.right = 2 * radius - Math.abs(radius - getWidth() / 2);
        oval.bottom = h;

        // Angle from the circle centre to an arc end; the track runs from this angle to 180 minus
        // it, around the bottom. With the numbers above, this gives 325 / 100 = 3.25,
        // about 72.9 degrees, leaving a sweep of about 34.2.
        arcAngle = Math.toDegrees(Math.atan((double) (radius - h) / (getWidth() - getWidth() / 2)));

        canvas.drawArc(oval, (float) arcAngle, (float) (180 - 2 * arcAngle), true, mBackPaint);
        if (index >= 0 && allCount > 0) {
            // Each segment gets an equal share of the track: with a 45-degree track and allCount
            // 5, index 2 covers 18 to 27 degrees past the start.
            float unitAngle = (float) (180 - 2 * arcAngle) / allCount;
            canvas.drawArc(oval, (float) arcAngle + index * unitAngle, unitAngle, false, curPaint);
        }
    }
}
