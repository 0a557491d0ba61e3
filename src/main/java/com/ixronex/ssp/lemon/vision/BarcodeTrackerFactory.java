/*
 * The vision MultiProcessor calls create once for each newly seen barcode, and the returned
 * tracker keeps that barcode's box on the overlay under the id given in onNewItem. Each update
 * moves the box and posts the listener call to the overlay's thread; a missed frame or the end of
 * tracking removes the box.
 */
package com.ixronex.ssp.lemon.vision;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;

/**
 * One tracker a detected barcode: it outlines the barcode on the overlay and tells the listener.
 */
public class BarcodeTrackerFactory implements MultiProcessor.Factory<Barcode> {
    private final GraphicOverlay overlay;
    private final TrackerListener<Barcode> listener;

    public BarcodeTrackerFactory(GraphicOverlay overlay, TrackerListener<Barcode> listener) {
        this.overlay = overlay;
        this.listener = listener;
    }

    @Override
    public Tracker<Barcode> create(Barcode barcode) {
        return new Tracker<Barcode>() {
            private int id;

            @Override
            public void onNewItem(int id, Barcode item) {
                this.id = id;
            }

            @Override
            public void onUpdate(Detector.Detections<Barcode> detections, Barcode item) {
                overlay.setBox(id, item.getBoundingBox());
                // Posted through the view so the listener runs on the main thread, not the thread
                // delivering detections.
                overlay.post(() -> listener.onUpdate(detections, item));
            }

            @Override
            public void onMissing(Detector.Detections<Barcode> detections) {
                overlay.setBox(id, null);
            }

            @Override
            public void onDone() {
                overlay.setBox(id, null);
            }
        };
    }
}
