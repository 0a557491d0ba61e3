// Stand-in for MPAndroidChart (not served by the registry): turns an x position into the label
// drawn under it.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public interface IAxisValueFormatter {
    String getFormattedValue(float value, AxisBase axis);
}
