/*
 * Draws a fixed back-of-body acupoint chart as a View, where showing one acupoint plays a short
 * line-drawing animation and then hides it again. Each AcupointBean pairs one name string with its
 * own draw code and a 0→1 ValueAnimator. showAcupoints puts the requested name in showAcupoints,
 * restarts that bean's animator and schedules a hide on hideHandler. Each animator update calls
 * invalidate, and onDraw redraws every bean whose type is in the list, drawing its leader line
 * only up to the animated fraction. After two seconds the hide task empties the list and cancels
 * the animators.
 */
package com.melrirex.project628all_tablet.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.luck.picture.lib.tools.ScreenUtils;
import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class BodyAcupointsView extends View {

    /**
     * Marker bitmaps, decoded and rescaled once in init. point1 ends up pointSize × pointSize, 30
     * × 30 pixels, and every bean except the 八髎穴 one draws it. point2 ends up 60 × 150 pixels and
     * only the 八髎穴 bean uses it.
     */
    Bitmap point1;
    Bitmap point2;
    /**
     * Each constant is used two ways: as the key that callers pass to showAcupoints, and as the
     * label text drawn on the canvas. Matching uses String.equals, so a caller's string must match
     * exactly.
     */
    public final static String ACUPOINT_TYPE_FENGCHI = "风池";
    public final static String ACUPOINT_TYPE_DASHU = "大柕";
    //背部穴位
    public final static String ACUPOINT_TYPE_JIANJING = "肩井";
    public final static String ACUPOINT_TYPE_JIANZHONGY = "肩中俞";
    public final static String ACUPOINT_TYPE_TIANZHU = "天柱";
    public final static String ACUPOINT_TYPE_FEIYU = "肺俞";
    public final static String ACUPOINT_TYPE_GEYU = "膈俞";
    public final static String ACUPOINT_TYPE_PIYU = "脾俞";
    public final static String ACUPOINT_TYPE_DACHANGYU = "大肠俞";
    public final static String ACUPOINT_TYPE_HUANZHONGYU = "环中俞";
    public final static String ACUPOINT_TYPE_GANYU = "肝俞";
    public final static String ACUPOINT_TYPE_ZHIBIAN = "秩边";
    public final static String ACUPOINT_TYPE_SHENYU = "肾俞";
    public final static String ACUPOINT_TYPE_XINYU = "心俞";
    public final static String ACUPOINT_TYPE_BAGUXUE = "八髎穴";
    public final static String ACUPOINT_TYPE_PANGGUANGYU = "膀胱俞";

    private final int bodyWidth = 382;
    private final int bodyHeight = 340;
    /**
     * Plain pixel size handed to getNewBitmap; unlike the coordinates, it never goes through
     * dip2px.
     */
    private final int pointSize = 30;

    /**
     * Label columns, passed through dip2px at draw time. Left-side labels are right-aligned so
     * they end at leftLineX, and right-side labels start at rightLineX. Leader lines stop
     * textPadding short of the column, leaving a gap between line and text.
     */
    int leftLineX = 40;
    int rightLineX = 330;
    int textPadding = 5;
    Paint acupointPaint;
    Paint textPaint;

    /**
     * Names to draw on the next onDraw, in this order; a name with no matching bean is ignored.
     * clearShowAcupoints replaces this list rather than emptying it.
     */
    private List<String> showAcupoints = new ArrayList<>();

    /**
     * Created with the looper of the thread that builds the view, so the delayed hide task runs
     * there.
     */
    private final Handler hideHandler = new Handler();

    /**
     * Filled once by initAcupointBeans with sixteen beans, one per name constant; onDraw scans it
     * in full for every shown name.
     */
    List<AcupointBean> acupointBeans = new ArrayList<>();

    public BodyAcupointsView(Context context) {
        super(context);
        init();
    }

    public BodyAcupointsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BodyAcupointsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Creating the beans only builds their animators, so decoding the bitmaps afterwards is still
     * in time. Everything here must be set before the first onDraw, because the beans' draw code
     * reads textPaint, point1 and point2 directly.
     */
    void init() {
        acupointPaint = new Paint();
        acupointPaint.setStrokeWidth(DensityUtil.dip2px(getContext(), 1));
        acupointPaint.setColor(Color.WHITE);
        acupointPaint.setStyle(Paint.Style.STROKE);

        textPaint = new Paint();
        // Raw pixel size on the Paint, whereas the stroke width above is sized through dip2px.
        textPaint.setTextSize(25);
        textPaint.setColor(Color.parseColor("#88DDFF"));

        initAcupointBeans();

        point1 = BitmapFactory.decodeResource(getResources(), R.mipmap.img_acupoint_point1);
        // The decoded bitmap is replaced by its scaled copy, so point1 always holds the 30 × 30
        // version.
        point1 = getNewBitmap(point1, pointSize, pointSize);
        point2 = BitmapFactory.decodeResource(getResources(), R.mipmap.img_acupoint_point2);
        point2 = getNewBitmap(point2, pointSize * 2, pointSize * 5);
    }

    /**
     * Swaps in a fresh empty list but neither redraws nor stops animators; a caller must
     * invalidate for the change to show.
     */
    public void clearShowAcupoints() {
        showAcupoints = new ArrayList<>();
    }

    /**
     * Appends without checking for duplicates; a name added twice makes onDraw draw that bean
     * twice. No redraw is triggered.
     */
    public void addShowAcupoints(String acupoint) {
        showAcupoints.add(acupoint);
    }

    /**
     * Shows exactly one acupoint: the list is reset to hold just this name, its bean's animator is
     * restarted, and a hide is scheduled two seconds later. Calling again before the hide fires
     * switches to the new name and restarts the two-second wait.
     */
    public void showAcupoints(String acupoint) {
        clearShowAcupoints();
        addShowAcupoints(acupoint);
        // A name that matches no bean type finds nothing, so nothing animates and nothing is
        // drawn.
        for (int i = 0; i < showAcupoints.size(); i++) {
            String acupointType = showAcupoints.get(i);
            for (int j = 0; j < acupointBeans.size(); j++) {
                AcupointBean acupoint1 = acupointBeans.get(j);
                if (acupoint1.type.equals(acupointType)) {
                    // Zeroing first makes a frame drawn before the animator's first update show an
                    // empty line instead of the fraction left from a previous run.
                    acupoint1.mAnimatorValue = 0;
                    acupoint1.valueAnimator.start();
                }
            }
        }
        // Requests a redraw at once, so the marker bitmap and label appear even before the first
        // animator update.
        postInvalidate();
        // Hide the shown acupoints again after two seconds
        hideHandler.removeCallbacksAndMessages(null);
        // With earlier pending hides dropped just above, only this task remains, so the hide
        // always comes 2000 ms after the latest call.
        hideHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Emptying the list is what hides the drawing. Every animator is cancelled, not
                // only the shown one, because the list no longer records which was started.
                clearShowAcupoints();
                postInvalidate();
                for (int j = 0; j < acupointBeans.size(); j++) {
                    AcupointBean acupoint1 = acupointBeans.get(j);
                    acupoint1.valueAnimator.cancel();
                }
            }
        }, 2000);
    }

    /**
     * Nested scan: for each shown name, every bean with that type draws itself. List order sets
     * paint order, so later names paint over earlier ones.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < showAcupoints.size(); i++) {
            String acupointType = showAcupoints.get(i);
            for (int j = 0; j < acupointBeans.size(); j++) {
                AcupointBean acupoint = acupointBeans.get(j);
                if (acupoint.type.equals(acupointType)) {
                    acupoint.draw(getContext(), canvas, acupointPaint);
                }
            }
        }
    }

    /**
     * Every bean draws the same shape. It builds a path from the acupoint to an elbow point p3,
     * then horizontally to p4 at the label column. It then draws the marker bitmap centred on the
     * acupoint, the first mAnimatorValue fraction of that path, and the label beside p4. Only the
     * coordinates, the side and the marker differ between beans.
     */
    void initAcupointBeans() {
        //Acupoint 天柱
        acupointBeans.add(new AcupointBean(ACUPOINT_TYPE_TIANZHU) {
            @Override
            public void draw(Context context, Canvas canvas, Paint paint) {
                Path path = new Path();
                // Example, in units before dip2px: the acupoint is (200, 90) and p3 is 27 up and
                // left at (173, 63). p4 is (45, 63), since leftLineX + textPadding = 45. The path
                // length is about 38.2 + 128 = 166.2.
                Point acupoint = new Point(ScreenUtils.dip2px(getContext(), 200), ScreenUtils.dip2px(getContext(), 90));
                Point p3 = new Point(acupoint.x - ScreenUtils.dip2px(getContext(), 27), acupoint.y - ScreenUtils.dip2px(getContext(), 27));
                Point p4 = new Point(ScreenUtils.dip2px(getContext(), leftLineX + textPadding), p3.y);

                Rect textRect = new Rect();
                path.moveTo(acupoint.x, acupoint.y);
                path.lineTo(p3.x, p3.y);
                path.lineTo(p4.x, p4.y);


                Rect src = new Rect(0, 0, point1.getWidth(), point1.getHeight());
                // Centres the 30 × 30 marker on the acupoint, giving acupoint ± 15 on each axis.
                // The top edge uses the width, which matches the height only because point1 is
                // square.
                RectF dst = new RectF(acupoint.x - (point1.getWidth() / 2),
                        acupoint.y - (point1.getWidth() / 2),
                        acupoint.x + (point1.getWidth() / 2),
                        acupoint.y + (point1.getHeight() / 2));
                canvas.drawBitmap(point1, src, dst, paint);

                // The path is rebuilt and measured on every frame, so mLength is always current
                // for the coordinates above.
                mPathMeasure = new PathMeasure(path, false);
                mLength = mPathMeasure.getLength();
                // getSegment adds to mDst instead of replacing it, so without this reset each
                // frame's segment would pile onto the previous ones.
                mDst.reset();
                float dis = mLength * mAnimatorValue;
                // Example: with mLength ≈ 166.2 and mAnimatorValue 0.5, dis ≈ 83.1. The drawn part
                // covers the whole 38.2 diagonal plus about 44.9 of the horizontal run.
                mPathMeasure.getSegment(0, dis, mDst, true);
                canvas.drawPath(mDst, paint);
                textPaint.getTextBounds(ACUPOINT_TYPE_TIANZHU, 0, ACUPOINT_TYPE_TIANZHU.length(), textRect);
                // x is leftLineX minus the text width, so the label ends at column 40 and leaves
                // the 5-unit gap before the line's end at 45. Adding half the bounds height to the
                // baseline roughly centres the text on the line.
                canvas.drawText(ACUPOINT_TYPE_TIANZHU, ScreenUtils.dip2px(getContext(), leftLineX) - textRect.width(), p4.y + textRect.height() / 2, textPaint);
            }
        });

        //Acupoint 肩中俞
        acupointBeans.add(new AcupointBean(ACUPOINT_TYPE_JIANZHONGY) {
            @Override
            public void draw(Context context, Canvas canvas, Paint paint) {
                Path path = new Path();
                // Elbow 15 up and left of the acupoint at (170, 118); the horizontal run then goes
                // from x 155 to 45.
                Point acupoint = new Point(ScreenUtils.dip2px(getContext(), 170), ScreenUtils.dip2px(getContext(), 118));
                Point p3 = new Point(acupoint.x - ScreenUtils.dip2px(getContext(), 15), acupoint.y - ScreenUtils.dip2px(getContext(), 15));
                Point p4 = new Point(ScreenUtils.dip2px(getContext(), leftLineX + textPadding), p3.y);

                Rect textRect = new Rect();
                path.moveTo(acupoint.x, acupoint.y);
                path.lineTo(p3.x, p3.y);
                path.lineTo(p4.x, p4.y);

                Rect src = new Rect(0, 0, point1.getWidth(), point1.getHeight());
                RectF dst = new RectF(acupoint.x - (point1.getWidth() / 2),
                        acupoint.y - (point1.getWidth() / 2),
                        acupoint.x + (point1.getWidth() / 2),
                        acupoint.y + (point1.getHeight() / 2));
                canvas.drawBitmap(point1, src, dst, paint);

                mPathMeasure = new PathMeasure(path, false);
                mLength = mPathMeasure.getLength();
                mDst.reset();
                float dis = mLength * mAnimatorValue;
                mPathMeasure.getSegment(0, dis, mDst, true);
                canvas.drawPath(mDst, paint);
                textPaint.getTextBounds(ACUPOINT_TYPE_JIANZHONGY, 0, ACUPOINT_TYPE_JIANZHONGY.length(), textRect);
                canvas.drawText(ACUPOINT_TYPE_JIANZHONGY, ScreenUtils.dip2px(getContext(), leftLineX) - textRect.width(), p4.y + textRect.height() / 2, textPaint);
            }
        });

        //Acupoint 肩井
        acupointBeans.add(new AcupointBean(ACUPOINT_TYPE_JIANJING) {
            @Override
            public void draw(Context context, Canvas canvas, Paint paint) {
                Path path = new Path();
                // Here the elbow goes down 10 and left 15, so this label sits below the acupoint
                // at y 125.
                Point acupoint = new Point(ScreenUtils.dip2px(getContext(), 140), ScreenUtils.dip2px(getContext(), 115));
                Point p3 = new Point(acupoint.x - ScreenUtils.dip2px(getContext(), 15), acupoint.y + ScreenUtils.dip2px(getContext(), 10));
                Point p4 = new Point(ScreenUtils.dip2px(getContext(), leftLineX + textPadding), p3.y);

                Rect textRect = new Rect();
                path.moveTo(acupoint.x, acupoint.y);
                path.lineTo(p3.x, p3.y);
                path.lineTo(p4.x, p4.y);

                Rect src = new Rect(0, 0, point1.getWidth(), point1.getHeight());
                RectF dst = new RectF(acupoint.x - (point1.getWidth() / 2),
                        acupoint.y - (point1.getWidth() / 2),
                        acupoint.x + (point1.getWidth() / 2),
                        acupoint.y + (point1.getHeight() / 2));
                canvas.drawBitmap(point1, src, dst, paint);

                mPathMeasure = new PathMeasure(path, false);
                mLength = mPathMeasure.getLength();
                mDst.reset();
                float dis = mLength * mAnimatorValue;
                mPathMeasure.getSegment(0, dis, mDst, true);
                canvas.drawPath(mDst, paint);
                textPaint.getTextBounds(ACUPOINT_TYPE_JIANJING, 0, ACUPOINT_TYPE_JIANJING.length(), textRect);
                canvas.drawText(ACUPOINT_TYPE_JIANJING, ScreenUtils.dip2px(getContext(), leftLineX) - textRect.width(), p4.y + textRect.height() / 2, textPaint);
            }
        });

        //Acupoint 肺俞
        acupointBeans.add(new AcupointBean(ACUPOINT_TYPE_FEIYU) {
            @Override
            public void draw(Context context, Canvas canvas, Paint paint) {
                Path path = new Path();
                // Zero offsets make p3 equal the acupoint, so the visible line is just the
                // horizontal run. Example: from x 175 to 45, a length of 130, with the label at
                // the acupoint's own height.
                Point acupoint = new Point(ScreenUtils.dip2px(getContext(), 175), ScreenUtils.dip2px(getContext(), 140));
                Point p3 = new Point(acupoint.x - ScreenUtils.dip2px(getContext(), 0), acupoint.y + ScreenUtils.dip2px(getContext(), 0));
                Point p4 = new Point(ScreenUtils.dip2px(getContext(), leftLineX + textPadding), p3.y);

                Rect textRect = new Rect();
                path.moveTo(acupoint.x, acupoint.y);
                path.lineTo(p3.x, p3.y);
                path.lineTo(p4.x, p4.y);


                Rect src = new Rect(0, 0, point1.getWidth(), point1.getHeight());
                RectF dst = new RectF(acupoint.x - (point1.getWidth() / 2),
                        acupoint.y - (point1.getWidth() / 2),
                        acupoint.x + (point1.getWidth() / 2),
                        acupoint.y + (point1.getHeight() / 2));
                canvas.drawBitmap(point1, src, dst, paint);

                mPathMeasure = new PathMeasure(path, false);
                mLength = mPathMeasure.getLength();
                mDst.reset();
                float dis = mLength * mAnimatorValue;
                mPathMeasure.getSegment(0, dis, mDst, true);
                canvas.drawPath(mDst, paint);
                textPaint.getTextBounds(ACUPOINT_TYPE_FEIYU, 0, ACUPOINT_TYPE_FEIYU.length(), textRect);
                canvas.drawText(ACUPOINT_TYPE_FEIYU, ScreenUtils.dip2px(getContext(), leftLineX) - textRect.width(), p4.y + textRect.height() / 2, textPaint);
            }
        });

        //Acupoint 膈俞
        acupointBeans.add(new AcupointBean(ACUPOINT_TYPE_GEYU) {
            @Override
            public void draw(Context context, Canvas canvas, Paint paint) {
                Path path = new Path();
                // Same straight horizontal layout as the bean above, at y 180.
                Point acupoint = new Point(ScreenUtils.dip2px(getContext(), 175), ScreenUtils.dip2px(getContext(), 180));
                Point p3 = new Point(acupoint.x - ScreenUtils.dip2px(getContext(), 0), acupoint.y + ScreenUtils.dip2px(getContext(), 0));
                Point p4 = new Point(ScreenUtils.dip2px(getContext(), leftLineX + textPadding), p3.y);

                Rect textRect = new Rect();
                path.moveTo(acupoint.x, acupoint.y);
                path.lineTo(p3.x, p3.y);
                path.lineTo(p4.x, p4.y);

                Rect src = new Rect(0, 0, point1.getWidth(), point1.getHeight());
                RectF dst = new RectF(acupoint.x - (point1.getWidth() / 2),
                        acupoint.y - (point1.getWidth() / 2),
                        acupoint.x + (point1.getWidth() / 2),
                        acupoint.y + (point1.getHeight() / 2));
                canvas.drawBitmap(point1, src, dst, paint);

                mPathMeasure = new PathMeasure(path, false);
                mLength = mPathMeasure.getLength();
                mDst.reset();
                float dis = mLength * mAnimatorValue;
                mPathMeasure.getSegment(0, dis, mDst, true);
                canvas.drawPath(mDst, paint);
                textPaint.getTextBounds(ACUPOINT_TYPE_GEYU, 0, ACUPOINT_TYPE_GEYU.length(), textRect);
                canvas.drawText(ACUPOINT_TYPE_GEYU, ScreenUtils.dip2px(getContext(), leftLineX) - textRect.width(), p4.y + textRect.height() / 2, textPaint);
            }
        });

        //Acupoint 脾俞
        acupointBeans.add(new AcupointBean(ACUPOINT_TYPE_PIYU) {
            @Override
            public void draw(Context context, Canvas canvas, Paint paint) {
                Path path = new Path();
                // Straight horizontal run at y 230, 130 long before dip2px.
                Point acupoint = new Point(ScreenUtils.dip2px(getContext(), 175), ScreenUtils.dip2px(getContext(), 230));
                Point p3 = new Point(acupoint.x - ScreenUtils.dip2px(getContext(), 0), acupoint.y + ScreenUtils.dip2px(getContext(), 0));
                Point p4 = new Point(ScreenUtils.dip2px(getContext(), leftLineX + textPadding), p3.y);

                Rect textRect = new Rect();
                path.moveTo(acupoint.x, acupoint.y);
                path.lineTo(p3.x, p3.y);
                path.lineTo(p4.x, p4.y);

                Rect src = new Rect(0, 0, point1.getWidth(), point1.getHeight());
                RectF dst = new RectF(acupoint.x - (point1.getWidth() / 2),
                        acupoint.y - (point1.getWidth() / 2),
                        acupoint.x + (point1.getWidth() / 2),
                        acupoint.y + (point1.getHeight() / 2));
                canvas.drawBitmap(point1, src, dst, paint);

                mPathMeasure = new PathMeasure(path, false);
                mLength = mPathMeasure.getLength();
                mDst.reset();
                float dis = mLength * mAnimatorValue;
                mPathMeasure.getSegment(0, dis, mDst, true);
                canvas.drawPath(mDst, paint);
                textPaint.getTextBounds(ACUPOINT_TYPE_PIYU, 0, ACUPOINT_TYPE_PIYU.length(), textRect);
                canvas.drawText(ACUPOINT_TYPE_PIYU, ScreenUtils.dip2px(getContext(), leftLineX) - textRect.width(), p4.y + textRect.height() / 2, textPaint);
            }
        });

        //Acupoint 大肠俞
        acupointBeans.add(new AcupointBean(ACUPOINT_TYPE_DACHANGYU) {
            @Override
            public void draw(Context context, Canvas canvas, Paint paint) {
                Path path = new Path();
                // Straight horizontal run at y 260, 130 long before dip2px.
                Point acupoint = new Point(ScreenUtils.dip2px(getContext(), 175), ScreenUtils.dip2px(getContext(), 260));
                Point p3 = new Point(acupoint.x - ScreenUtils.dip2px(getContext(), 0), acupoint.y + ScreenUtils.dip2px(getContext(), 0));
                Point p4 = new Point(ScreenUtils.dip2px(getContext(), leftLineX + textPadding), p3.y);

                Rect textRect = new Rect();
                path.moveTo(acupoint.x, acupoint.y);
                path.lineTo(p3.x, p3.y);
                path.lineTo(p4.x, p4.y);


                Rect src = new Rect(0, 0, point1.getWidth(), point1.getHeight());
                RectF dst = new RectF(acupoint.x - (point1.getWidth() / 2),
                        acupoint.y - (point1.getWidth() / 2),
                        acupoint.x + (point1.getWidth() / 2),
                        acupoint.y + (point1.getHeight() / 2));
                canvas.drawBitmap(point1, src, dst, paint);

                mPathMeasure = new PathMeasure(path, false);
                mLength = mPathMeasure.getLength();
                mDst.reset();
                float dis = mLength * mAnimatorValue;
                mPathMeasure.getSegment(0, dis, mDst, true);
                canvas.drawPath(mDst, paint);
                textPaint.getTextBounds(ACUPOINT_TYPE_DACHANGYU, 0, ACUPOINT_TYPE_DACHANGYU.length(), textRect);
                canvas.drawText(ACUPOINT_TYPE_DACHANGYU, ScreenUtils.dip2px(getContext(), leftLineX) - textRect.width(), p4.y + textRect.height() / 2, textPaint);
            }
        });

        //Acupoint 秩边
        acupointBeans.add(new AcupointBean(ACUPOINT_TYPE_ZHIBIAN) {
            @Override
            public void draw(Context context, Canvas canvas, Paint paint) {
                Path path = new Path();
                // Starts further left at x 160, so the straight run is 115 long.
                Point acupoint = new Point(ScreenUtils.dip2px(getContext(), 160), ScreenUtils.dip2px(getContext(), 290));
                Point p3 = new Point(acupoint.x - ScreenUtils.dip2px(getContext(), 0), acupoint.y + ScreenUtils.dip2px(getContext(), 0));
                Point p4 = new Point(ScreenUtils.dip2px(getContext(), leftLineX + textPadding), p3.y);

                Rect textRect = new Rect();
                path.moveTo(acupoint.x, acupoint.y);
                path.lineTo(p3.x, p3.y);
                path.lineTo(p4.x, p4.y);


                Rect src = new Rect(0, 0, point1.getWidth(), point1.getHeight());
                RectF dst = new RectF(acupoint.x - (point1.getWidth() / 2),
                        acupoint.y - (point1.getWidth() / 2),
                        acupoint.x + (point1.getWidth() / 2),
                        acupoint.y + (point1.getHeight() / 2));
                canvas.drawBitmap(point1, src, dst, paint);

                mPathMeasure = new PathMeasure(path, false);
                mLength = mPathMeasure.getLength();
                mDst.reset();
                float dis = mLength * mAnimatorValue;
                mPathMeasure.getSegment(0, dis, mDst, true);
                canvas.drawPath(mDst, paint);
                textPaint.getTextBounds(ACUPOINT_TYPE_ZHIBIAN, 0, ACUPOINT_TYPE_ZHIBIAN.length(), textRect);
                canvas.drawText(ACUPOINT_TYPE_ZHIBIAN, ScreenUtils.dip2px(getContext(), leftLineX) - textRect.width(), p4.y + textRect.height() / 2, textPaint);
            }
        });

        //Acupoint 八髎穴
        acupointBeans.add(new AcupointBean(ACUPOINT_TYPE_BAGUXUE) {
            @Override
            public void draw(Context context, Canvas canvas, Paint paint) {
                Path path = new Path();
                // Only bean drawn with the tall point2 marker. Its elbow drops 15 and moves 10
                // left, to (180, 305).
                Point acupoint = new Point(ScreenUtils.dip2px(getContext(), 190), ScreenUtils.dip2px(getContext(), 290));
                Point p3 = new Point(acupoint.x - ScreenUtils.dip2px(getContext(), 10), acupoint.y + ScreenUtils.dip2px(getContext(), 15));
                Point p4 = new Point(ScreenUtils.dip2px(getContext(), leftLineX + textPadding), p3.y);

                Rect textRect = new Rect();
                path.moveTo(acupoint.x, acupoint.y);
                path.lineTo(p3.x, p3.y);
                path.lineTo(p4.x, p4.y);


                Rect src = new Rect(0, 0, point2.getWidth(), point2.getHeight());
                // point2 is 60 × 150, so the marker spans acupoint.x ± 30 and acupoint.y ± 75.
                // Unlike the other beans, the top edge here uses the height.
                RectF dst = new RectF(acupoint.x - (point2.getWidth() / 2),
                        acupoint.y - (point2.getHeight() / 2),
                        acupoint.x + (point2.getWidth() / 2),
                        acupoint.y + (point2.getHeight() / 2));
                canvas.drawBitmap(point2, src, dst, paint);

                mPathMeasure = new PathMeasure(path, false);
                mLength = mPathMeasure.getLength();
                mDst.reset();
                float dis = mLength * mAnimatorValue;
                mPathMeasure.getSegment(0, dis, mDst, true);
                canvas.drawPath(mDst, paint);
                // The literal text is the same as ACUPOINT_TYPE_BAGUXUE, the bean's type.
                textPaint.getTextBounds("八髎穴", 0, "八髎穴".length(), textRect);
                canvas.drawText("八髎穴", ScreenUtils.dip2px(getContext(), leftLineX) - textRect.width(), p4.y + textRect.height() / 2, textPaint);
            }
        });

        //Acupoint 风池
        acupointBeans.add(new AcupointBean(ACUPOINT_TYPE_FENGCHI) {
            @Override
            public void draw(Context context, Canvas canvas, Paint paint) {
                Path path = new Path();
                // First of the right-side beans. The elbow goes 15 up and right, to (220, 68). p4
                // is at rightLineX - textPadding = 325, so the line runs rightwards.
                Point acupoint = new Point(ScreenUtils.dip2px(getContext(), 205), ScreenUtils.dip2px(getContext(), 83));
                Point p3 = new Point(acupoint.x + ScreenUtils.dip2px(getContext(), 15), acupoint.y - ScreenUtils.dip2px(getContext(), 15));
                Point p4 = new Point(DensityUtil.dip2px(getContext(), rightLineX - textPadding), p3.y);

                Rect textRect = new Rect();
                path.moveTo(acupoint.x, acupoint.y);
                path.lineTo(p3.x, p3.y);
                path.lineTo(p4.x, p4.y);


                Rect src = new Rect(0, 0, point1.getWidth(), point1.getHeight());
                RectF dst = new RectF(acupoint.x - (point1.getWidth() / 2),
                        acupoint.y - (point1.getWidth() / 2),
                        acupoint.x + (point1.getWidth() / 2),
                        acupoint.y + (point1.getHeight() / 2));
                canvas.drawBitmap(point1, src, dst, paint);

                mPathMeasure = new PathMeasure(path, false);
                mLength = mPathMeasure.getLength();
                mDst.reset();
                float dis = mLength * mAnimatorValue;
                mPathMeasure.getSegment(0, dis, mDst, true);
                canvas.drawPath(mDst, paint);
                textPaint.getTextBounds(ACUPOINT_TYPE_FENGCHI, 0, ACUPOINT_TYPE_FENGCHI.length(), textRect);
                // On the right side the label starts at rightLineX with no width adjustment, so
                // the text is left-aligned 5 units after the line ends.
                canvas.drawText(ACUPOINT_TYPE_FENGCHI, DensityUtil.dip2px(getContext(), rightLineX), p4.y + textRect.height() / 2, textPaint);
            }
        });

        //Acupoint 大柕
        acupointBeans.add(new AcupointBean(ACUPOINT_TYPE_DASHU) {
            @Override
            public void draw(Context context, Canvas canvas, Paint paint) {
                Path path = new Path();
                // Zero offsets give a straight run from x 205 to 325, 120 long before dip2px, with
                // the label to the right at the same height.
                Point acupoint = new Point(ScreenUtils.dip2px(getContext(), 205), ScreenUtils.dip2px(getContext(), 130));
                Point p3 = new Point(acupoint.x + ScreenUtils.dip2px(getContext(), 0), acupoint.y - ScreenUtils.dip2px(getContext(), 0));
                Point p4 = new Point(DensityUtil.dip2px(getContext(), rightLineX - textPadding), p3.y);

                Rect textRect = new Rect();
                path.moveTo(acupoint.x, acupoint.y);
                path.lineTo(p3.x, p3.y);
                path.lineTo(p4.x, p4.y);


                Rect src = new Rect(0, 0, point1.getWidth(), point1.getHeight());
                RectF dst = new RectF(acupoint.x - (point1.getWidth() / 2),
                        acupoint.y - (point1.getWidth() / 2),
                        acupoint.x + (point1.getWidth() / 2),
                        acupoint.y + (point1.getHeight() / 2));
                canvas.drawBitmap(point1, src, dst, paint);

                mPathMeasure = new PathMeasure(path, false);
                mLength = mPathMeasure.getLength();
                mDst.reset();
                float dis = mLength * mAnimatorValue;
                mPathMeasure.getSegment(0, dis, mDst, true);
                canvas.drawPath(mDst, paint);
                textPaint.getTextBounds(ACUPOINT_TYPE_DASHU, 0, ACUPOINT_TYPE_DASHU.length(), textRect);
                canvas.drawText(ACUPOINT_TYPE_DASHU, DensityUtil.dip2px(getContext(), rightLineX), p4.y + textRect.height() / 2, textPaint);
            }
        });

        //Acupoint 心俞
        acupointBeans.add(new AcupointBean(ACUPOINT_TYPE_XINYU) {
            @Override
            public void draw(Context context, Canvas canvas, Paint paint) {
                Path path = new Path();
                // Straight run from x 205 to 325 at y 160.
                Point acupoint = new Point(ScreenUtils.dip2px(getContext(), 205), ScreenUtils.dip2px(getContext(), 160));
                Point p3 = new Point(acupoint.x + ScreenUtils.dip2px(getContext(), 0), acupoint.y - ScreenUtils.dip2px(getContext(), 0));
                Point p4 = new Point(DensityUtil.dip2px(getContext(), rightLineX - textPadding), p3.y);

                Rect textRect = new Rect();
                path.moveTo(acupoint.x, acupoint.y);
                path.lineTo(p3.x, p3.y);
                path.lineTo(p4.x, p4.y);


                Rect src = new Rect(0, 0, point1.getWidth(), point1.getHeight());
                RectF dst = new RectF(acupoint.x - (point1.getWidth() / 2),
                        acupoint.y - (point1.getWidth() / 2),
                        acupoint.x + (point1.getWidth() / 2),
                        acupoint.y + (point1.getHeight() / 2));
                canvas.drawBitmap(point1, src, dst, paint);

                mPathMeasure = new PathMeasure(path, false);
                mLength = mPathMeasure.getLength();
                mDst.reset();
                float dis = mLength * mAnimatorValue;
                mPathMeasure.getSegment(0, dis, mDst, true);
                canvas.drawPath(mDst, paint);
                textPaint.getTextBounds(ACUPOINT_TYPE_XINYU, 0, ACUPOINT_TYPE_XINYU.length(), textRect);
                canvas.drawText(ACUPOINT_TYPE_XINYU, DensityUtil.dip2px(getContext(), rightLineX), p4.y + textRect.height() / 2, textPaint);
            }
        });

        //Acupoint 肝俞
        acupointBeans.add(new AcupointBean(ACUPOINT_TYPE_GANYU) {
            @Override
            public void draw(Context context, Canvas canvas, Paint paint) {
                Path path = new Path();
                // Straight run from x 205 to 325 at y 200.
                Point acupoint = new Point(ScreenUtils.dip2px(getContext(), 205), ScreenUtils.dip2px(getContext(), 200));
                Point p3 = new Point(acupoint.x + ScreenUtils.dip2px(getContext(), 0), acupoint.y - ScreenUtils.dip2px(getContext(), 0));
                Point p4 = new Point(DensityUtil.dip2px(getContext(), rightLineX - textPadding), p3.y);

                Rect textRect = new Rect();
                path.moveTo(acupoint.x, acupoint.y);
                path.lineTo(p3.x, p3.y);
                path.lineTo(p4.x, p4.y);


                Rect src = new Rect(0, 0, point1.getWidth(), point1.getHeight());
                RectF dst = new RectF(acupoint.x - (point1.getWidth() / 2),
                        acupoint.y - (point1.getWidth() / 2),
                        acupoint.x + (point1.getWidth() / 2),
                        acupoint.y + (point1.getHeight() / 2));
                canvas.drawBitmap(point1, src, dst, paint);

                mPathMeasure = new PathMeasure(path, false);
                mLength = mPathMeasure.getLength();
                mDst.reset();
                float dis = mLength * mAnimatorValue;
                mPathMeasure.getSegment(0, dis, mDst, true);
                canvas.drawPath(mDst, paint);
                textPaint.getTextBounds(ACUPOINT_TYPE_GANYU, 0, ACUPOINT_TYPE_GANYU.length(), textRect);
                canvas.drawText(ACUPOINT_TYPE_GANYU, DensityUtil.dip2px(getContext(), rightLineX), p4.y + textRect.height() / 2, textPaint);
            }
        });

        //Acupoint 肾俞
        acupointBeans.add(new AcupointBean(ACUPOINT_TYPE_SHENYU) {
            @Override
            public void draw(Context context, Canvas canvas, Paint paint) {
                Path path = new Path();
                // Straight run from x 205 to 325 at y 240.
                Point acupoint = new Point(ScreenUtils.dip2px(getContext(), 205), ScreenUtils.dip2px(getContext(), 240));
                Point p3 = new Point(acupoint.x + ScreenUtils.dip2px(getContext(), 0), acupoint.y - ScreenUtils.dip2px(getContext(), 0));
                Point p4 = new Point(DensityUtil.dip2px(getContext(), rightLineX - textPadding), p3.y);

                Rect textRect = new Rect();
                path.moveTo(acupoint.x, acupoint.y);
                path.lineTo(p3.x, p3.y);
                path.lineTo(p4.x, p4.y);


                Rect src = new Rect(0, 0, point1.getWidth(), point1.getHeight());
                RectF dst = new RectF(acupoint.x - (point1.getWidth() / 2),
                        acupoint.y - (point1.getWidth() / 2),
                        acupoint.x + (point1.getWidth() / 2),
                        acupoint.y + (point1.getHeight() / 2));
                canvas.drawBitmap(point1, src, dst, paint);

                mPathMeasure = new PathMeasure(path, false);
                mLength = mPathMeasure.getLength();
                mDst.reset();
                float dis = mLength * mAnimatorValue;
                mPathMeasure.getSegment(0, dis, mDst, true);
                canvas.drawPath(mDst, paint);
                textPaint.getTextBounds(ACUPOINT_TYPE_SHENYU, 0, ACUPOINT_TYPE_SHENYU.length(), textRect);
                canvas.drawText(ACUPOINT_TYPE_SHENYU, DensityUtil.dip2px(getContext(), rightLineX), p4.y + textRect.height() / 2, textPaint);

            }
        });

        //Acupoint 膀胱俞
        acupointBeans.add(new AcupointBean(ACUPOINT_TYPE_PANGGUANGYU) {
            @Override
            public void draw(Context context, Canvas canvas, Paint paint) {
                Path path = new Path();
                // Straight run from x 205 to 325 at y 275.
                Point acupoint = new Point(ScreenUtils.dip2px(getContext(), 205), ScreenUtils.dip2px(getContext(), 275));
                Point p3 = new Point(acupoint.x + ScreenUtils.dip2px(getContext(), 0), acupoint.y - ScreenUtils.dip2px(getContext(), 0));
                Point p4 = new Point(DensityUtil.dip2px(getContext(), rightLineX - textPadding), p3.y);

                Rect textRect = new Rect();
                path.moveTo(acupoint.x, acupoint.y);
                path.lineTo(p3.x, p3.y);
                path.lineTo(p4.x, p4.y);


                Rect src = new Rect(0, 0, point1.getWidth(), point1.getHeight());
                RectF dst = new RectF(acupoint.x - (point1.getWidth() / 2),
                        acupoint.y - (point1.getWidth() / 2),
                        acupoint.x + (point1.getWidth() / 2),
                        acupoint.y + (point1.getHeight() / 2));
                canvas.drawBitmap(point1, src, dst, paint);

                mPathMeasure = new PathMeasure(path, false);
                mLength = mPathMeasure.getLength();
                mDst.reset();
                float dis = mLength * mAnimatorValue;
                mPathMeasure.getSegment(0, dis, mDst, true);
                canvas.drawPath(mDst, paint);
                textPaint.getTextBounds(ACUPOINT_TYPE_PANGGUANGYU, 0, ACUPOINT_TYPE_PANGGUANGYU.length(), textRect);
                canvas.drawText(ACUPOINT_TYPE_PANGGUANGYU, DensityUtil.dip2px(getContext(), rightLineX), p4.y + textRect.height() / 2, textPaint);
            }
        });

        //Acupoint 环中俞
        acupointBeans.add(new AcupointBean(ACUPOINT_TYPE_HUANZHONGYU) {
            @Override
            public void draw(Context context, Canvas canvas, Paint paint) {
                Path path = new Path();
                // Starts at x 217, so the straight run to 325 is 108 long before dip2px.
                Point acupoint = new Point(ScreenUtils.dip2px(getContext(), 217), ScreenUtils.dip2px(getContext(), 300));
                Point p3 = new Point(acupoint.x + ScreenUtils.dip2px(getContext(), 0), acupoint.y - ScreenUtils.dip2px(getContext(), 0));
                Point p4 = new Point(DensityUtil.dip2px(getContext(), rightLineX - textPadding), p3.y);

                Rect textRect = new Rect();
                path.moveTo(acupoint.x, acupoint.y);
                path.lineTo(p3.x, p3.y);
                path.lineTo(p4.x, p4.y);


                Rect src = new Rect(0, 0, point1.getWidth(), point1.getHeight());
                RectF dst = new RectF(acupoint.x - (point1.getWidth() / 2),
                        acupoint.y - (point1.getWidth() / 2),
                        acupoint.x + (point1.getWidth() / 2),
                        acupoint.y + (point1.getHeight() / 2));
                canvas.drawBitmap(point1, src, dst, paint);

                mPathMeasure = new PathMeasure(path, false);
                mLength = mPathMeasure.getLength();
                mDst.reset();
                float dis = mLength * mAnimatorValue;
                mPathMeasure.getSegment(0, dis, mDst, true);
                canvas.drawPath(mDst, paint);
                textPaint.getTextBounds(ACUPOINT_TYPE_HUANZHONGYU, 0, ACUPOINT_TYPE_HUANZHONGYU.length(), textRect);
                canvas.drawText(ACUPOINT_TYPE_HUANZHONGYU, DensityUtil.dip2px(getContext(), rightLineX), p4.y + textRect.height() / 2, textPaint);
            }
        });
    }

    /**
     * Scales a bitmap to an exact pixel size, with separate factors per axis, so the aspect ratio
     * can change. Example: a 60 × 60 source scaled to 30 × 30 uses factors 0.5 and 0.5. The final
     * true enables filtering while scaling.
     */
    private Bitmap getNewBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix m = new Matrix();
        m.postScale(((float) newWidth) / width, ((float) newHeight) / height);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, m, true);
    }


    /**
     * Per-acupoint state plus its drawing code. Being an inner class, its animator listener calls
     * the outer view's invalidate, and draw implementations read the outer paints and bitmaps.
     */
    abstract class AcupointBean {
        /**
         * Reused across frames to hold the visible part of the path; it is reset at the start of
         * each draw.
         */
        Path mDst;
        String type = "";

        /**
         * Recomputed inside every draw call rather than kept between frames.
         */
        PathMeasure mPathMeasure;
        float mLength;
        /**
         * Fraction of the leader line to draw, from 0 to 1, written by the animator listener and
         * reset to 0 by showAcupoints.
         */
        float mAnimatorValue;
        ValueAnimator valueAnimator;

        public AcupointBean(String type) {
            this.type = type;
            mDst = new Path();
            valueAnimator = ValueAnimator.ofFloat(0, 1);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    mAnimatorValue = (float) valueAnimator.getAnimatedValue();
                    // Each animation frame redraws the whole view, which re-runs onDraw and every
                    // shown bean's draw.
                    invalidate();
                }
            });
            valueAnimator.setDuration(1000);
            // The later call takes effect, so each start plays the 0→1 sweep once over 1000 ms.
            // After that, mAnimatorValue stays at 1 and the full line remains until the two-second
            // hide clears the list.
            valueAnimator.setRepeatCount(-1);
            valueAnimator.setRepeatCount(0);
        }

        /**
         * Draws the marker, the partial leader line and the label onto canvas. The paint argument
         * is used for the bitmap and the line, while the label uses the outer textPaint.
         */
        abstract void draw(Context context, Canvas canvas, Paint paint);
    }
}
