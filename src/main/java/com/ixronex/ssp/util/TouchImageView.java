/*
 * Zooms and pans the image through one Matrix in MATRIX scale type. The gesture detector scales
 * about the fingers' focus, keeping the total zoom between 1x and 5x, and one-finger moves
 * translate the image only while it is zoomed in.
 */
package com.ixronex.ssp.util;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view that the user zooms with two fingers (1x to 5x) and drags with one.
 */
public class TouchImageView extends AppCompatImageView {
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    /**
     * Total zoom so far, kept between 1 and 5.
     */
    private float scale = 1f;
    private float lastX, lastY;

    public TouchImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The step is cut so the total stays in range: at scale 4 a gesture factor of 1.5
                // aims for 6, is capped at 5, and gives 5 / 4 = 1.25.
                float factor = Math.max(1f, Math.min(5f, scale * detector.getScaleFactor())) / scale;
                scale *= factor;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Panning is skipped during a pinch and at 1x.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !scaleDetector.isInProgress() && scale > 1f) {
            matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
            setImageMatrix(matrix);
        }
        // Updated on every event, including touch-down, so the first move is measured from where
        // the finger landed.
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }
}
