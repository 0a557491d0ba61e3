/*
 * Robolectric tests of the check-in and check-out screens for customer 1 over the sample data.
 * signIn loads the sample database, sets two check-in photos, grants the location permissions and
 * selects the customer. tearDown clears the check-in statics that saving sets. fix feeds a GPS
 * location through the shadow LocationManager and runs the main looper so the screen shows it.
 * count reads one value back from the user database. The refusal tests press Save before each
 * requirement is met, read the dialog's message, and check that no visit was written or closed.
 */
package com.ixronex.ssp.location.check;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.customer.CustomerActivityTest;
import com.ixronex.ssp.db.factory.UserDatabaseFactory;
import com.ixronex.ssp.location.LocationCheckInTabActivity;
import com.ixronex.ssp.location.LocationCheckOutTabActivity;
import com.ixronex.ssp.location.photo.CheckinPhotoFragment;
import com.ixronex.ssp.printing.SampleData;
import com.ixronex.ssp.purchaseorder.PurchaseOrdersActivityTest;
import com.ixronex.ssp.stock.StockDbRulesTest;
import com.ixronex.ssp.util.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/** Checking in at a customer with a GPS fix and a photo, and checking out of that visit. */
@RunWith(RobolectricTestRunner.class)
public class LocationCheckTest {
    @Before
    public void signIn() throws Exception {
        SampleData.load(RuntimeEnvironment.getApplication());
        SampleData.setting(RuntimeEnvironment.getApplication(), "moCheckinPhotos", "2");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        MyApplication.SELECTED_CUSTOMER_ID = "1";
        MyApplication.CHECKIN_BRANCH_ID = "";
    }

    /**
     * Puts back the check-in statics for the next test. checksOutOfTheOpenVisit asserts
     * locationCheckInID is -1 after checking out, so an id left over from an earlier test would
     * spoil that check.
     */
    @After
    public void tearDown() throws Exception {
        StockDbRulesTest.resetApp();
        MyApplication.SELECTED_CUSTOMER_ID = null;
        MyApplication.locationCheckInID = -1;
        MyApplication.CHECKIN_ID = "0";
    }

    /**
     * The location carries the current time. idleMainLooper delivers the simulated fix to
     * listeners on the main thread before the caller reads the screen.
     */
    private static void fix(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(location);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Runs sql and returns the first column of the first row as a string, for example "1" for a
     * COUNT(*) of one. An empty result would leave the cursor off any row and make getString
     * throw, so callers pass queries that return one row. The try-with-resources closes the
     * cursor.
     */
    private static String count(String sql) {
        try (Cursor c = UserDatabaseFactory.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase().rawQuery(sql, null)) {
            c.moveToFirst();
            return c.getString(0);
        }
    }

    @Test
    public void checksInWithGpsAndAPhoto() throws Exception {
        Activity activity = Robolectric.buildActivity(LocationCheckInTabActivity.class).setup().get();
        assertEquals("C0001", CustomerActivityTest.text(activity, R.id.custCode));
        fix(3.1478, 101.7123);
        assertEquals("3.1478", ((TextView) activity.findViewById(R.id.latitude)).getText().toString());

        // The photo tab's add button takes a picture with the camera.
        activity.findViewById(R.id.action_btn).performClick();
        // The camera intent is captured first. A JPEG is then written under SSCImages as
        // checkin_photo_add.jpg before RESULT_OK is delivered with null data, so the one photo the
        // list shows comes from that file.
        android.content.Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        File photo = new File(new File(Environment.getExternalStorageDirectory(), "SSCImages"), "checkin_photo_add.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        // The photo list lives in the CheckinPhotoFragment among the activity's fragments. settle
        // lets it lay out the added photo before it is counted.
        RecyclerView photos = ((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager().getFragments().stream()
                .filter(CheckinPhotoFragment.class::isInstance).findFirst().get().getView().findViewById(R.id.recycler_view);
        PurchaseOrdersActivityTest.settle(photos);
        assertEquals(1, photos.getAdapter().getItemCount());

        // Saving finishes the screen. The three counts check one visit at latitude 3.1478 whose
        // sync_id is the one left in CHECKIN_ID, one image under locationCheckInID, and one
        // mobile_sync row of doc type GEO.
        activity.findViewById(R.id.btnSave).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        assertEquals("1", count("SELECT COUNT(*) FROM location_check_in WHERE customer_id = 1 AND lat = 3.1478 AND sync_id = '" + MyApplication.CHECKIN_ID + "'"));
        assertEquals("1", count("SELECT COUNT(*) FROM check_in_image WHERE check_in_id = " + MyApplication.locationCheckInID));
        assertEquals("1", count("SELECT COUNT(*) FROM mobile_sync WHERE doc_type = 'GEO'"));
    }

    /**
     * Writes an open visit for customer 1 in division 1 through the DAO. It uses the same
     * coordinates as the first fix, so the check-out screen has a visit to show and close. The new
     * id is read afterwards from MyApplication.locationCheckInID.
     */
    private static void checkIn() throws Exception {
        java.util.Map<String, String> checkIn = new java.util.HashMap<>(java.util.Map.of("customer_id", "1", "division_id", "1", "branch_id", "",
                "lat", "3.1478", "lng", "101.7123", "sync_id", "S1"));
        com.ixronex.ssp.db.SFADatabase.getDao(com.ixronex.ssp.db.SspDb.class).insertLocationCheckIn(RuntimeEnvironment.getApplication(),
                checkIn, null, com.ixronex.ssp.util.DocumentType.GEO);
    }

    @Test
    public void checksOutOfTheOpenVisit() throws Exception {
        checkIn();
        // The id is kept before the screen runs, because checking out sets locationCheckInID back
        // to -1.
        long id = MyApplication.locationCheckInID;

        Activity activity = Robolectric.buildActivity(LocationCheckOutTabActivity.class).setup().get();
        assertEquals("C0001", CustomerActivityTest.text(activity, R.id.custCode));
        assertEquals("3.1478", CustomerActivityTest.text(activity, R.id.latitude));
        // The check-out fix differs from the check-in by 0.0001 in each coordinate. The query
        // below matches checkout_lat = 3.1479, so a check-out that reused the check-in position
        // would not match.
        fix(3.1479, 101.7124);
        ((TextView) activity.findViewById(R.id.remark)).setText("Shelf restocked");
        activity.findViewById(R.id.btnSave).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(activity.isFinishing());
        assertEquals(-1, MyApplication.locationCheckInID);
        assertEquals("Shelf restocked", count("SELECT remark FROM location_check_in WHERE id = " + id + " AND checkout_lat = 3.1479"));
    }

    /**
     * Idles the main looper so the dialog raised by the last Save is shown. It then reads the text
     * from the app's messageLbl view, or from the platform's android.R.id.message when the dialog
     * has no such view.
     */
    private static String message() {
        ShadowLooper.idleMainLooper();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(R.id.messageLbl) != null ? dialog.findViewById(R.id.messageLbl) : dialog.findViewById(android.R.id.message);
        return message.getText().toString();
    }

    @Test
    public void checkInIsRefusedWithoutGpsOrProofAndShortOfPhotos() throws Exception {
        SampleData.setting(RuntimeEnvironment.getApplication(), "moMinCheckInPhotos", "1");
        Activity activity = Robolectric.buildActivity(LocationCheckInTabActivity.class).setup().get();
        assertEquals("C0001", CustomerActivityTest.text(activity, R.id.custCode));

        activity.findViewById(R.id.btnSave).performClick();
        assertEquals(activity.getString(R.string.check_in_prove_req), message());
        fix(3.1478, 101.7123);
        activity.findViewById(R.id.btnSave).performClick();
        assertEquals(activity.getString(R.string.check_in_photo_n, 1), message());
        // None added to the sample data's three.
        assertEquals("3", count("SELECT COUNT(*) FROM location_check_in"));
    }

    @Test
    public void checkOutIsRefusedWithoutAReasonOrProof() throws Exception {
        SampleData.setting(RuntimeEnvironment.getApplication(), "moCheckOutReason", "1");
        UserDatabaseFactory.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase()
                .execSQL("INSERT INTO reason (id, code, description, type, status) VALUES (0, '-', 'None', 'L', 1)");
        // Reasons are offered for a visit off the route plan.
        UserDatabaseFactory.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase().execSQL("DELETE FROM route_plan");
        checkIn();
        Activity activity = Robolectric.buildActivity(LocationCheckOutTabActivity.class).setup().get();
        assertEquals("C0001", CustomerActivityTest.text(activity, R.id.custCode));
        android.widget.Spinner reasons = activity.findViewById(R.id.spinnerCheckOutReason);
        // The spinner fills off the main thread. The loop polls up to 50 times at 100 ms, about
        // five seconds, runs the main looper each time, and stops as soon as the spinner has
        // entries.
        for (int i = 0; i < 50 && reasons.getCount() == 0; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }

        // The first Save, with no reason chosen, is refused. After position 1 is chosen, Save gets
        // past the reason but fails for want of a check-out fix. The visit stays open, so one row
        // still has no checkout_date.
        activity.findViewById(R.id.btnSave).performClick();
        assertEquals(activity.getString(R.string.Please_Select_Reason), message());
        reasons.setSelection(1);
        activity.findViewById(R.id.btnSave).performClick();
        assertEquals(activity.getString(R.string.check_out_prove_req), message());
        assertEquals("1", count("SELECT COUNT(*) FROM location_check_in WHERE checkout_date IS NULL"));
    }
}
