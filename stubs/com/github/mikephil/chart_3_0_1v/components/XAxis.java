// Stand-in for the repackaged MPAndroidChart 3.0.1 (com.github.mikephil.chart_3_0_1v), which no
// registry serves: the x axis of a LineChart; labels at every granularity step.
package com.github.mikephil.chart_3_0_1v.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition { TOP, BOTTOM }

    private XAxisPosition position = XAxisPosition.TOP;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public XAxisPosition getPosition() {
        return position;
    }
}
