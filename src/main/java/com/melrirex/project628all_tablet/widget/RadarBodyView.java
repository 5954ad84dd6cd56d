/*
 * Draws a ten-spoke radar chart: optional stretched background bitmaps, four concentric rings,
 * five lines through the centre giving ten spokes, a label at each spoke end, and a translucent
 * polygon through the data points. Labels come from the ChartBean list passed to setData(List),
 * and point values come from the int array passed to setData(int[]). Neither setter calls
 * invalidate, so a redraw must be requested separately. The two backgrounds are decoded in
 * initView, recycled and nulled on detach, and decoded again when reattaching reruns initView.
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
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.bean.BodyStateBean;
import com.melrirex.project628all_tablet.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class RadarBodyView extends View {
    private static final float MAX_VALUE = 4.0F;
    private static final int COLOR_BLUE = Color.parseColor("#7CCFF0");
    private static final int COLOR_BLUE_TEXT = Color.parseColor("#C07CCFF0");
    private static final int COLOR_WHITE = Color.parseColor("#FFFFFF");
    /**
     * Spoke spacing in radians, reset to 2π/10 (36°) on every draw and used both for spoke ends
     * and for data points.
     */
    private float ANGLE; //雷达图的角度分片
    private Context mContext;

    private Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextPaint degreePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    private Bitmap bitmap1 = null;
    private Bitmap bitmap2 = null;
    private float line1x, line1y; // 第一条斜轴端点相对圆心的x、y偏移
    private float line2x, line2y; // 第二条斜轴端点相对圆心的x、y偏移

    private boolean isNeedBg;

    private Resources mResources;
    /**
     * Point values in ring units, where 1, 2 and 3 pick the first three rings and every other
     * value sits on the outer ring.
     */
    private List<Double> data = new ArrayList<>();
    /**
     * Spoke labels, drawn only when this holds exactly ten entries; entry i goes at spoke i,
     * counting clockwise from the top.
     */
    private List<BodyStateBean.ChartBean> mList = new ArrayList<>();
    private RectF rectF1;
    private RectF rectF2;

    public RadarBodyView(Context context) {
        this(context, null);
    }

    public RadarBodyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadarBodyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }


    /**
     * Also rerun from onAttachedToWindow. The null checks mean bitmaps are decoded again only
     * after a detach has recycled them, while the paint setup is simply reapplied.
     */
    private void initView() {
        mResources = mContext.getResources();

        if (bitmap1 == null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes at a quarter of the width and height in 16-bit RGB_565 without alpha, about
            // a thirty-second of a full-size ARGB_8888 decode; the result is stretched over the
            // view anyway.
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
        textPaint.setTextSize(dp2px(12));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The shift halves the size to find the centre. Ring radii are 25, 50, 75 and 100 dp, so
        // ring n marks value n.
        int originX = getWidth() >> 1;
        int originY = getHeight() >> 1;
        int radius1 = dp2px(25);
        int radius2 = dp2px(50);
        int radius3 = dp2px(75);
        int radius4 = dp2px(100);

        ANGLE = (float) (Math.PI * 2 / 10);
        Log.e("ANGLE", ANGLE + "===10===" + Math.PI);

        if (isNeedBg) {
            // Computed once, on the first background draw, from the size and padding at that
            // moment, and reused on later draws.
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

        // These are the offsets of the 36° and 72° spoke ends from the centre, measured from
        // vertical. With radius4 = 200 px, line1 is (117.6, 161.8) and line2 is (190.2, 61.8).
        line1x = (float) (radius4 * Math.sin(ANGLE));
        line2x = (float) (radius4 * Math.sin(ANGLE * 2));

        line1y = (float) (radius4 * Math.cos(ANGLE));
        line2y = (float) (radius4 * Math.cos(ANGLE * 2));


        //绘制轴线
        canvas.drawLine(originX, originY - radius4, originX, originY + radius4, linePaint);
        canvas.drawLine(originX - line1x, originY - line1y, originX + line1x, originY + line1y, linePaint);
        canvas.drawLine(originX - line1x, originY + line1y, originX + line1x, originY - line1y, linePaint);
        canvas.drawLine(originX - line2x, originY - line2y, originX + line2x, originY + line2y, linePaint);
        canvas.drawLine(originX - line2x, originY + line2y, originX + line2x, originY - line2y, linePaint);

        // Label 0 is centred using its estimated width. Right-side labels start at their spoke
        // end, and left-side labels 6 to 9 are shifted left by their estimated width so they end
        // there. The small dp offsets move each baseline clear of the rings.
        if (mList != null && mList.size() == 10) {
            String item1 = mList.get(0).getItem() + "";
            float leftX = originX - getTextLength(item1) / 2;
            canvas.drawText(item1, leftX, originY - radius4 - dp2px(10), textPaint);
            canvas.drawText(mList.get(1).getItem() + "", originX + line1x, originY - line1y - dp2px(8), textPaint);
            canvas.drawText(mList.get(2).getItem() + "", originX + line2x, originY - line2y - dp2px(3), textPaint);
            canvas.drawText(mList.get(3).getItem() + "", originX + line2x + dp2px(3), originY + line2y + dp2px(8), textPaint);
            canvas.drawText(mList.get(4).getItem() + "", originX + line1x, originY + line1y + dp2px(10), textPaint);
            canvas.drawText(mList.get(5).getItem() + "", leftX, originY + radius4 + dp2px(22), textPaint);
            canvas.drawText(mList.get(6).getItem() + "", originX - line1x - getTextLength(mList.get(6).getItem() + ""), originY + line1y + dp2px(13), textPaint);
            canvas.drawText(mList.get(7).getItem() + "", originX - line2x - getTextLength(mList.get(7).getItem() + ""), originY + line2y + dp2px(7), textPaint);
            canvas.drawText(mList.get(8).getItem() + "", originX - line2x - getTextLength(mList.get(8).getItem() + ""), originY - line2y - dp2px(7), textPaint);
            canvas.drawText(mList.get(9).getItem() + "", originX - line1x - getTextLength(mList.get(9).getItem() + ""), originY - line1y - dp2px(10), textPaint);
        }

        //绘制内部多边形
        valuePaint.setAlpha(255);
        valuePaint.setColor(COLOR_WHITE);

        float[] pointsX = {originX, originX + line1x, originX + line2x, originX + line2x, originX + line1x, originX, originX - line1x, originX - line2x, originX - line2x, originX - line1x};
        Path path = new Path();
        // Up to ten values are drawn, and fewer if data holds fewer. Point i sits 36°·i clockwise from
        // straight up, on label i's spoke (canvas y grows downward).
        for (int i = 0; i < 10 && i < data.size(); i++) {
            double value = data.get(i);
            // Values 1, 2 and 3 select the matching ring, and any other value, including 0 and
            // negatives, keeps the outer ring. For example, value 2 at i = 3 is plotted 50 dp out,
            // 108° clockwise from the top, right of and below the centre.
            int radius = radius4;
            if (value == 1.0) {
                radius = radius1;
            } else if (value == 2.0) {
                radius = radius2;
            } else if (value == 3.0) {
                radius = radius3;
            } else if (value > 4.0) {
                radius = radius4;
            } else if (value == 4.0) {
                radius = radius4;
            }
            double perRadius = value / MAX_VALUE * radius4;
            float x = (float) (originX + radius * Math.sin(ANGLE * i));
            float y = (float) (originY - radius * Math.cos(ANGLE * i));
            Log.e("perRadius", originX + "====" + originY + "===" + perRadius + "===" + value + "===" + radius4 + "===" + x + "===" + y);
            // The first point opens the path, later points connect in order, and close() joins the
            // last point back to the first. With empty data the path stays empty and nothing is
            // outlined or filled.
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
            // Dots use valuePaint's current style, which is FILL, set either by initView or at the
            // end of the previous draw.
            canvas.drawCircle(x, y, 2, valuePaint);
        }
        path.close();

        // Draws a white outline, then a half-transparent blue fill. setAlpha must follow setColor
        // because setColor also replaces the alpha.
        valuePaint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, valuePaint);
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
        // Nulling the field lets the next initView, on reattach, decode a fresh bitmap instead of
        // keeping a recycled one that cannot be drawn.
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

    public void setData(List<BodyStateBean.ChartBean> list) {
        // Copies the entries, so later changes to the caller's list are not seen. A null list
        // makes addAll throw.
        mList.clear();
        mList.addAll(list);
    }

    /**
     * Estimates width as character count × 12 dp + 5 dp instead of measuring, so a four-character
     * label gives 53 dp; empty or null text gives 0.
     */
    private float getTextLength(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        } else {
            return text.length() * dp2px(12) + dp2px(5);
        }
    }


    /**
     * Replaces the existing values and does not redraw. onDraw reads only
     * the first ten.
     */
    public RadarBodyView setData(int[] data) {

        // A null array leaves the previous values in place; otherwise each int is stored as a
        // double. Returns this so calls can be chained.
        if (null != data) {
            this.data.clear();
            for (int degree : data) {
                this.data.add((double) degree);
            }
        }
        return this;
    }

    private int dp2px(int dp) {
        return DensityUtil.dip2px(mContext, dp);
    }
}
