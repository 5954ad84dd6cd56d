/*
 * Draws two filled sine waves along the bottom of the view that scroll sideways at separate
 * speeds. The constructor reads amplitude, colors, speeds and base height from the DoubleWaveView
 * styleable. initView converts the speeds to pixels and prepares the paints. onSizeChanged
 * precomputes one sine period across the width, and onDraw draws each pixel column as a vertical
 * line from the shifted curve down to the bottom, then advances both offsets. While isAnim is
 * true, each draw schedules the next one through a short thread that sleeps 20 ms and calls
 * postInvalidate.
 */
package com.melrirex.project628all_tablet.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.util.DensityUtil;

/**
 * Attribute values are kept in instance fields, so each DoubleWaveView uses its own attributes
 * and falls back to the defaults for any it omits.
 */
public class DoubleWaveView extends View {
    /**
     * Wave amplitude in pixels, 30dp by default; field initializers run after the View super
     * constructor, so getResources is already usable here.
     */
    private int STRETCH_FACTOR_A = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
    /**
     * Vertical offset added to every precomputed sine value; it is static and 0, so every instance
     * shares it.
     */
    private static int OFFSET_Y = 0;
    /**
     * Scroll speeds of the two waves in dp per frame, converted to pixels in initView; wave one
     * moves faster by default.
     */
    private int TRANSLATE_X_SPEED_ONE = 7;
    private int TRANSLATE_X_SPEED_TWO = 5;


    /**
     * Current horizontal shift of each wave into mYPositions, advanced once per onDraw and wrapped
     * back to 0 at the view width.
     */
    private int mXOneOffset;
    private int mXTwoOffset;

    private Paint oneWavePaint;
    private Paint twoWavePaint;
    private int WAVE_COLOR_ONE = 0x881E90FF;
    private int WAVE_COLOR_TWO = 0x881E90FF;

    /**
     * Radians per pixel, chosen so that one full sine period spans the view width; set in
     * onSizeChanged.
     */
    private float mCycleFactorW;

    private int mTotalWidth, mTotalHeight;
    /**
     * One sine height per pixel column, sized to the width in onSizeChanged; onDraw reads it
     * through the two offsets instead of computing sines each frame.
     */
    private float[] mYPositions;
    private DrawFilter mDrawFilter;
    private int mXOffsetSpeedOne;
    private int mXOffsetSpeedTwo;

    //控制是否运用动画
    private boolean isAnim = true;
    /**
     * Height in pixels of the filled band under the wave's midline, 100dp by default; every
     * column's top is lifted this far above the bottom edge.
     */
    private int WaveHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics());
    private Context mContext;

    public DoubleWaveView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.oneWavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.twoWavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.mContext = context;
        // attrs is null when the view is built through the one-argument constructor, and the
        // fields then keep their defaults unless the theme supplies these attributes.
        TypedArray ta = mContext.getTheme().obtainStyledAttributes(attrs, R.styleable.DoubleWaveView, defStyle, 0);
        // getIndexCount covers only attributes that have a value, so an absent attribute keeps the
        // field's default value, which matches the fallback values below.
        int count = ta.getIndexCount();
        int mAttr = 0;
        // 属性下标对应 R.styleable.DoubleWaveView 中的顺序
        for (int index = 0; index < count; index++) {
            mAttr = ta.getIndex(index);
            if (mAttr == 0) {
                STRETCH_FACTOR_A = ta.getDimensionPixelSize(mAttr, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics()));
            } else if (mAttr == 3) {
                WAVE_COLOR_ONE = ta.getColor(mAttr, 0x881E90FF);
            } else if (mAttr == 4) {
                WAVE_COLOR_TWO = ta.getColor(mAttr, 0x881E90FF);
            } else if (mAttr == 1) {
                // Speeds are read as plain integers in dp, not as dimensions; initView converts
                // them after this loop.
                TRANSLATE_X_SPEED_ONE = ta.getInteger(mAttr, 7);
            } else if (mAttr == 2) {
                TRANSLATE_X_SPEED_TWO = ta.getInteger(mAttr, 5);
            } else if (mAttr == 5) {
                WaveHeight = ta.getDimensionPixelSize(mAttr, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics()));
            }
        }
        ta.recycle();
        // initView must run after the attribute loop because it copies the final speeds and colors
        // into the pixel speeds and paints.
        initView();
    }

    public DoubleWaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DoubleWaveView(Context context) {
        this(context, null);
    }


    /**
     * 初始化
     */
    private void initView() {
        // 将dp转化为px，用于控制不同分辨率上移动速度基本一致
        mXOffsetSpeedOne = dp2px(TRANSLATE_X_SPEED_ONE);
        mXOffsetSpeedTwo = dp2px(TRANSLATE_X_SPEED_TWO);
        oneWavePaint.setStyle(Paint.Style.FILL);
        oneWavePaint.setColor(WAVE_COLOR_ONE);
        twoWavePaint.setStyle(Paint.Style.FILL);
        twoWavePaint.setColor(WAVE_COLOR_TWO);
        // 抗锯齿
        mDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    }

    /**
     * 当宽高发生变化的时候调用
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Until the first size change mTotalWidth is 0, so onDraw draws nothing before mYPositions
        // exists.
        mTotalWidth = w;
        mTotalHeight = h;
        // 用于保存原始波纹的y值
        mYPositions = new float[mTotalWidth];
        // 将周期定为view总宽度
        mCycleFactorW = (float) (2 * Math.PI / mTotalWidth);
        // 得到原始y值
        for (int i = 0; i < mTotalWidth; i++) {
            // Example: width 1000 and amplitude 90px give a factor of 2π/1000, so column 250 holds
            // 90, column 500 about 0 and column 750 -90.
            mYPositions[i] = (float) (STRETCH_FACTOR_A * Math.sin(mCycleFactorW * i) + OFFSET_Y);
        }
    }

    /**
     * 当布局发生变化的时候调用
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 从canvas层面去除绘制时锯齿
        canvas.setDrawFilter(mDrawFilter);
        // Counters for columns past the wrap point; they restart at 0 each frame, so the curve
        // continues from the start of mYPositions and each wave is a circular shift of the same
        // period.
        int waveOneCount = 0;
        int waveTwoCount = 0;
        for (int i = 0; i < mTotalWidth; i++) {

            // Example: width 1000 and offset 990 make columns 0–9 read entries 990–999, then
            // column 10 reads entry 0 through waveOneCount, column 11 entry 1, and so on.
            if (i + mXOneOffset < mTotalWidth) {
                // Each column runs from height minus sine value minus WaveHeight down to the
                // bottom; with height 400, WaveHeight 300 and a sine value of 90 it spans y 10 to
                // 400.
                canvas.drawLine(i, mTotalHeight - mYPositions[i + mXOneOffset] - WaveHeight, i, mTotalHeight,
                        oneWavePaint);
            } else {
                canvas.drawLine(i, mTotalHeight - mYPositions[waveOneCount] - WaveHeight, i, mTotalHeight,
                        oneWavePaint);
                waveOneCount++;
            }

            if (i + mXTwoOffset < mTotalWidth) {
                canvas.drawLine(i, mTotalHeight - mYPositions[i + mXTwoOffset] - WaveHeight, i, mTotalHeight,
                        twoWavePaint);
            } else {
                canvas.drawLine(i, mTotalHeight - mYPositions[waveTwoCount] - WaveHeight, i, mTotalHeight,
                        twoWavePaint);
                waveTwoCount++;
            }
        }

        // 改变两条波纹的移动点
        mXOneOffset += mXOffsetSpeedOne;
        mXTwoOffset += mXOffsetSpeedTwo;
        // 如果已经移动到结尾处，则重头记录
        if (mXOneOffset >= mTotalWidth) {
            mXOneOffset = 0;
        }
        // Offset two can equal mTotalWidth for one frame; every column then takes the else branch
        // from entry 0, which draws the same as offset 0.
        if (mXTwoOffset > mTotalWidth) {
            mXTwoOffset = 0;
        }
        // 引发view重绘，一般可以考虑延迟20ms重绘，空出时间片
        if (isAnim) {
            // Each frame starts one thread that waits 20 ms and posts an invalidate, so drawing
            // repeats roughly every 20 ms plus draw time; clearing isAnim stops the loop after the
            // next draw.
            new Thread() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(20);
                        postInvalidate();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }

    }

    /**
     * Delegates the dp-to-pixel conversion to DensityUtil with the stored context.
     */
    private int dp2px(int dp) {
        return DensityUtil.dip2px(mContext, dp);
    }

    /**
     * Invalidates only on a change; turning animation back on needs this draw to restart the
     * self-scheduling loop in onDraw.
     */
    public void setAnim(Boolean anim) {
        if (isAnim != anim) {
            this.isAnim = anim;
            postInvalidate();
        }
    }
}
