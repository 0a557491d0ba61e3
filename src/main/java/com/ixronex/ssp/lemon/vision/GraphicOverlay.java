/*
 * Keeps one box per tracked item, keyed by tracker id and in preview coordinates, and draws each
 * scaled to this view. The trackers call setBox as detections arrive while onDraw runs on the UI
 * thread, so both lock the box map, and postInvalidate requests the redraw from any thread.
 */
package com.ixronex.ssp.lemon.vision;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

/**
 * Drawn over the camera preview: the outline of each tracked item, scaled from the camera's
 * preview size to the view.
 */
public class GraphicOverlay extends View {
    private final SparseArray<Rect> boxes = new SparseArray<>();
    private final Paint paint = new Paint();
    private int previewWidth;
    private int previewHeight;

    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GREEN);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4f);
    }

    public void setCameraInfo(int previewWidth, int previewHeight) {
        this.previewWidth = previewWidth;
        this.previewHeight = previewHeight;
        postInvalidate();
    }

    /**
     * The item's outline in preview coordinates; null removes it.
     */
    public void setBox(int id, Rect box) {
        synchronized (boxes) {
            if (box == null) {
                boxes.remove(id);
            } else {
                // Copied so a later change to the caller's Rect does not move the drawn box.
                boxes.put(id, new Rect(box));
            }
        }
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until setCameraInfo gives a size, which also avoids dividing by zero.
        if (previewWidth == 0 || previewHeight == 0) {
            return;
        }
        // A 1024x768 preview in a 2048x1536 view gives sx = sy = 2, so a box from x 100 to 300 is
        // drawn from 200 to 600.
        float sx = (float) getWidth() / previewWidth;
        float sy = (float) getHeight() / previewHeight;
        synchronized (boxes) {
            for (int i = 0; i < boxes.size(); i++) {
                Rect r = boxes.valueAt(i);
                canvas.drawRect(r.left * sx, r.top * sy, r.right * sx, r.bottom * sy, paint);
            }
        }
    }
}
