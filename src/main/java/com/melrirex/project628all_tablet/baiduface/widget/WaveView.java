/*
 * Draws a water fill inside a circle or square: two sine waves, the behind one offset by a quarter
 * wavelength, each filled from its curve down to the bottom, then an optional border. Level, shift
 * and amplitude are fractions of the view's size, set through setters that each trigger a redraw;
 * WaveHelper animates them.
 */
package com.melrirex.project628all_tablet.baiduface.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 人脸采集时的水波进度
 */
public class WaveView extends View {

    public enum ShapeType {
        CIRCLE, SQUARE
    }

    private ShapeType shapeType = ShapeType.CIRCLE;
    private final Paint behindPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint frontPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    /**
     * Fraction of the height filled from the bottom: 0.5 puts the wave's midline at half height.
     */
    private float waterLevelRatio = 0.5f;
    /**
     * Phase offset in wavelengths; going from 0 to 1 moves the wave one full cycle across the
     * width.
     */
    private float waveShiftRatio;
    /**
     * Wave peak as a fraction of the height: on a 200 px view, 0.05 gives 10 px above and below
     * the midline.
     */
    private float amplitudeRatio = 0.05f;

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The border stroke width starts at 0, so onDraw draws no border until setBorder sets a
        // width.
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    public void setShapeType(ShapeType shapeType) {
        this.shapeType = shapeType;
        invalidate();
    }

    public void setWaveColor(int behindWaveColor, int frontWaveColor) {
        behindPaint.setColor(behindWaveColor);
        frontPaint.setColor(frontWaveColor);
        invalidate();
    }

    public void setBorder(int width, int color) {
        borderPaint.setStrokeWidth(width);
        borderPaint.setColor(color);
        invalidate();
    }

    public void setWaterLevelRatio(float waterLevelRatio) {
        this.waterLevelRatio = waterLevelRatio;
        invalidate();
    }

    public void setWaveShiftRatio(float waveShiftRatio) {
        this.waveShiftRatio = waveShiftRatio;
        invalidate();
    }

    public void setAmplitudeRatio(float amplitudeRatio) {
        this.amplitudeRatio = amplitudeRatio;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (shapeType == ShapeType.CIRCLE) {
            Path clip = new Path();
            // Clips to the circle inscribed on the shorter side so the fill never shows outside
            // it; square mode draws over the whole view without clipping.
            clip.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
            canvas.clipPath(clip);
        }
        // The behind wave is drawn first so the front wave partly covers it.
        drawWave(canvas, behindPaint, waveShiftRatio + 0.25f);
        drawWave(canvas, frontPaint, waveShiftRatio);
        if (borderPaint.getStrokeWidth() > 0) {
            if (shapeType == ShapeType.SQUARE) {
                // Strokes are centred on their outline, so insetting by half the width keeps the
                // whole border inside the view.
                float half = borderPaint.getStrokeWidth() / 2;
                canvas.drawRect(half, half, w - half, h - half, borderPaint);
            } else {
                // The radius shrinks by half the stroke for the same reason.
                canvas.drawCircle(w / 2f, h / 2f, Math.min(w, h) / 2f - borderPaint.getStrokeWidth() / 2, borderPaint);
            }
        }
    }

    private void drawWave(Canvas canvas, Paint paint, float shift) {
        int w = getWidth();
        int h = getHeight();
        // Screen y grows downward, so the level is measured from the top: on 200 px with ratio
        // 0.5, y is 100; ratio 0 puts the line at the bottom.
        float level = h * (1 - waterLevelRatio);
        float amplitude = h * amplitudeRatio;
        path.reset();
        // Starting at the bottom-left corner makes the closed shape fill everything below the
        // curve.
        path.moveTo(0, h);
        // Samples every 4 px, and x / w makes one full sine period span the width; when w is not a
        // multiple of 4, the last sample falls short of w and the next line closes the gap to the
        // corner.
        for (int x = 0; x <= w; x += 4) {
            path.lineTo(x, (float) (level + amplitude * Math.sin(2 * Math.PI * (x / (float) w + shift))));
        }
        path.lineTo(w, h);
        path.close();
        canvas.drawPath(path, paint);
    }
}
