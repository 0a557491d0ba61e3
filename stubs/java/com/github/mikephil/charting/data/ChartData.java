// Stand-in for MPAndroidChart (not served by the registry): the data sets a chart shows, their
// bounds, and the optional text label of each x index.
package com.github.mikephil.charting.data;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartData<T extends DataSet<? extends Entry>> {
    public final List<T> dataSets = new ArrayList<>();
    public List<String> xLabels;

    protected ChartData(List<? extends T> sets) {
        dataSets.addAll(sets);
    }

    public float getXMin() {
        return bound(true, false);
    }

    public float getXMax() {
        return bound(true, true);
    }

    public float getYMin() {
        return bound(false, false);
    }

    public float getYMax() {
        return bound(false, true);
    }

    private float bound(boolean x, boolean max) {
        float result = Float.NaN;
        for (T set : dataSets) {
            for (Entry e : set.entries) {
                float v = x ? e.getX() : e.getY();
                if (Float.isNaN(result) || (max ? v > result : v < result)) result = v;
            }
        }
        return Float.isNaN(result) ? 0f : result;
    }

    /** Draws the sets into the view port; phaseY (0 to 1) scales the values while animating. */
    public abstract void draw(Canvas canvas, Paint paint, ViewPortHandler viewPort, float phaseY);
}
