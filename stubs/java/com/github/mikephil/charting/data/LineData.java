// Stand-in for MPAndroidChart (not served by the registry): line series.
package com.github.mikephil.charting.data;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class LineData extends ChartData<LineDataSet> {
    public LineData(LineDataSet... sets) {
        super(Arrays.asList(sets));
    }

    @Override
    public void draw(Canvas canvas, Paint paint, ViewPortHandler viewPort, float phaseY) {
        float density = viewPort.density;
        for (int i = 0; i < dataSets.size(); i++) {
            LineDataSet set = dataSets.get(i);
            List<Entry> points = new ArrayList<>(set.entries);
            // Sorts a copy by x before joining the points, whereas MPAndroidChart draws entries in
            // list order, so unsorted input gives crossing lines there.
            points.sort(Comparator.comparingDouble(Entry::getX));
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(set.color);
            paint.setStrokeWidth(set.lineWidth * density);
            for (int p = 1; p < points.size(); p++) {
                Entry a = points.get(p - 1), b = points.get(p);
                canvas.drawLine(viewPort.x(a.getX()), viewPort.y(a.getY() * phaseY),
                        viewPort.x(b.getX()), viewPort.y(b.getY() * phaseY), paint);
            }
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.circleColor);
            for (Entry e : points) {
                canvas.drawCircle(viewPort.x(e.getX()), viewPort.y(e.getY() * phaseY), set.circleRadius * density, paint);
            }
            set.drawValues(canvas, paint, viewPort, i, phaseY);
        }
    }
}
