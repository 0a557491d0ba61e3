// Stand-in for MPAndroidChart (not served by the registry): a plain view that holds the data it
// is given and draws it: a frame, grid lines, axis labels, the bars and lines, a legend row and
// the description. A window of visibleXRange x units scrolls by dragging; nothing zooms.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class Chart<T extends ChartData<?>> extends View {
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final ViewPortHandler viewPort = new ViewPortHandler();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private T data;
    private float visibleXRange = Float.NaN;
    private float viewX = Float.NEGATIVE_INFINITY;
    private float phaseY = 1f;
    private boolean touchEnabled = true;
    private float lastTouchX;

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        this.data = data;
        invalidate();
    }

    public Description getDescription() {
        return description;
    }

    public void setDescription(String text) {
        description.text = text;
        invalidate();
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    // The stand-in draws no grid background, no bar shadows, no highlight and does not zoom.
    public void setDrawGridBackground(boolean enabled) {
    }

    public void setDrawBarShadow(boolean enabled) {
    }

    public void setHighlightFullBarEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setVisibleXRangeMaximum(float range) {
        visibleXRange = range;
        invalidate();
    }

    /** Puts the left edge of the visible window at x. */
    public void moveViewToX(float x) {
        viewX = x;
        invalidate();
    }

    /** Grows the values from zero to their height over the given time. */
    public void animateY(int durationMillis) {
        // MPAndroidChart's animateY(int) eases linearly, whereas this stub drives phaseY with a
        // ValueAnimator that uses the platform's default accelerate-decelerate interpolator.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(a -> {
            phaseY = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled) return false;
        float perX = viewPort.pixelsPerX();
        // A drag moves the window only by the finger's travel. MPAndroidChart, with drag
        // deceleration on by default, keeps the chart gliding after release, and this stub does
        // not.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && perX > 0 && !Float.isInfinite(perX)) {
            viewX -= (event.getX() - lastTouchX) / perX;
            invalidate();
        }
        lastTouchX = event.getX();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        float text = 12 * density;
        paint.setTextSize(text);
        paint.setStrokeWidth(density);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.GRAY);
        canvas.drawRect(0, 0, getWidth() - 1, getHeight() - 1, paint);
        if (data == null) return;

        float xMin = Float.isNaN(xAxis.axisMinimum) ? data.getXMin() - 0.5f : xAxis.axisMinimum;
        float xMax = Float.isNaN(xAxis.axisMaximum) ? data.getXMax() + 0.5f : xAxis.axisMaximum;
        if (visibleXRange < xMax - xMin) {
            viewX = Math.max(xMin, Math.min(viewX, xMax - visibleXRange));
            xMin = viewX;
            xMax = viewX + visibleXRange;
        }
        float yMin = Float.isNaN(axisLeft.axisMinimum) ? Math.min(0f, data.getYMin()) : axisLeft.axisMinimum;
        float yMax = Float.isNaN(axisLeft.axisMaximum) ? data.getYMax() * 1.1f : axisLeft.axisMaximum;
        if (yMax <= yMin) yMax = yMin + 1;
        viewPort.density = density;
        viewPort.set(text * 4, text * 2, getWidth() - text, getHeight() - text * 4, xMin, xMax, yMin, yMax);
        float left = viewPort.content.left, top = viewPort.content.top;
        float right = viewPort.content.right, bottom = viewPort.content.bottom;

        paint.setTextAlign(Paint.Align.RIGHT);
        for (int i = 0; i <= 4; i++) {
            float value = yMin + (yMax - yMin) * i / 4, y = viewPort.y(value);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.LTGRAY);
            if (axisLeft.drawGridLines) canvas.drawLine(left, y, right, y, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.DKGRAY);
            canvas.drawText(String.valueOf(Math.round(value)), left - text / 3, y + text / 3, paint);
        }
        paint.setTextAlign(Paint.Align.CENTER);
        int step = Math.max(1, (int) Math.ceil((xMax - xMin) / Math.max(1, xAxis.labelCount)));
        for (int x = (int) Math.ceil(xMin); x <= xMax; x += step) {
            float px = viewPort.x(x);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.LTGRAY);
            if (xAxis.drawGridLines) canvas.drawLine(px, top, px, bottom, paint);
            String label = xAxis.valueFormatter != null ? xAxis.valueFormatter.getFormattedValue(x, xAxis)
                    : data.xLabels != null && x >= 0 && x < data.xLabels.size() ? data.xLabels.get(x) : String.valueOf(x);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.DKGRAY);
            canvas.drawText(label, px, bottom + text * 1.2f, paint);
        }

        canvas.save();
        canvas.clipRect(viewPort.content);
        data.draw(canvas, paint, viewPort, phaseY);
        canvas.restore();

        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(text);
        paint.setTextAlign(Paint.Align.LEFT);
        float width = 0;
        for (DataSet<?> set : data.dataSets) width += text * 2 + paint.measureText(String.valueOf(set.label));
        float lx = (getWidth() - width) / 2, ly = getHeight() - text * 1.5f;
        for (DataSet<?> set : data.dataSets) {
            paint.setColor(set.color);
            canvas.drawRect(lx, ly - text * 0.8f, lx + text * 0.8f, ly, paint);
            paint.setColor(Color.DKGRAY);
            canvas.drawText(String.valueOf(set.label), lx + text, ly, paint);
            lx += text * 2 + paint.measureText(String.valueOf(set.label));
        }
        if (description.enabled && description.text != null && !description.text.isEmpty()) {
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description.text, right, text * 1.3f, paint);
        }
    }
}
