/*
 * Draws a countdown ring: a thin circle, an arc that grows around it, and the remaining seconds
 * followed by "s" in the middle. start() runs two linear animators together for totalTime seconds,
 * one growing sweepAngle from 0 to 360 and one counting time down. Only the arc animator calls
 * invalidate, and that redraw also picks up the new time.
 */
package com.melrirex.project628all_tablet.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.util.DensityUtil;

public class CountDownProgressBar extends View {

    private static final String TAG = "CountDownProgressBar";

    private static final String UNIT_TIME = "s";  // 时间单位

    private Paint bgCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);  // 背景圆形
    private Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);  // 背景圆形上的弧线
    private TextPaint timePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);  // 弧形中的时间

    private RectF arcRectF;  // 圆弧的绘画区域

    /**
     * -90 degrees is 12 o'clock, so the arc grows clockwise from the top.
     */
    private float startAngle = - 90;  // 开始角度
    private float sweepAngle = 0;  // 总共经过的角度

    /**
     * onDraw shows time; start() resets it to totalTime and takes the duration from totalTime.
     */
    private int time = 5;  // 绘制的时间  默认为5秒
    private int totalTime = time;  // 倒计时总秒数

    private Context mContext;

    public CountDownProgressBar(Context context) {
        this(context, null);
    }

    public CountDownProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    /**
     * 初始化View
     */
    private void initView() {
        // 背景圆形边框线环
        Resources resources = mContext.getResources();
        bgCirclePaint.setColor(resources.getColor(R.color.color_a1a1));
        bgCirclePaint.setStrokeWidth(dp2px(1));
        bgCirclePaint.setStyle(Paint.Style.STROKE);  //画笔风格为描边

        // 背景圆形上的弧线
        arcPaint.setColor(resources.getColor(R.color.color_blue));
        arcPaint.setStrokeWidth(dp2px(1));
        arcPaint.setStyle(Paint.Style.STROKE);  //画笔风格为描边

        // 弧形中的时间
        timePaint.setStrokeWidth(dp2px(1));
        timePaint.setTextSize(dp2px(16));
        timePaint.setColor(resources.getColor(android.R.color.white));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 获得圆点
        float centerX = getWidth() >> 1;
        float centerY = getHeight() >> 1;
        float radius = Math.min(centerX, centerY);

        // 背景圆形边框线环
        float strokeWidth = dp2px(5) >> 1;
        // radius is the smaller half-size, so on a non-square view the circle fits the shorter
        // side.
        canvas.drawCircle(centerX, centerY, radius - strokeWidth, bgCirclePaint);

        // 圆弧线宽度的一半
        float arcStrokeWidth = arcPaint.getStrokeWidth() / 2;
        // 圆弧绘画区域
        if (arcRectF == null) {
            // Built on the first draw and never reset, so it keeps the size and padding of that
            // moment. The extra half-stroke inset keeps the stroke's outer edge at the same inset
            // as the circle. Unlike the circle, it spans the full width and height, so on a
            // non-square view the arc is an oval.
            arcRectF = new RectF(getPaddingLeft() + strokeWidth + arcStrokeWidth,
                    getPaddingTop() + strokeWidth + arcStrokeWidth,
                    getWidth() - getPaddingRight() - strokeWidth - arcStrokeWidth,
                    getHeight() - getPaddingBottom() - strokeWidth - arcStrokeWidth);
        }
        // 画进度圆弧
        canvas.drawArc(arcRectF, startAngle, sweepAngle, false, arcPaint);

        // 时间描述
        String timeText = String.valueOf(time) + UNIT_TIME;
        Paint.FontMetrics valueFontMetrics = timePaint.getFontMetrics();
        canvas.drawText(timeText,
                centerX - (timePaint.measureText(timeText) / 2),
                centerY - (valueFontMetrics.descent + valueFontMetrics.ascent) / 2,
                timePaint);
    }

    /**
     * 开始绘制动画
     */
    public void start() {

        // 圆弧路径动画, 从270度开始, 绘制一个圆环弧线
        ValueAnimator circleAnimator = ValueAnimator.ofFloat(0, 360);
        circleAnimator.setInterpolator(new LinearInterpolator());
        circleAnimator.addUpdateListener(valueAnimator -> {
            sweepAngle = (float)valueAnimator.getAnimatedValue();
            Log.i(TAG, "圆弧路径动画 --- sweepAngle = " + sweepAngle);
            invalidate();   // valueAnimation控制的View需要被重绘，要调用invalidate方法，或者requestLayout方法进行View绘制
        });

        // 中间文字动画, 从5秒到0秒
        time = totalTime;
        ValueAnimator timeAnimator = ValueAnimator.ofFloat(totalTime, 0);
        timeAnimator.setInterpolator(new LinearInterpolator());
        timeAnimator.addUpdateListener(valueAnimator -> {
            // Rounding up keeps the starting number on screen through the first second: with 5 s
            // in total, at 0.5 s the value is 4.5 and shows 5, and 0 appears only at the end.
            time = (int) Math.ceil((float) valueAnimator.getAnimatedValue());
            Log.i(TAG, "中间文字动画 --- time = " + time);
        });

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(circleAnimator, timeAnimator);
        // Duration is read from totalTime when start() is called, and both animators share it. The
        // default 5 gives 5000 ms; time itself ends at 0.
        animatorSet.setDuration(totalTime * 1000);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.start();
        // The listener is added just after start() and still gets the end callback.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // By now sweepAngle is 360 and time is 0, and the view keeps showing them until
                // start() runs again.
                super.onAnimationEnd(animation);

                // 周期已完成 则 调用clearAnimation()清除动画
                clearAnimation();
            }
        });
    }

    public CountDownProgressBar setStartAngle(float startAngle) {
        this.startAngle = startAngle;
        return this;
    }

    /**
     * While start()'s animation runs, each frame overwrites this value.
     */
    public CountDownProgressBar setSweepAngle(float sweepAngle) {
        this.sweepAngle = sweepAngle;
        return this;
    }

    private int dp2px(int value) {
        return DensityUtil.dip2px(mContext, value);
    }
}
