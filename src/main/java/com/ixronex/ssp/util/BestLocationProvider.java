/*
 * Registers one LocationListener per enabled provider (GPS, network) and forwards its callbacks,
 * tagged with the provider type, to a single BestLocationListener. Each provider has its own
 * watchdog Runnable on a main-thread Handler. A location resets it, and if none comes for twice
 * the provider's minimum update time it reports a timeout and re-arms itself.
 * startLocationUpdatesWithListener first undoes any earlier start, and stopLocationUpdates removes
 * every listener and pending timeout.
 */
package com.ixronex.ssp.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Location updates from the GPS and network providers that are enabled, handed to one
 * BestLocationListener; a provider that sends nothing for twice its update time reports a timeout.
 */
public class BestLocationProvider {
    private static final String TAG = "BestLocationProvider";

    public enum LocationType {
        GPS, NETWORK
    }

    private final LocationManager locationManager;
    private final boolean enableGps, enableNetwork;
    private final long updateMinTimeGps, updateMinTimeNetwork;
    private final float updateMinDistanceGps, updateMinDistanceNetwork;
    /**
     * Runs the timeout Runnables on the main thread; stopLocationUpdates clears everything posted
     * here with removeCallbacksAndMessages(null).
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Only listeners that registered successfully are kept here, so stopLocationUpdates can
     * unregister each one.
     */
    private final List<LocationListener> listeners = new ArrayList<>();
    /**
     * Shared by both providers: only the very first location after a start, from either provider,
     * is reported with first set to true.
     */
    private boolean first;

    public BestLocationProvider(Context context, boolean enableGps, boolean enableNetwork, long updateMinTimeGps,
                                long updateMinTimeNetwork, float updateMinDistanceGps, float updateMinDistanceNetwork) {
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.enableGps = enableGps;
        this.enableNetwork = enableNetwork;
        this.updateMinTimeGps = updateMinTimeGps;
        this.updateMinTimeNetwork = updateMinTimeNetwork;
        this.updateMinDistanceGps = updateMinDistanceGps;
        this.updateMinDistanceNetwork = updateMinDistanceNetwork;
    }

    public void startLocationUpdatesWithListener(BestLocationListener listener) {
        // Clears the previous listeners and timeouts, so restarting never registers duplicates.
        stopLocationUpdates();
        first = true;
        if (enableGps) request(LocationManager.GPS_PROVIDER, LocationType.GPS, updateMinTimeGps, updateMinDistanceGps, listener);
        if (enableNetwork) request(LocationManager.NETWORK_PROVIDER, LocationType.NETWORK, updateMinTimeNetwork, updateMinDistanceNetwork, listener);
    }

    public void stopLocationUpdates() {
        handler.removeCallbacksAndMessages(null);
        for (LocationListener l : listeners) locationManager.removeUpdates(l);
        listeners.clear();
    }

    private void request(String provider, LocationType type, long minTime, float minDistance, BestLocationListener listener) {
        // Re-posts itself after firing, so with minTime 5000 ms a silent provider reports a
        // timeout at 10 s, then every 10 s until a location arrives or updates stop.
        Runnable timeout = new Runnable() {
            @Override
            public void run() {
                listener.onLocationUpdateTimeoutExceeded(type);
                handler.postDelayed(this, 2 * minTime);
            }
        };
        LocationListener l = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // Each location pushes the timeout back a full 2 × minTime from now.
                handler.removeCallbacks(timeout);
                handler.postDelayed(timeout, 2 * minTime);
                listener.onLocationUpdate(location, type, first);
                // Cleared after the callback, so the listener sees true once.
                first = false;
            }

            @Override
            public void onStatusChanged(String p, int status, Bundle extras) {
                listener.onStatusChanged(p, status, extras);
            }

            @Override
            public void onProviderEnabled(String p) {
                listener.onProviderEnabled(p);
            }

            @Override
            public void onProviderDisabled(String p) {
                listener.onProviderDisabled(p);
            }
        };
        // A RuntimeException here, such as a missing location permission or an unknown provider,
        // is reported as that provider being disabled; no listener is kept and no timeout is
        // posted.
        try {
            locationManager.requestLocationUpdates(provider, minTime, minDistance, l, Looper.getMainLooper());
            listeners.add(l);
            handler.postDelayed(timeout, 2 * minTime);
        } catch (RuntimeException e) {
            Log.w(TAG, provider + ": " + e.getMessage());
            listener.onProviderDisabled(provider);
        }
    }
}
