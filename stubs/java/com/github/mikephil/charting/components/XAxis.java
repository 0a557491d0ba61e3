// Stand-in for MPAndroidChart (not served by the registry): the x axis, labelled under the chart
// about labelCount times across the visible window.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public class XAxis extends AxisBase {
    public enum XAxisPosition { BOTTOM }

    public int labelCount = 6;
    public IAxisValueFormatter valueFormatter;

    public void setPosition(XAxisPosition position) {
    }

    public void setLabelCount(int count) {
        labelCount = count;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        valueFormatter = formatter;
    }
}
