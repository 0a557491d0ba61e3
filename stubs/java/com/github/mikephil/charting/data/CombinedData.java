// Stand-in for MPAndroidChart (not served by the registry): bars with lines drawn over them.
package com.github.mikephil.charting.data;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.Collections;

/**
 * Holds only bar and line data, unlike MPAndroidChart's CombinedData, which also takes scatter,
 * candle and bubble data.
 */
public class CombinedData extends ChartData<DataSet<? extends Entry>> {
    private BarData barData;
    private LineData lineData;

    public CombinedData() {
        super(Collections.emptyList());
    }

    public void setData(BarData data) {
        barData = data;
        collect();
    }

    public void setData(LineData data) {
        lineData = data;
        collect();
    }

    private void collect() {
        dataSets.clear();
        xLabels = null;
        if (barData != null) {
            dataSets.addAll(barData.dataSets);
            xLabels = barData.xLabels;
        }
        if (lineData != null) dataSets.addAll(lineData.dataSets);
    }

    @Override
    public void draw(Canvas canvas, Paint paint, ViewPortHandler viewPort, float phaseY) {
        if (barData != null) barData.draw(canvas, paint, viewPort, phaseY);
        if (lineData != null) lineData.draw(canvas, paint, viewPort, phaseY);
    }
}
