// Stand-in for MPAndroidChart (not served by the registry): an axis's range and grid lines; an
// unset end (NaN) follows the data.
package com.github.mikephil.charting.components;

public abstract class AxisBase {
    public boolean drawGridLines = true;
    public float axisMinimum = Float.NaN;
    public float axisMaximum = Float.NaN;

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public void setAxisMinimum(float min) {
        axisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        axisMaximum = max;
    }
}
