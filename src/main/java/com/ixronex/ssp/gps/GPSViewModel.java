/*
 * Gets one device location on demand through the fused location provider and publishes it, or an
 * error, as LiveData. loadLocation registers locationCallback with a 1-second, balanced-power
 * request. The callback removes itself after the first result, or as soon as location is reported
 * unavailable. A missing permission raises a SecurityException, which becomes a LOCATION_ERROR
 * message. onCleared unregisters the callback in case no result ever arrived.
 */
package com.ixronex.ssp.gps;

import android.app.Application;
import android.location.Location;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.rallevia.frameworkui.base.BaseViewModel;
import com.rallevia.frameworkui.error.ErrorMessage;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

public class GPSViewModel extends BaseViewModel {
    private FusedLocationProviderClient client;
    private LocationRequest locationRequest;
    private LocationCallback locationCallback;
    /**
     * Holds the most recent fix; the callback writes it and posts it to locationLD.
     */
    private Location location = null;

    private MutableLiveData<Location> locationLD;

    public GPSViewModel(@NonNull Application app) {
        super(app);

        initProperties();
    }

    private void initProperties() {
        client = LocationServices.getFusedLocationProviderClient(getContext());
        locationRequest = LocationRequest.create();
        // The interval is in milliseconds and matters only until the first result, because the
        // callback unregisters itself then.
        locationRequest.setInterval(1000);
        locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);

        // Takes a single fix, then stops listening
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationAvailability(@NonNull LocationAvailability locationAvailability) {
                if (!locationAvailability.isLocationAvailable()) {
                    // Unavailability posts an error and stops updates, so the request ends without
                    // any location being posted.
                    errorLD.postValue(new ErrorMessage(GPSError.LOCATION_NOT_AVAIL));
                    client.removeLocationUpdates(this);
                }
            }

            @Override
            public void onLocationResult(@NonNull LocationResult locationResult) {
                location = locationResult.getLastLocation();

                // postValue hands the fix to observers on the main thread. A null last location is
                // passed through, and the fragment then shows 0, 0.
                locationLD.postValue(location);
                client.removeLocationUpdates(this);
            }

        };

        locationLD = new MutableLiveData<>();
    }


    public LiveData<Location> getLocation() {
        return locationLD;
    }

    public void loadLocation() {
        try {
            client.requestLocationUpdates(locationRequest, locationCallback, null);
        }
        catch (SecurityException ex) {
            // The exception message is carried in the ErrorMessage, so the fragment shows it in
            // place of its default text.
            errorLD.postValue(new ErrorMessage(GPSError.LOCATION_ERROR, ex.getMessage()));
        }
    }

    @Override
    protected void onCleared() {
        // Unregisters in case the view model is cleared while a request is still waiting for a
        // fix.
        client.removeLocationUpdates(locationCallback);
        super.onCleared();
    }
}
