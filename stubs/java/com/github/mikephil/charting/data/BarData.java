// Stand-in for MPAndroidChart (not served by the registry): bar series, each bar barWidth wide
// (in x units) and centred on its x.
package com.github.mikephil.charting.data;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.Arrays;
import java.util.List;

public class BarData extends ChartData<BarDataSet> {
    private float barWidth = 0.85f;

    public BarData(BarDataSet... sets) {
        super(Arrays.asList(sets));
    }

    /** The older form: one label per x index, then the bars. */
    public BarData(List<String> xLabels, BarDataSet set) {
        this(set);
        this.xLabels = xLabels;
    }

    public void setBarWidth(float width) {
        barWidth = width;
    }

    @Override
    public void draw(Canvas canvas, Paint paint, ViewPortHandler viewPort, float phaseY) {
        for (int i = 0; i < dataSets.size(); i++) {
            BarDataSet set = dataSets.get(i);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.color);
            for (BarEntry e : set.entries) {
                canvas.drawRect(viewPort.x(e.getX() - barWidth / 2), viewPort.y(e.getY() * phaseY),
                        viewPort.x(e.getX() + barWidth / 2), viewPort.y(0), paint);
            }
            set.drawValues(canvas, paint, viewPort, i, phaseY);
        }
    }
}
