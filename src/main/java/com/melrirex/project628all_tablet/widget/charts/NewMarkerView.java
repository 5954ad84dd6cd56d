/*
 * Popup marker for a chart's highlighted entry. refreshContent writes the x-axis label and the
 * rounded y value into the layout's tvContent, and getOffset centers the popup above the point.
 */
package com.melrirex.project628all_tablet.widget.charts;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.chart_3_0_1v.components.MarkerView;
import com.github.mikephil.chart_3_0_1v.data.Entry;
import com.github.mikephil.chart_3_0_1v.highlight.Highlight;
import com.github.mikephil.chart_3_0_1v.utils.MPPointF;
import com.melrirex.project628all_tablet.R;

/**
 * 选中数据点时显示：日期（x 轴标签）与数值，位于点的上方居中
 */
public class NewMarkerView extends MarkerView {

    private final TextView tvContent;

    public NewMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        tvContent = findViewById(R.id.tvContent);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // With no chart attached the label is empty and only the number shows; otherwise two
        // spaces separate the label from the value.
        String label = getChartView() == null ? "" : getChartView().getXAxis().getFormattedLabel(e.getX()) + "  ";
        tvContent.setText(label + Math.round(e.getY()));
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Shifts left by half the width and up by the full height plus 10 px, so a 120×40 view is
        // drawn 60 px left of the point and 50 px above it.
        return new MPPointF(-getWidth() / 2f, -getHeight() - 10);
    }
}
