/*
 * Draws a circular gauge: a dashed 270-degree track, a colour-graded arc on it whose length
 * follows a value from 0 to 100, a bitmap inside the ring, and a name, number, unit and result
 * text in the middle. Callers pass data through the chainable setters, and none of them calls
 * invalidate, so the caller must ask for a redraw. The arc rectangles and the gradient are built
 * lazily in onDraw and cached. onSizeChanged clears them so the next draw rebuilds them for the
 * new size.
 */
package com.melrirex.project628all_tablet.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.util.DensityUtil;

public class CircleValueView extends View {

    private static final String TAG = "CircleValueView";

    //总共扫过的角度
    private static final float TOTAL_SWEEP_ANGLE = 270;

    private static final int COLOR_RED = Color.rgb(238, 111, 68);
    private static final int COLOR_YELLOW = Color.rgb(228, 179, 106);
    private static final int COLOR_GREEN = Color.rgb(99, 212, 155);

    //血氧 类型
    private static final int COLOR_OXYGEN_SATURATION = Color.rgb(115, 217, 76);
    //脉率 类型
    private static final int COLOR_PULSE_RATE = Color.rgb(115, 217, 76);

    private Paint bgArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);  // 背景弧线
    private Paint outArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);  // 背景弧线上的渐变弧线
    private Paint innerArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);  // 中心蓝色的原型镂空

    private TextPaint namePain = new TextPaint(Paint.ANTI_ALIAS_FLAG);  // 字体描述名称
    private TextPaint valuePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);  // 字体描述值
    private TextPaint unitPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);  // 字体描述单位
    private TextPaint resultPain = new TextPaint(Paint.ANTI_ALIAS_FLAG);  // 字体状态信息

    private RectF bgArcRectF;  // 弧形空心绘画区域
    private RectF outArcRectF;  // 弧形空心绘画区域
    private RectF circleRectF;  // 内部圆形实心绘画区域

    private SweepGradient sweepGradient;

    /**
     * Order of the gradient stops: red sits at the start of the arc and green at its end.
     */
    private int[] sweepShaderColor = new int[]{COLOR_RED, COLOR_YELLOW, COLOR_GREEN};
    private DashPathEffect dashPathEffect;

    private Bitmap bitmap;

    /**
     * Android measures angles clockwise from 3 o'clock, so 135 puts the start at lower left. With
     * a 270 sweep the arc ends at 45, lower right, leaving the gap at the bottom.
     */
    private float startAngle = 135;  // 开始角度
    private float sweepAngle = 0;  // 总共经过的角度

    private String name = "";
    private int value = 0;
    private String unit = "";

    private String result = "";

    private int offset;

    private Context mContext;

    public CircleValueView(Context context) {
        this(context, null);
    }

    public CircleValueView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleValueView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    /**
     * 初始化View
     */
    private void initView() {
        Resources resources = mContext.getResources();

        offset = dp2px(15);

        // Both arc paints share this effect. Their stroke widths and rectangles are equal, so the
        // gaps in the track and in the coloured arc fall in the same places.
        if (dashPathEffect == null) {
            // float[] intervals： 虚线的ON和OFF效果的数组集合
            // int phase：偏移量
            dashPathEffect = new DashPathEffect(new float[]{119, 5}, 1);
        }

        // 背景弧线, 带dashPathEffect边框线环
        bgArcPaint.setColor(resources.getColor(R.color.color_intelligent_bg));  // 设置边框线颜色
        bgArcPaint.setStrokeWidth(dp2px(15));  // 边框线宽度
        bgArcPaint.setStyle(Paint.Style.STROKE);  //画笔风格为描边
        bgArcPaint.setPathEffect(dashPathEffect);   // DashPathEffect边框线

        // 背景弧线上的渐变弧线, 带dashPathEffect边框线环
        outArcPaint.setStrokeWidth(dp2px(15));  // 边框线宽度
        outArcPaint.setStyle(Paint.Style.STROKE);  //画笔风格为描边
        outArcPaint.setPathEffect(dashPathEffect);  // DashPathEffect边框线

        // 中心蓝色的圆形镂空
        innerArcPaint.setColor(resources.getColor(R.color.color_blue));  // 设置边框线颜色
        innerArcPaint.setStrokeWidth(dp2px(5));  // 边框线宽度
        innerArcPaint.setStyle(Paint.Style.STROKE);  //画笔风格为描边

        // 名称
        namePain.setColor(Color.WHITE);
        namePain.setStrokeWidth(dp2px(1));
        namePain.setTextSize(dp2px(14));

        // 值
        valuePaint.setStrokeWidth(dp2px(1));
        // No colour is set here, so the number draws in the Paint default of black until setValue
        // is called with type 1 or 2.
        valuePaint.setTextSize(dp2px(24));

        // 单位
        unitPaint.setColor(Color.WHITE);
        unitPaint.setStrokeWidth(dp2px(1));
        unitPaint.setTextSize(dp2px(10));

        // 测试结果
        resultPain.setColor(Color.WHITE);
        resultPain.setStrokeWidth(dp2px(1));
        resultPain.setTextSize(dp2px(16));

        // 内部圆形实心
        bitmap = BitmapFactory.decodeResource(resources, R.mipmap.ic_intelligent_circle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // All of these are rebuilt on the next onDraw; the gradient is built around the centre
        // point, so it must be reset too.
        bgArcRectF = null;
        outArcRectF = null;
        circleRectF = null;
        sweepGradient = null;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 获取中心点
        float centerX = getWidth() >> 1;
        float centerY = getHeight() >> 1;
        // 圆形半径 = Math.min(centerX, centerY)
        float radius = Math.min(centerX, centerY);

        // 获取带dashPathEffect边框线环宽度
        float outBgStrokeWidth = bgArcPaint.getStrokeWidth();
        float outStrokeWidth = outArcPaint.getStrokeWidth();
        // 背景弧线, 带dashPathEffect边框线环
        if (bgArcRectF == null) {
            // Built on the first draw after a size change, from the size and padding at that
            // moment, and inset by the full stroke width on each side.
            bgArcRectF = new RectF(getPaddingLeft() + outBgStrokeWidth,
                    getPaddingTop() + outBgStrokeWidth,
                    getWidth() - getPaddingRight() - outBgStrokeWidth,
                    getHeight() - getPaddingBottom() - outBgStrokeWidth);
        }

        // 记录当前画布矩阵
        canvas.save();
        // 根据轴心旋转
        canvas.rotate(startAngle, centerX, centerY);
        // 画布背景圆环弧线
        canvas.drawArc(bgArcRectF, 0, TOTAL_SWEEP_ANGLE, false, bgArcPaint);
        // 还原旋转前矩阵位置
        canvas.rotate(-startAngle, centerX, centerY);
        // 恢复画布矩阵
        canvas.restore();

        // 背景弧线上渐变的弧线
        if (outArcRectF == null) {
            // Both strokes are dp2px(15), so this rectangle equals bgArcRectF.
            outArcRectF = new RectF(getPaddingLeft() + outStrokeWidth,
                    getPaddingTop() + outStrokeWidth,
                    getWidth() - getPaddingRight() - outStrokeWidth,
                    getHeight() - getPaddingBottom() - outStrokeWidth);
        }
        if (sweepGradient == null) {
            // 三种颜色平分270度(0.75圈)的弧线
            float perStep = 0.75f / sweepShaderColor.length;
            // perStep is 0.75 / 3 = 0.25, so the stops sit at 0.125, 0.375 and 0.625 of a full
            // turn, which is 45, 135 and 225 degrees. The canvas is rotated by startAngle before
            // the arc is drawn and the shader turns with it, so these angles count from the arc
            // start: solid red to 45, yellow at 135, and green from 225 to the end at 270.
            sweepGradient =
                    new SweepGradient(centerX, centerY,
                            sweepShaderColor,
                            new float[]{
                                    perStep  / 2,
                                    3 * perStep / 2,
                                    5 * perStep / 2
                            });
        }
        // 渐变着色器设置到画笔
        outArcPaint.setShader(sweepGradient);
        // 旋转绘制渐变弧线
        // 记录当前画布矩阵
        canvas.save();
        // 根据轴心旋转
        canvas.rotate(startAngle, centerX, centerY);
        // 绘制渐变弧线
        canvas.drawArc(outArcRectF, 0, sweepAngle, false, outArcPaint);
        // 还原旋转前矩阵位置
        canvas.rotate(-startAngle, centerX, centerY);
        // 恢复画布矩阵
        canvas.restore();

        // 内部圆形实心绘画区域
        if (circleRectF == null) {
            // This uses the same inset as the arc rectangles, so the bitmap is stretched to the
            // rectangle on the arc's centre line. It is drawn after the arcs, on top of them.
            circleRectF = new RectF(getPaddingLeft() + outStrokeWidth,
                    getPaddingTop() + outStrokeWidth,
                    getWidth() - getPaddingRight() - outStrokeWidth,
                    getHeight() - getPaddingBottom() - outStrokeWidth);
        }

        // 指定图片绘制区域
        canvas.drawBitmap(bitmap, null, circleRectF, null);

        // 名称
        Paint.FontMetrics nameFontMetrics = namePain.getFontMetrics();
        // Subtracting this average of descent and ascent turns a baseline into a vertical centre.
        // Ascent is negative, so with ascent -13 and descent 4 the baseline moves 4.5 px down. The
        // name is then raised dp2px(13) above the centre.
        float nameStart = (nameFontMetrics.descent + nameFontMetrics.ascent) / 2;
        canvas.drawText(name,
                centerX - (namePain.measureText(name) / 2),
                centerY - nameStart - dp2px(13),
                namePain);

        // 值， 单位
        Paint.FontMetrics valueFontMetrics = valuePaint.getFontMetrics();
        int unitOffset = 0;
        Resources resources = mContext.getResources();
        // Units are matched against string resources. The number shifts left by dp2px(4) for the
        // percentage unit and by dp2px(10) for the pulse-rate unit; any other unit gives no shift.
        if (unit.equals(resources.getString(R.string.unit_percentage))) {
            unitOffset = dp2px(4);
        } else if (unit.equals(resources.getString(R.string.unit_pulse_rate))) {
            unitOffset = dp2px(10);
        }

        String valueText = String.valueOf(value);
        Log.i(TAG, "onDraw --- valueText = " + valueText);
        // A value of 0 hides the number, but the unit below still takes its position from the
        // width of "0".
        if (!"0".equals(valueText)) {
            canvas.drawText(valueText,
                    centerX - (valuePaint.measureText(valueText) / 2) - unitOffset,
                    centerY - (valueFontMetrics.descent + valueFontMetrics.ascent) / 2 + dp2px(10),
                    valuePaint);
        }

        // 单位
        Paint.FontMetrics unitFontMetrics = unitPaint.getFontMetrics();
        // The unit's left edge is centerX + (valueWidth - unitWidth) / 2 + dp2px(2), which ignores
        // unitOffset. Its centre sits dp2px(15) below the view centre.
        canvas.drawText(unit,
                centerX - (unitPaint.measureText(unit) / 2) + (valuePaint.measureText(valueText) / 2) + dp2px(2),
                centerY - (unitFontMetrics.descent + unitFontMetrics.ascent) / 2 + dp2px(15),
                unitPaint);

        // 结果
        float resultSub = radius - outBgStrokeWidth - offset;
        // outStrokeWidth and offset are both dp2px(15), so the baseline is 2 * radius - 2 *
        // dp2px(15) + dp2px(20), counted from the top of the view. For radius 200, dp2px(15) = 30
        // and dp2px(20) = 40, this gives 380.
        canvas.drawText(result,
                centerX - (resultPain.measureText(result) / 2),
                outStrokeWidth + offset + resultSub * 2 + dp2px(20),
                resultPain);
    }

    // 开始角度
    public CircleValueView setStartAngle(float startAngle) {
        this.startAngle = startAngle;
        return this;
    }

    // 扫过角度
    public CircleValueView setSweepAngle(float sweepAngle) {
        // The next setValue overwrites this, so call it after setValue to keep the angle.
        this.sweepAngle = sweepAngle;
        return this;
    }

    // 设置名字
    public CircleValueView setName(String name) {
        this.name = name;
        return this;
    }

    // 设置值
    public CircleValueView setValue(int value, int measureType) {
        // sweepAngle is value / 100 * 270 with no clamping: 50 gives 135 degrees, 100 the full
        // track and 120 gives 324. This replaces any earlier setSweepAngle. Only types 1 and 2
        // change the number colour; any other type keeps the current one.
        this.value = value;
        // 总角度270度, 相当于满分100
        sweepAngle = (this.value / 100f) * TOTAL_SWEEP_ANGLE;

        switch (measureType) {
            case 1:
                // 血氧
                valuePaint.setColor(COLOR_OXYGEN_SATURATION);
                break;
            case 2:
                // 脉率
                valuePaint.setColor(COLOR_PULSE_RATE);
                break;
        }
        return this;
    }

    // 设置单位
    public CircleValueView setUnit(String unit) {
        this.unit = unit;
        return this;
    }

    // 设置测量结果
    public CircleValueView setResult(String result) {
        this.result = result;
        return this;
    }

    private int dp2px(int value) {
        return DensityUtil.dip2px(mContext, value);
    }

}
