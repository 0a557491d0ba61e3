package com.ixronex.ssp.lemon.vision;

import com.google.android.gms.vision.Detector;

/**
 * Told of each update of a tracked item, on the main thread.
 */
public interface TrackerListener<T> {
    void onUpdate(Detector.Detections<T> detectionResults, T item);
}
