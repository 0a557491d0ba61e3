// Stand-in for MPAndroidChart (not served by the registry): a labelled list of entries drawn in
// one colour, with their values written over them.
package com.github.mikephil.charting.data;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

public abstract class DataSet<T extends Entry> {
    public final List<T> entries;
    public final String label;
    /**
     * Sets start dark grey in this stub; the library's data sets start light blue.
     */
    public int color = Color.DKGRAY;
    private int valueTextColor = Color.BLACK;
    private float valueTextSize = 10f;
    private boolean drawValues = true;
    private IValueFormatter valueFormatter;

    protected DataSet(List<T> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    public void setValueFormatter(IValueFormatter formatter) {
        valueFormatter = formatter;
    }

    /** Every set is scaled by the left axis, the only one the app names. */
    public void setAxisDependency(YAxis.AxisDependency dependency) {
    }

    /** The stand-in highlights nothing. */
    public void setHighlightEnabled(boolean enabled) {
    }

    void drawValues(Canvas canvas, Paint paint, ViewPortHandler viewPort, int index, float phaseY) {
        if (!drawValues) return;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(valueTextColor);
        paint.setTextSize(valueTextSize * viewPort.density);
        paint.setTextAlign(Paint.Align.CENTER);
        for (T e : entries) {
            String text = valueFormatter != null
                    ? valueFormatter.getFormattedValue(e.getY(), e, index, viewPort) : String.valueOf(e.getY());
            canvas.drawText(text, viewPort.x(e.getX()), viewPort.y(e.getY() * phaseY) - paint.getTextSize() / 2, paint);
        }
    }
}
