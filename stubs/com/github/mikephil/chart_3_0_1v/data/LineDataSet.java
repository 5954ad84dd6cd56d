// Stand-in for the repackaged MPAndroidChart 3.0.1 (com.github.mikephil.chart_3_0_1v), which no
// registry serves: one line of a LineChart, with how it is drawn.
package com.github.mikephil.chart_3_0_1v.data;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LineDataSet {

    public enum Mode { LINEAR, CUBIC_BEZIER }

    private final List<Entry> values;
    private int color = Color.rgb(140, 234, 255);
    private float lineWidth = 1f;
    private final boolean drawCircles = true;
    private int circleColor = Color.rgb(140, 234, 255);
    private float circleRadius = 4f;
    private boolean drawValues = true;
    private boolean drawFilled;
    private Drawable fillDrawable;
    private final int fillColor = Color.rgb(140, 234, 255);
    private Mode mode = Mode.LINEAR;
    private int highLightColor = Color.rgb(255, 187, 115);

    /** The entries, sorted by x. */
    public LineDataSet(List<Entry> values, String label) {
        this.values = values == null ? new ArrayList<>() : new ArrayList<>(values);
        Collections.sort(this.values, Comparator.comparingDouble(Entry::getX));
    }

    public int getEntryCount() {
        return values.size();
    }

    public Entry getEntryForIndex(int index) {
        return values.get(index);
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    /** Line width in dp. */
    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public boolean isDrawCirclesEnabled() {
        return drawCircles;
    }

    public void setCircleColor(int color) {
        circleColor = color;
    }

    public int getCircleColor() {
        return circleColor;
    }

    /** Circle radius in dp. */
    public void setCircleRadius(float radius) {
        circleRadius = radius;
    }

    public float getCircleRadius() {
        return circleRadius;
    }

    /** Whether each point's y value is written above it. */
    public void setDrawValues(boolean draw) {
        drawValues = draw;
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    /** Whether the area below the line is filled (with the fill drawable, else the fill colour). */
    public void setDrawFilled(boolean filled) {
        drawFilled = filled;
    }

    public boolean isDrawFilledEnabled() {
        return drawFilled;
    }

    public void setFillDrawable(Drawable drawable) {
        fillDrawable = drawable;
    }

    public Drawable getFillDrawable() {
        return fillDrawable;
    }

    public int getFillColor() {
        return fillColor;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public Mode getMode() {
        return mode;
    }

    /** Colour of the vertical line at the selected value. */
    public void setHighLightColor(int color) {
        highLightColor = color;
    }

    public int getHighLightColor() {
        return highLightColor;
    }
}
