/*
 * A Builder fills in one CameraSource whose start opens the camera, fits the preview size and
 * frame rate to the requested values and installs a preview callback. Each frame goes to the
 * detector on one worker thread, and the busy flag lets only one frame be queued or detected at a
 * time, so frames arriving meanwhile are dropped. stop releases the camera and may be followed by
 * another start; release also shuts the worker and the detector, after which no frame can be
 * processed.
 */
package com.ixronex.ssp.lemon.vision;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runs the device camera's preview on a surface and hands its frames (NV21) to the detector on a
 * worker thread, dropping frames while the detector is busy.
 */
@SuppressWarnings("deprecation")
public class CameraSource {
    private final Detector<?> detector;
    /**
     * One thread, so detections run one after another in arrival order.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    /**
     * True from the moment a frame is handed to the worker until its detection returns.
     */
    private final AtomicBoolean busy = new AtomicBoolean();
    private int facing = Camera.CameraInfo.CAMERA_FACING_BACK;
    private String focusMode;
    private int requestedWidth = 1024;
    private int requestedHeight = 768;
    private float requestedFps = 30f;
    private Camera camera;
    private Camera.Size previewSize;

    private CameraSource(Detector<?> detector) {
        this.detector = detector;
    }

    public static class Builder {
        private final CameraSource source;

        public Builder(Context context, Detector<?> detector) {
            source = new CameraSource(detector);
        }

        public Builder setFacing(int facing) {
            source.facing = facing;
            return this;
        }

        public Builder setFocusMode(String focusMode) {
            source.focusMode = focusMode;
            return this;
        }

        public Builder setRequestedPreviewSize(int width, int height) {
            source.requestedWidth = width;
            source.requestedHeight = height;
            return this;
        }

        public Builder setRequestedFps(float fps) {
            source.requestedFps = fps;
            return this;
        }

        public CameraSource build() {
            // Returns the very instance the setters changed, so later setter calls still affect
            // it.
            return source;
        }
    }

    /**
     * Opens the camera facing the chosen way, with the supported preview size and frame rate nearest
     * to the requested ones, and starts its preview on the holder.
     */
    public synchronized CameraSource start(SurfaceHolder holder) throws IOException {
        // Starting an open camera does nothing, and the given holder is ignored.
        if (camera != null) {
            return this;
        }
        camera = Camera.open(cameraId());
        if (camera == null) {
            throw new IOException("No camera");
        }
        Camera.Parameters params = camera.getParameters();
        previewSize = params.getSupportedPreviewSizes().get(0);
        for (Camera.Size size : params.getSupportedPreviewSizes()) {
            // Smallest distance wins, the earlier size on ties: for 1024x768, 1280x720 scores 256
            // + 48 = 304 and 960x720 scores 64 + 48 = 112, so 960x720 is picked.
            if (distance(size.width, size.height) < distance(previewSize.width, previewSize.height)) {
                previewSize = size;
            }
        }
        params.setPreviewSize(previewSize.width, previewSize.height);
        params.setPreviewFormat(ImageFormat.NV21);
        int[] fps = null;
        for (int[] range : params.getSupportedPreviewFpsRange()) {
            // Ranges are in thousandths of a frame per second and only the upper bound is
            // compared: 30 fps becomes 30000, so [15000, 30000] and [30000, 30000] tie at 0 and
            // the first listed is kept.
            if (fps == null || Math.abs(range[1] - requestedFps * 1000) < Math.abs(fps[1] - requestedFps * 1000)) {
                fps = range;
            }
        }
        if (fps != null) {
            params.setPreviewFpsRange(fps[0], fps[1]);
        }
        // An unset or unsupported focus mode leaves the camera's default.
        if (focusMode != null && params.getSupportedFocusModes().contains(focusMode)) {
            params.setFocusMode(focusMode);
        }
        camera.setParameters(params);
        camera.setPreviewDisplay(holder);
        camera.setPreviewCallback((data, cam) -> {
            if (busy.compareAndSet(false, true)) {
                worker.execute(() -> {
                    try {
                        detector.receiveFrame(new Frame.Builder()
                                .setImageData(ByteBuffer.wrap(data), previewSize.width, previewSize.height, ImageFormat.NV21)
                                .build());
                    } finally {
                        // Cleared in finally, so a detector exception does not block every later
                        // frame.
                        busy.set(false);
                    }
                });
            }
        });
        camera.startPreview();
        return this;
    }

    public synchronized void stop() {
        if (camera != null) {
            // The callback is removed before the preview stops and the camera is released, so no
            // new frame is handed to the worker.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void release() {
        stop();
        worker.shutdown();
        detector.release();
    }

    public Camera.Size getPreviewSize() {
        // Stays set after stop and is null before the first start.
        return previewSize;
    }

    public synchronized boolean canFocusArea() {
        return camera != null && camera.getParameters().getMaxNumFocusAreas() > 0;
    }

    public synchronized void setFocusAreas(List<Camera.Area> areas) {
        if (camera != null) {
            Camera.Parameters params = camera.getParameters();
            params.setFocusAreas(areas);
            camera.setParameters(params);
        }
    }

    public synchronized void autoFocus(Camera.AutoFocusCallback callback) {
        if (camera != null) {
            camera.autoFocus(callback);
        }
    }

    private int cameraId() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        // Camera 0 when none faces the requested way.
        return 0;
    }

    private int distance(int width, int height) {
        // Sum of the width and height gaps to the requested size.
        return Math.abs(width - requestedWidth) + Math.abs(height - requestedHeight);
    }
}
