/*
 * Draws an eight-axis radar chart over optional stretched background bitmaps, with four rings,
 * horizontal, vertical and diagonal axes, coloured level captions beside the inner three rings,
 * eight fixed labels from string resources, and a translucent polygon of the values passed to
 * setData. The spacing between points comes from the number of values, while the axes and labels
 * are fixed at eight positions, so points fall on the labelled axes only when eight values are
 * supplied. Bitmaps are decoded in initView, recycled on detach and decoded again on reattach.
 */
package com.melrirex.project628all_tablet.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.blankj.utilcode.util.LogUtils;
import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   : 智能按摩结果雷达图
 */
public class RadarResultView extends View {
    private final int COLOR_RED = Color.rgb(238, 111, 68); //重度颜色
    private final int COLOR_YELLOW = Color.rgb(228, 179, 106); //中度颜色
    private final int COLOR_GREEN = Color.rgb(99, 212, 155); //轻度颜色
    private final int COLOR_BLUE = Color.parseColor("#7CCFF0"); //线条及填充颜色
    private final int COLOR_BLUE_TEXT = Color.parseColor("#C07CCFF0");
    private final int COLOR_WHITE = Color.parseColor("#FFFFFF");

    /**
     * The value that reaches the outer ring, so each unit adds 25 dp of radius.
     */
    private final float MAX_VALUE = 4.0F;
    private Context mContext;
    private Resources mResources;

    private Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextPaint degreePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    private Bitmap bitmap1 = null;
    private Bitmap bitmap2 = null;

    private boolean isNeedBg;

    /**
     * Point values, one per spoke; their count sets the angle between points.
     */
    private List<Double> data = new ArrayList<>();
    private RectF rectF1;
    private RectF rectF2;

    public RadarResultView(Context context) {
        this(context, null);
    }

    public RadarResultView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadarResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }


    private void initView() {
        mResources = mContext.getResources();

        if (bitmap1 == null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Quarter-size RGB_565 decode, since the bitmap is only stretched behind the chart.
            options.inSampleSize = 4;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inPurgeable = true;
            options.inInputShareable = true;
            bitmap1 = BitmapFactory.decodeResource(mResources, R.mipmap.ic_intelligent_radar_bg1, options);
        }
        if (bitmap2 == null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 4;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inPurgeable = true;
            options.inInputShareable = true;
            bitmap2 = BitmapFactory.decodeResource(mResources, R.mipmap.ic_intelligent_radar_bg2, options);
        }

        linePaint.setColor(COLOR_BLUE);
        linePaint.setStrokeWidth(dp2px(1));
        linePaint.setStyle(Paint.Style.STROKE);

        valuePaint.setStrokeWidth(dp2px(1));
        valuePaint.setStyle(Paint.Style.FILL);

        degreePaint.setColor(COLOR_BLUE_TEXT);
        degreePaint.setStrokeWidth(dp2px(1));
        degreePaint.setTextSize(dp2px(12));

        textPaint.setColor(COLOR_WHITE);
        textPaint.setStrokeWidth(dp2px(1));
        textPaint.setTextSize(dp2px(14));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int originX = getWidth() >> 1;
        int originY = getHeight() >> 1;
        int radius1 = dp2px(25);
        int radius2 = dp2px(50);
        int radius3 = dp2px(75);
        int radius4 = dp2px(100);

        // With empty data the angle is infinite (a double divided by zero), but the loop below
        // then runs zero times, so only the grid and labels appear.
        int parts = data.size();

        float ANGLE = (float) (Math.PI * 2 / parts);

        if (isNeedBg) {
            if (rectF1 == null) {
                rectF1 = new RectF(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
            }
            canvas.drawBitmap(bitmap1, null, rectF1, null);

            if (rectF2 == null) {
                rectF2 = new RectF(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
            }
            canvas.drawBitmap(bitmap2, null, rectF2, null);
        }

        //绘制等级圆圈
        canvas.drawCircle(originX, originY, radius1, linePaint);
        canvas.drawCircle(originX, originY, radius2, linePaint);
        canvas.drawCircle(originX, originY, radius3, linePaint);
        canvas.drawCircle(originX, originY, radius4, linePaint);

        // The factor 0.7 is close to cos 45°, so the diagonal ends land at 0.7·√2 ≈ 0.99 of
        // radius4, just inside the outer ring.
        canvas.drawLine(originX - radius4, originY, originX + radius4, originY, linePaint);
        canvas.drawLine(originX, originY - radius4, originX, originY + radius4, linePaint);
        canvas.drawLine(originX - (int) (radius4 * 0.7), originY - (int) (radius4 * 0.7), originX + (int) (radius4 * 0.7), originY + (int) (radius4 * 0.7), linePaint);
        canvas.drawLine(originX - (int) (radius4 * 0.7), originY + (int) (radius4 * 0.7), originX + (int) (radius4 * 0.7), originY - (int) (radius4 * 0.7), linePaint);

        int offset = dp2px(5);
        int vOffset = dp2px(5);
        //设置轻度色系
        int color = degreePaint.getColor();
        String degreeMild = mResources.getString(R.string.degree_mild);
        degreePaint.setColor(COLOR_GREEN);
        // Each caption sits 5 dp right of the vertical axis, with its baseline 5 dp below the top
        // of the inner ring it labels.
        canvas.drawText(degreeMild, originX + offset, originY - radius1 + vOffset, degreePaint);
        String degreeModerate = mResources.getString(R.string.degree_moderate);
        degreePaint.setColor(COLOR_YELLOW);
        canvas.drawText(degreeModerate, originX + offset, originY - radius2 + vOffset, degreePaint);
        String degreeSevere = mResources.getString(R.string.degree_severe);
        degreePaint.setColor(COLOR_RED);
        canvas.drawText(degreeSevere, originX + offset, originY - radius3 + vOffset, degreePaint);

        degreePaint.setColor(color);

        // Label positions are fixed dp offsets from the eight axis ends and do not depend on the
        // data.
        canvas.drawText(mResources.getString(R.string.part_shoulder), originX - radius4 - dp2px(30), originY + dp2px(5), textPaint);
        canvas.drawText(mResources.getString(R.string.shiatsu), originX + radius4 + dp2px(5), originY + dp2px(5), textPaint);
        canvas.drawText(mResources.getString(R.string.relieve), originX - dp2px(10), originY - radius4 - dp2px(7), textPaint);
        canvas.drawText(mResources.getString(R.string.part_waist_arm), originX - dp2px(15), originY + radius4 + dp2px(15), textPaint);
        canvas.drawText(mResources.getString(R.string.part_neck), originX - (int) (radius4 * 0.7) - dp2px(20), originY - (int) (radius4 * 0.7) - dp2px(10), textPaint);
        canvas.drawText(mResources.getString(R.string.strength), originX + (int) (radius4 * 0.7) - dp2px(3), originY + (int) (radius4 * 0.7) + dp2px(17), textPaint);
        canvas.drawText(mResources.getString(R.string.part_back), originX - (int) (radius4 * 0.7) - dp2px(20), originY + (int) (radius4 * 0.7) + dp2px(17), textPaint);
        canvas.drawText(mResources.getString(R.string.hammer_tap), originX + (int) (radius4 * 0.7), originY - (int) (radius4 * 0.7) - dp2px(8), textPaint);

        //绘制内部多边形
        valuePaint.setAlpha(255);
        /**设置value画笔的颜色*/
        valuePaint.setColor(COLOR_WHITE);

        /**计算雷达图数据节点*/
        Path path = new Path();
        // Zero values are skipped, so the first nonzero value opens the path and later ones
        // connect to it, whatever their index.
        boolean started = false;
        for (int i = 0; i < parts; i++) {
            double value = data.get(i);
            // Radius grows linearly: value 2 gives 50 dp, value 3 lands on ring 3 at 75 dp, and
            // values above 4 fall outside the outer ring. Angles start at the right-hand axis and
            // turn clockwise on screen; with eight values, i = 2 gives 90°, straight below the
            // centre.
            double perRadius = value / MAX_VALUE * radius4;
            float x = (float) (originX + perRadius * Math.cos(ANGLE * i));
            float y = (float) (originY + perRadius * Math.sin(ANGLE * i));
            // A zero value gets neither a dot nor a vertex, so its neighbours are joined directly.
            // If every value is zero the path stays empty and nothing is filled.
            if (value != 0) {
                if (!started) {
                    path.moveTo(x, y);
                    started = true;
                } else {
                    path.lineTo(x, y);
                }
                canvas.drawCircle(x, y, 2, valuePaint);
            }
        }

        path.close();
        /**绘制value雷达圈*/
        valuePaint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, valuePaint);

        /**绘制value圈内的阴影*/
        valuePaint.setColor(COLOR_BLUE);
        valuePaint.setAlpha(128);
        valuePaint.setStyle(Paint.Style.FILL);
        canvas.drawPath(path, valuePaint);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        initView();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Recycled bitmaps are nulled so that initView on reattach decodes new ones.
        if (bitmap1 != null && !bitmap1.isRecycled()) {
            bitmap1.recycle();
            bitmap1 = null;
        }
        if (bitmap2 != null && !bitmap2.isRecycled()) {
            bitmap2.recycle();
            bitmap2 = null;
        }
        System.gc();
        super.onDetachedFromWindow();
    }

    public void setNeedBg(boolean needBg) {
        isNeedBg = needBg;
    }

    public RadarResultView setData(int[] data) {
        StringBuffer sb = new StringBuffer();
        // The list is cleared before the null check, so a null array empties the chart. Values are
        // logged as they are added, and no redraw is requested.
        this.data.clear();

        if (null != data) {
            for (int degree : data) {
                this.data.add((double) degree);
                sb.append(degree);
                sb.append("  ");
            }
            LogUtils.e("添加数据：" + sb.toString());
        }

        return this;
    }

    private int dp2px(int dp) {
        return DensityUtil.dip2px(mContext, dp);
    }

}
