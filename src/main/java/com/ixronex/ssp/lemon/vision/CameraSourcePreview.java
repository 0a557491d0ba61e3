/*
 * Starts the camera only once a CameraSource has been given through start and the surface has been
 * created; whichever comes second triggers startIfReady. After starting, the overlay gets the
 * chosen preview size so its boxes scale to this view. Losing the surface only clears the flag, so
 * the owner must call stop itself.
 */
package com.ixronex.ssp.lemon.vision;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.io.IOException;

/**
 * Shows the camera source's preview in a surface filling the view; the camera starts once both the
 * source and the surface are there.
 */
public class CameraSourcePreview extends FrameLayout implements SurfaceHolder.Callback {
    private static final String TAG = "CameraSourcePreview";
    private final SurfaceView surfaceView;
    private CameraSource cameraSource;
    private GraphicOverlay overlay;
    private boolean surfaceAvailable;

    public CameraSourcePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void start(CameraSource cameraSource, GraphicOverlay overlay) throws IOException {
        this.cameraSource = cameraSource;
        this.overlay = overlay;
        // With no surface yet this only stores the source, and surfaceCreated starts it later.
        startIfReady();
    }

    public void stop() {
        if (cameraSource != null) {
            cameraSource.stop();
        }
    }

    private void startIfReady() throws IOException {
        if (cameraSource != null && surfaceAvailable) {
            cameraSource.start(surfaceView.getHolder());
            if (overlay != null && cameraSource.getPreviewSize() != null) {
                overlay.setCameraInfo(cameraSource.getPreviewSize().width, cameraSource.getPreviewSize().height);
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceAvailable = true;
        try {
            startIfReady();
        } catch (IOException e) {
            // A surface callback cannot throw IOException, so a failed start is only logged.
            Log.e(TAG, "Could not start camera source.", e);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera keeps running; only stop releases it.
        surfaceAvailable = false;
    }
}
