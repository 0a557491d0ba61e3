// Stand-in for MPAndroidChart (not served by the registry): the entries of one line, drawn as
// straight segments with a circle at each point.
package com.github.mikephil.charting.data;

import java.util.List;

public class LineDataSet extends DataSet<Entry> {
    public enum Mode { LINEAR }

    float lineWidth = 1f;
    float circleRadius = 4f;
    int circleColor = color;

    public LineDataSet(List<Entry> entries, String label) {
        super(entries, label);
    }

    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public void setCircleColor(int color) {
        circleColor = color;
    }

    public void setCircleRadius(float radius) {
        circleRadius = radius;
    }

    /** The stand-in fills nothing under its lines. */
    public void setFillColor(int color) {
    }

    /** Lines are always straight segments. */
    public void setMode(Mode mode) {
    }
}
