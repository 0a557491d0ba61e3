/*
 * Drives the check-in and check-out screens with fixes simulated through Robolectric's location
 * manager shadow, then reads the stored visit back from location_check_in. The open visit passes
 * between the screens in the static MyApplication.locationCheckInID: check-in sets it and a
 * completed check-out resets it to -1. The listener tests count the shadow's registered location
 * listeners.
 */
package com.ixronex.ssp.activities;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.Spinner;

import com.ixronex.ssp.db.factory.UserDatabaseFactory;
import com.ixronex.ssp.printing.SampleData;
import com.ixronex.ssp.util.MyApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;

import static com.ixronex.ssp.activities.LegacyPickListsTest.open;
import static com.ixronex.ssp.activities.SalesReturnTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The customer screen's check-in and check-out: each takes a fresh GPS fix, check-in stores the
 * visit with its position and reason, and check-out closes that visit with its own position; check-out keeps one
 * provider running however often its location is asked for, and none once it is closed.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationCheckInOutTest {
    @After
    public void noOpenVisit() {
        // -1 means no open visit, the value a completed check-out leaves, so a test that stops
        // midway leaves nothing open for the next.
        MyApplication.locationCheckInID = -1;
    }

    @Test
    public void checksInAndOutWithTheirPositions() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SampleData.load(app);
        MyApplication.SELECTED_CUSTOMER_ID = "1";
        // Granted before the screens open so they can register for location updates.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowLocationManager gps = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));

        Activity checkIn = open(LocationCheckInView.class, new Intent());
        // simulateLocation reaches only listeners registered by then, so the fix is sent after the
        // screen opens.
        gps.simulateLocation(fix(3.1478, 101.7123));
        EditText latitude = checkIn.findViewById(R.id.latitude);
        waitFor(() -> "3.1478".equals(latitude.getText().toString()));
        checkIn.findViewById(R.id.btnSave).performClick();
        assertTrue(checkIn.isFinishing());
        // Saving the check-in stores the new row's id in the static field; it is kept here to read
        // the row back.
        long visit = MyApplication.locationCheckInID;

        Activity checkOut = open(LocationCheckOutView.class, new Intent());
        gps.simulateLocation(fix(3.1480, 101.7125));
        EditText outLatitude = checkOut.findViewById(R.id.checkout_latitude);
        // The field shows the double's text form, so 3.1480 appears as "3.148".
        waitFor(() -> "3.148".equals(outLatitude.getText().toString()));
        checkOut.findViewById(R.id.btnSave).performClick();
        assertTrue(checkOut.isFinishing());
        // A completed check-out resets the open visit to -1.
        assertEquals(-1, MyApplication.locationCheckInID);

        try (Cursor c = UserDatabaseFactory.getInstance(app).getWritableDatabase().rawQuery(
                "SELECT customer_id, lat, lng, reason_id, checkout_lat, checkout_date IS NOT NULL FROM location_check_in WHERE id = ?",
                new String[] {String.valueOf(visit)})) {
            assertTrue(c.moveToFirst());
            // The customer is on today's route plan, where a visit takes no reason.
            assertEquals("1|3.1478|0|3.148|1", c.getString(0) + "|" + c.getString(1) + "|" + c.getString(3) + "|" + c.getString(4) + "|" + c.getString(5));
            // Longitude is compared as a double within 1e-9 rather than as text.
            assertEquals(101.7123, c.getDouble(2), 1e-9);
        }
    }

    @Test
    public void checkOutOpensWhenTheVisitIsNoLongerStored() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SampleData.load(app);
        MyApplication.SELECTED_CUSTOMER_ID = "1";
        // No row has this id, so check-out has no visit to load.
        MyApplication.locationCheckInID = 999999;

        Activity checkOut = open(LocationCheckOutView.class, new Intent());
        Spinner reasons = checkOut.findViewById(R.id.spinnerCheckOutReason);
        // The reason spinner getting its adapter marks the screen as loaded.
        waitFor(() -> reasons.getAdapter() != null);
        // With no stored visit, the latitude field (separate from checkout_latitude) stays empty
        // and the screen stays open.
        assertEquals("", ((EditText) checkOut.findViewById(R.id.latitude)).getText().toString());
        assertFalse(checkOut.isFinishing());
    }

    @Test
    public void checkOutKeepsOneProviderRunningWhenAskedForTheLocationAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SampleData.load(app);
        MyApplication.SELECTED_CUSTOMER_ID = "1";
        MyApplication.locationCheckInID = -1;
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowLocationManager gps = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));

        Activity checkOut = open(LocationCheckOutView.class, new Intent());
        // Opening the screen starts at least one listener; the count is the baseline for the
        // clicks.
        int listening = gps.getLocationUpdateListeners().size();
        assertTrue(listening > 0);
        // Asking twice more for the location must reuse the running provider, leaving the count
        // unchanged.
        checkOut.findViewById(R.id.get_location_btn).performClick();
        checkOut.findViewById(R.id.get_location_btn).performClick();
        assertEquals(listening, gps.getLocationUpdateListeners().size());
    }

    @Test
    public void aSavedCheckOutStopsListeningOnceClosed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SampleData.load(app);
        MyApplication.SELECTED_CUSTOMER_ID = "1";
        MyApplication.DMS_MOBILE = null;
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowLocationManager gps = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        // A visit with a check-in date and no check-out is inserted directly; insert returns its
        // row id, which becomes the open visit the screen closes.
        ContentValues visit = new ContentValues();
        visit.put("customer_id", "1");
        visit.put("division_id", "1");
        visit.put("salesman_id", "1");
        visit.put("branch_id", "");
        visit.put("checkin_date", "2026-12-18 09:00:00");
        MyApplication.locationCheckInID = UserDatabaseFactory.getInstance(app).getWritableDatabase().insert("location_check_in", null, visit);

        // Kept as a controller so the screen can be paused, stopped and destroyed after saving.
        ActivityController<LocationCheckOutView> screen = Robolectric.buildActivity(LocationCheckOutView.class,
                new Intent(app, LocationCheckOutView.class)).setup();
        Spinner reasons = screen.get().findViewById(R.id.spinnerCheckOutReason);
        waitFor(() -> reasons.getAdapter() != null);
        assertTrue(gps.getLocationUpdateListeners().size() > 0);
        screen.get().findViewById(R.id.btnSave).performClick();
        assertTrue(screen.get().isFinishing());
        // Taking the screen through its closing lifecycle must remove every listener it
        // registered, leaving none.
        screen.pause().stop().destroy();
        assertEquals(0, gps.getLocationUpdateListeners().size());
    }

    /**
     * Builds a GPS-provider fix at the given position, stamped with the current wall-clock time.
     */
    private static Location fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        return location;
    }
}
