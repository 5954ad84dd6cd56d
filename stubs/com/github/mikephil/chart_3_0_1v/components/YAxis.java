// Stand-in for the repackaged MPAndroidChart 3.0.1 (com.github.mikephil.chart_3_0_1v), which no
// registry serves: a y axis of a LineChart (left or right); labelCount labels from its minimum to its maximum.
package com.github.mikephil.chart_3_0_1v.components;

public class YAxis extends AxisBase {
}
