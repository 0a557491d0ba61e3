// Stand-in for MPAndroidChart (not served by the registry): maps chart values to pixels inside
// the chart's content area, for the visible x window and the y range.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {
    public final RectF content = new RectF();
    public float density = 1f;
    private float xMin, xMax, yMin, yMax;

    public void set(float left, float top, float right, float bottom,
                    float xMin, float xMax, float yMin, float yMax) {
        content.set(left, top, right, bottom);
        this.xMin = xMin;
        this.xMax = xMax;
        this.yMin = yMin;
        this.yMax = yMax;
    }

    public float pixelsPerX() {
        return content.width() / (xMax - xMin);
    }

    public float x(float value) {
        return content.left + (value - xMin) * pixelsPerX();
    }

    public float y(float value) {
        return content.bottom - (value - yMin) * content.height() / (yMax - yMin);
    }
}
