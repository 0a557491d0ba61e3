// Stand-in for MPAndroidChart (not served by the registry): a value axis. The stand-in scales
// and labels by the left axis; the right one keeps its settings for its callers.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public enum AxisDependency { LEFT }

    public void resetAxisMaximum() {
        axisMaximum = Float.NaN;
    }
}
