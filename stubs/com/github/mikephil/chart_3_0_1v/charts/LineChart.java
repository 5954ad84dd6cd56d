// Stand-in for the repackaged MPAndroidChart 3.0.1 (com.github.mikephil.chart_3_0_1v), which no
// registry serves: a View that draws its data sets as lines over a grid, with labels from its
// x axis and left/right y axes. A touch (down or move) selects the value nearest to the finger's x,
// draws a highlight line and the marker there, and tells the OnChartValueSelectedListener.
package com.github.mikephil.chart_3_0_1v.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.chart_3_0_1v.components.MarkerView;
import com.github.mikephil.chart_3_0_1v.components.XAxis;
import com.github.mikephil.chart_3_0_1v.components.YAxis;
import com.github.mikephil.chart_3_0_1v.data.Entry;
import com.github.mikephil.chart_3_0_1v.data.LineData;
import com.github.mikephil.chart_3_0_1v.data.LineDataSet;
import com.github.mikephil.chart_3_0_1v.highlight.Highlight;
import com.github.mikephil.chart_3_0_1v.listener.OnChartValueSelectedListener;

/**
 * Each draw and each touch first recomputes the value ranges and plot area with computeFrame, then
 * maps values to pixels with px and py; a draw paints grid and labels, then lines, then the
 * highlight and marker, while a touch only stores a Highlight and redraws.
 */
public class LineChart extends View {

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF content = new RectF();
    private final float density;
    private LineData data;
    private final String noDataText = "No chart data available.";
    private OnChartValueSelectedListener selectedListener;
    private MarkerView marker;
    private Highlight highlight;
    private float xMin, xMax, yMin, yMax;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    /** Replaces the data; any selection is cleared. */
    public void setData(LineData data) {
        this.data = data;
        highlight = null;
        invalidate();
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        selectedListener = listener;
    }

    /** The view drawn at the selected value. */
    public void setMarker(MarkerView marker) {
        this.marker = marker;
        if (marker != null) {
            marker.setChartView(this);
        }
    }

    private boolean hasEntries() {
        if (data == null) {
            return false;
        }
        for (int i = 0; i < data.getDataSetCount(); i++) {
            if (data.getDataSetByIndex(i).getEntryCount() > 0) {
                return true;
            }
        }
        return false;
    }

    private float px(float x) {
        return content.left + (x - xMin) / (xMax - xMin) * content.width();
    }

    private float py(float y) {
        return content.bottom - (y - yMin) / (yMax - yMin) * content.height();
    }

    /** Works out the value ranges and the plot area inside the labels. */
    private void computeFrame() {
        float dxMin = Float.MAX_VALUE, dxMax = -Float.MAX_VALUE, dyMin = Float.MAX_VALUE, dyMax = -Float.MAX_VALUE;
        for (int i = 0; i < data.getDataSetCount(); i++) {
            LineDataSet set = data.getDataSetByIndex(i);
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry e = set.getEntryForIndex(j);
                dxMin = Math.min(dxMin, e.getX());
                dxMax = Math.max(dxMax, e.getX());
                dyMin = Math.min(dyMin, e.getY());
                dyMax = Math.max(dyMax, e.getY());
            }
        }
        xMin = xAxis.getAxisMinimum() != null ? xAxis.getAxisMinimum() : dxMin;
        xMax = xAxis.getAxisMaximum() != null ? xAxis.getAxisMaximum() : dxMax;
        if (xMax <= xMin) {
            xMin -= 0.5f;
            xMax = xMin + 1f;
        }
        // The y range is the bare data range or the left axis's set limits, with no extra space;
        // MPAndroidChart adds 10 percent above and below by default and scales the right axis by
        // its own limits, which this stub ignores.
        yMin = axisLeft.getAxisMinimum() != null ? axisLeft.getAxisMinimum() : dyMin;
        yMax = axisLeft.getAxisMaximum() != null ? axisLeft.getAxisMaximum() : dyMax;
        if (yMax <= yMin) {
            yMin -= 1f;
            yMax = yMin + 2f;
        }
        float pad = 6 * density;
        float left = getPaddingLeft() + pad;
        float right = getWidth() - getPaddingRight() - pad;
        float top = getPaddingTop() + pad;
        float bottom = getHeight() - getPaddingBottom() - pad;
        if (axisLeft.isDrawLabelsEnabled()) {
            left += yLabelWidth(axisLeft) + pad;
        }
        if (axisRight.isDrawLabelsEnabled()) {
            right -= yLabelWidth(axisRight) + pad;
        }
        if (xAxis.isDrawLabelsEnabled()) {
            setTextPaint(xAxis.getTextSize(), xAxis.getTextColor());
            float h = paint.getFontSpacing() + pad / 2;
            if (xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) {
                bottom -= h;
            } else {
                top += h;
            }
        }
        content.set(left, top, Math.max(left + 1, right), Math.max(top + 1, bottom));
    }

    private void setTextPaint(float sizeDp, int color) {
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(sizeDp * density);
        paint.setColor(color);
    }

    private float yLabelWidth(YAxis axis) {
        setTextPaint(axis.getTextSize(), axis.getTextColor());
        float w = 0;
        for (int i = 0; i < axis.getLabelCount(); i++) {
            w = Math.max(w, paint.measureText(axis.getFormattedLabel(yValue(axis, i))));
        }
        return w;
    }

    private float yValue(YAxis axis, int i) {
        // Labels split the range into equal steps, so 0 to 7 with 4 labels gives 0, 2.33, 4.67 and
        // 7; MPAndroidChart rounds the interval to a readable value instead.
        return yMin + i * (yMax - yMin) / (axis.getLabelCount() - 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!hasEntries()) {
            setTextPaint(12, Color.rgb(247, 189, 51));
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            paint.setTextAlign(Paint.Align.LEFT);
            return;
        }
        // No legend or description text is drawn here, unlike MPAndroidChart, which draws both by
        // default.
        computeFrame();
        drawYAxis(canvas, axisLeft, true);
        drawYAxis(canvas, axisRight, false);
        drawXAxis(canvas);
        for (int i = 0; i < data.getDataSetCount(); i++) {
            drawDataSet(canvas, data.getDataSetByIndex(i));
        }
        drawHighlight(canvas);
    }

    private void drawYAxis(Canvas canvas, YAxis axis, boolean left) {
        for (int i = 0; i < axis.getLabelCount(); i++) {
            float v = yValue(axis, i);
            float y = py(v);
            if (axis.isDrawGridLinesEnabled()) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(density * 0.7f);
                paint.setColor(axis.getGridColor());
                canvas.drawLine(content.left, y, content.right, y, paint);
            }
            if (axis.isDrawLabelsEnabled()) {
                setTextPaint(axis.getTextSize(), axis.getTextColor());
                paint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
                float x = left ? content.left - 6 * density : content.right + 6 * density;
                canvas.drawText(axis.getFormattedLabel(v), x, y + paint.getTextSize() / 3, paint);
                paint.setTextAlign(Paint.Align.LEFT);
            }
        }
        if (axis.isDrawAxisLineEnabled()) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(density);
            paint.setColor(axis.getGridColor());
            float x = left ? content.left : content.right;
            canvas.drawLine(x, content.top, x, content.bottom, paint);
        }
    }

    private void drawXAxis(Canvas canvas) {
        float step = Math.max(xAxis.getGranularity(), 1e-3f);
        setTextPaint(xAxis.getTextSize(), xAxis.getTextColor());
        // Wider steps until the labels no longer overlap.
        float labelWidth = Math.max(paint.measureText(xAxis.getFormattedLabel(xMin)), paint.measureText(xAxis.getFormattedLabel(xMax))) + 4 * density;
        while ((xMax - xMin) / step * labelWidth > content.width() && step < xMax - xMin) {
            step *= 2;
        }
        boolean bottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        for (float x = (float) Math.ceil(xMin / step) * step; x <= xMax + 1e-4f; x += step) {
            float p = px(x);
            if (xAxis.isDrawGridLinesEnabled()) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(density * 0.7f);
                paint.setColor(xAxis.getGridColor());
                canvas.drawLine(p, content.top, p, content.bottom, paint);
            }
            if (xAxis.isDrawLabelsEnabled()) {
                setTextPaint(xAxis.getTextSize(), xAxis.getTextColor());
                paint.setTextAlign(Paint.Align.CENTER);
                float y = bottom ? content.bottom + 3 * density + paint.getTextSize() : content.top - 3 * density - paint.descent();
                canvas.drawText(xAxis.getFormattedLabel(x), p, y, paint);
                paint.setTextAlign(Paint.Align.LEFT);
            }
        }
        if (xAxis.isDrawAxisLineEnabled()) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(density);
            paint.setColor(xAxis.getGridColor());
            float y = bottom ? content.bottom : content.top;
            canvas.drawLine(content.left, y, content.right, y, paint);
        }
    }

    private void drawDataSet(Canvas canvas, LineDataSet set) {
        int n = set.getEntryCount();
        if (n == 0) {
            return;
        }
        path.reset();
        Entry first = set.getEntryForIndex(0);
        path.moveTo(px(first.getX()), py(first.getY()));
        for (int j = 1; j < n; j++) {
            Entry prev = set.getEntryForIndex(j - 1);
            Entry e = set.getEntryForIndex(j);
            if (set.getMode() == LineDataSet.Mode.CUBIC_BEZIER) {
                // Both control points sit at the midpoint between the two entries and there is no
                // cubic intensity, so curves differ from MPAndroidChart's.
                float mid = (px(prev.getX()) + px(e.getX())) / 2;
                path.cubicTo(mid, py(prev.getY()), mid, py(e.getY()), px(e.getX()), py(e.getY()));
            } else {
                path.lineTo(px(e.getX()), py(e.getY()));
            }
        }
        if (set.isDrawFilledEnabled()) {
            Path fill = new Path(path);
            fill.lineTo(px(set.getEntryForIndex(n - 1).getX()), content.bottom);
            fill.lineTo(px(first.getX()), content.bottom);
            fill.close();
            Drawable drawable = set.getFillDrawable();
            if (drawable != null) {
                int save = canvas.save();
                canvas.clipPath(fill);
                drawable.setBounds((int) content.left, (int) content.top, (int) content.right, (int) content.bottom);
                drawable.draw(canvas);
                canvas.restoreToCount(save);
            } else {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getFillColor());
                paint.setAlpha(85);
                canvas.drawPath(fill, paint);
                paint.setAlpha(255);
            }
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(set.getLineWidth() * density);
        paint.setColor(set.getColor());
        canvas.drawPath(path, paint);
        for (int j = 0; j < n; j++) {
            Entry e = set.getEntryForIndex(j);
            if (set.isDrawCirclesEnabled()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getCircleColor());
                // Circles are drawn solid, with no hole, unlike MPAndroidChart, which draws a hole
                // in each circle by default.
                canvas.drawCircle(px(e.getX()), py(e.getY()), set.getCircleRadius() * density, paint);
            }
            if (set.isDrawValuesEnabled()) {
                setTextPaint(9, set.getColor());
                paint.setTextAlign(Paint.Align.CENTER);
                // Values are formatted with the left axis's formatter rather than the data set's
                // own value formatter, as MPAndroidChart would use.
                canvas.drawText(axisLeft.getFormattedLabel(e.getY()), px(e.getX()), py(e.getY()) - 6 * density, paint);
                paint.setTextAlign(Paint.Align.LEFT);
            }
        }
    }

    private void drawHighlight(Canvas canvas) {
        if (highlight == null || highlight.getDataSetIndex() >= data.getDataSetCount()) {
            return;
        }
        LineDataSet set = data.getDataSetByIndex(highlight.getDataSetIndex());
        float x = px(highlight.getX());
        float y = py(highlight.getY());
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density);
        paint.setColor(set.getHighLightColor());
        // Only a vertical highlight line is drawn; MPAndroidChart also draws a horizontal one by
        // default.
        canvas.drawLine(x, content.top, x, content.bottom, paint);
        if (marker != null) {
            marker.refreshContent(entryAt(highlight), highlight);
            marker.draw(canvas, x, y);
        }
    }

    private Entry entryAt(Highlight h) {
        LineDataSet set = data.getDataSetByIndex(h.getDataSetIndex());
        for (int j = 0; j < set.getEntryCount(); j++) {
            Entry e = set.getEntryForIndex(j);
            if (e.getX() == h.getX() && e.getY() == h.getY()) {
                return e;
            }
        }
        return new Entry(h.getX(), h.getY());
    }

    /** Down and move select the value nearest to the touch's x; the event is always consumed. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // There is no pinch zoom, drag pan or double-tap zoom, all of which MPAndroidChart enables
        // by default.
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE) {
            return true;
        }
        if (action == MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (!hasEntries() || getWidth() == 0) {
            if (highlight != null) {
                highlight = null;
                invalidate();
                if (selectedListener != null) {
                    selectedListener.onNothingSelected();
                }
            }
            return true;
        }
        computeFrame();
        Entry best = null;
        int bestSet = -1;
        float bestDistance = Float.MAX_VALUE;
        for (int i = 0; i < data.getDataSetCount(); i++) {
            LineDataSet set = data.getDataSetByIndex(i);
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry e = set.getEntryForIndex(j);
                float d = Math.abs(px(e.getX()) - event.getX());
                if (d < bestDistance) {
                    bestDistance = d;
                    best = e;
                    bestSet = i;
                }
            }
        }
        // Touching the value that is already selected keeps it selected; in MPAndroidChart a tap
        // on the highlighted value clears the highlight.
        if (highlight == null || highlight.getX() != best.getX() || highlight.getDataSetIndex() != bestSet) {
            highlight = new Highlight(best.getX(), best.getY(), bestSet);
            invalidate();
            if (selectedListener != null) {
                selectedListener.onValueSelected(best, highlight);
            }
        }
        return true;
    }
}
