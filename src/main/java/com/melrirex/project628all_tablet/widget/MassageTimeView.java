/*
 * Draws a ring with a centred line of text, such as a remaining time, inside it. setMassageTime
 * stores the text, treating null as empty, and asks for a redraw; onDraw recomputes the geometry
 * from the current size on every frame.
 */
package com.melrirex.project628all_tablet.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 剩余按摩时间（圆环中的 MM:SS）
 */
public class MassageTimeView extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String massageTime = "";

    public MassageTimeView(Context context) {
        this(context, null);
    }

    public MassageTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(4 * density);
        ringPaint.setColor(Color.parseColor("#4FC3F7"));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(28 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setMassageTime(String massageTime) {
        this.massageTime = massageTime == null ? "" : massageTime;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius is the smaller half-size minus the whole stroke width. A 200×160 view at
        // density 2 has an 8 px stroke, so the radius is 80 − 8 = 72.
        canvas.drawCircle(cx, cy, Math.min(cx, cy) - ringPaint.getStrokeWidth(), ringPaint);
        // Moving the baseline by half of ascent plus descent centres the glyphs vertically on cy.
        canvas.drawText(massageTime, cx, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }
}
