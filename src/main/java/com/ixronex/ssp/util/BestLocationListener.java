/*
 * Abstract callback type for location events: provider status changes, provider enable and
 * disable, new locations tagged with a type and freshness flag, and update timeouts.
 */
package com.ixronex.ssp.util;

import android.location.Location;
import android.os.Bundle;

public abstract class BestLocationListener {
    public abstract void onStatusChanged(String provider, int status, Bundle extras);
    public abstract void onProviderEnabled(String provider);
    public abstract void onProviderDisabled(String provider);
    public abstract void onLocationUpdate(Location location, BestLocationProvider.LocationType type, boolean isFresh);
    public abstract void onLocationUpdateTimeoutExceeded(BestLocationProvider.LocationType type);
}
