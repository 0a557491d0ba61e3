// Stand-in for MPAndroidChart (not served by the registry): one bar at x with value y.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {
    public BarEntry(float x, float y) {
        super(x, y);
    }

    /** The older form: the bar's value first, then its x index. */
    public BarEntry(float value, int xIndex) {
        super(xIndex, value);
    }
}
