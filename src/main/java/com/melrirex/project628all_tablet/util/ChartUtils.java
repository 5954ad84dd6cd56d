/*
 * Sets up health-data line charts through one shared instance. Both public init methods forward to
 * initChart, and they differ only in whether x-axis date labels are drawn. initChart styles both
 * axes, builds one filled cubic dataset from the entries, attaches the marker and the selection
 * listener, and then sets the data. bind sends every touch on a chart, with its group number, to
 * an outside listener.
 */
package com.melrirex.project628all_tablet.util;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.github.mikephil.chart_3_0_1v.charts.LineChart;
import com.github.mikephil.chart_3_0_1v.components.XAxis;
import com.github.mikephil.chart_3_0_1v.components.YAxis;
import com.github.mikephil.chart_3_0_1v.data.Entry;
import com.github.mikephil.chart_3_0_1v.data.LineData;
import com.github.mikephil.chart_3_0_1v.data.LineDataSet;
import com.github.mikephil.chart_3_0_1v.listener.OnChartValueSelectedListener;
import com.melrirex.project628all_tablet.bean.DataBean;
import com.melrirex.project628all_tablet.widget.charts.NewMarkerView;

import java.util.List;

/**
 * 健康数据折线图：type 1~7 依次为血氧、脉搏、疲劳、颈、肩、背、腰；每组最后一张（bottom）显示 x 轴日期
 */
public class ChartUtils {

    /**
     * Created eagerly, and it holds no fields, so every caller can share this one instance.
     */
    private static final ChartUtils instance = new ChartUtils();

    public static ChartUtils getInstance() {
        return instance;
    }

    public void initNormalChart(Context context, int type, LineChart chart, NewMarkerView markerView, List<Entry> values,
                                List<DataBean.HealthInfoListBean> beans, OnChartValueSelectedListener listener, String[] labels,
                                float yMax, float yMin, String name, String lineColor, @DrawableRes int fillDrawable) {
        initChart(context, chart, markerView, values, listener, labels, yMax, yMin, name, lineColor, fillDrawable, false);
    }

    public void initBottomChart(Context context, int type, LineChart chart, NewMarkerView markerView, List<Entry> values,
                                List<DataBean.HealthInfoListBean> beans, OnChartValueSelectedListener listener, String[] labels,
                                float yMax, float yMin, String name, String lineColor, @DrawableRes int fillDrawable) {
        initChart(context, chart, markerView, values, listener, labels, yMax, yMin, name, lineColor, fillDrawable, true);
    }

    private void initChart(Context context, LineChart chart, NewMarkerView markerView, List<Entry> values,
                           OnChartValueSelectedListener listener, String[] labels, float yMax, float yMin, String name,
                           String lineColor, int fillDrawable, boolean showXLabels) {
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        // Only the bottom chart of a group draws labels, so a stack of charts shows a single row
        // of dates.
        xAxis.setDrawLabels(showXLabels);
        xAxis.setTextColor(Color.WHITE);
        // A granularity of 1 keeps ticks on whole indices, so each tick maps to one label.
        xAxis.setGranularity(1f);
        xAxis.setValueFormatter((value, axis) -> {
            // The tick value is rounded to an index into labels. For example, 2.0 or 2.4 gives
            // labels[2]. A null array or an index outside 0..length-1 gives an empty string, not
            // an exception.
            int index = Math.round(value);
            return labels != null && index >= 0 && index < labels.length ? labels[index] : "";
        });
        YAxis left = chart.getAxisLeft();
        // The y range comes from the caller and is not computed from the data. Left labels are
        // hidden, and grid lines are drawn in translucent white.
        left.setAxisMaximum(yMax);
        left.setAxisMinimum(yMin);
        left.setDrawLabels(false);
        left.setGridColor(Color.parseColor("#33FFFFFF"));
        chart.getAxisRight().setEnabled(false);

        LineDataSet dataSet = new LineDataSet(values, name);
        // The line and circle colour must be a string Color.parseColor accepts, such as "#RRGGBB"
        // or "#AARRGGBB". Otherwise it throws IllegalArgumentException.
        int color = Color.parseColor(lineColor);
        dataSet.setColor(color);
        dataSet.setCircleColor(color);
        dataSet.setLineWidth(2f);
        dataSet.setCircleRadius(3f);
        dataSet.setDrawValues(false);
        dataSet.setDrawFilled(true);
        // The gradient under the line comes from the given drawable resource. Values are hidden,
        // and the highlight line is white to match the axes.
        dataSet.setFillDrawable(ContextCompat.getDrawable(context, fillDrawable));
        dataSet.setHighLightColor(Color.WHITE);
        dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);

        // The marker is given its chart before it is attached, so it can position itself against
        // that chart when a value is selected.
        markerView.setChartView(chart);
        chart.setMarker(markerView);
        chart.setOnChartValueSelectedListener(listener);
        // The data is set last, after all axis, dataset and marker settings are in place.
        chart.setData(new LineData(dataSet));
    }

    /**
     * 同组图表联动：触摸一张图时把事件交给 listener 分发到同组所有图（含自身），故这里消费事件
     */
    public void bind(final int group, final OnChartLineListener listener, LineChart chart) {
        chart.setOnTouchListener((v, event) -> {
            // Every action (down, move, up) is forwarded with the group number. The listener must
            // be non-null, or the first touch fails.
            listener.showChartLine(group, event);
            return true;
        });
    }

    public interface OnChartLineListener {
        void showChartLine(int type, MotionEvent event);
    }
}
