/*
 * Robolectric test of the check-in history list and the photo screen it opens. It loads the sample
 * data and adds check-in 11 in division 2 and check-in 12, which is still queued in mobile_sync.
 * It then opens the history for division 1 and customer 1 and expects only the sample's check-in
 * 1. Pressing that row's in-photos button starts CheckInPhotosActivity, which the test builds from
 * the started intent. Of check-in 1's two images, one is listed.
 */
package com.ixronex.ssp.location.check.history;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.db.factory.UserDatabaseFactory;
import com.ixronex.ssp.location.photo.CheckInPhotosActivity;
import com.ixronex.ssp.location.photo.LocationCheckInPhotoFragment;
import com.ixronex.ssp.printing.SampleData;
import com.ixronex.ssp.purchaseorder.PurchaseOrdersActivityTest;
import com.ixronex.ssp.stock.StockDbRulesTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A customer's uploaded check-ins in the division, as the customer's history opens them, and a check-in's photos. */
@RunWith(RobolectricTestRunner.class)
public class LocationCheckInHistActivityTest {
    @After
    public void tearDown() throws Exception {
        StockDbRulesTest.resetApp();
    }

    @Test
    public void listsTheDivisionsUploadedCheckInsAndOpensTheirPhotos() throws Exception {
        SampleData.load(RuntimeEnvironment.getApplication());
        SQLiteDatabase db = UserDatabaseFactory.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase();
        // The sample data's check-in 1 at C0001 is uploaded in division 1; 11 is uploaded in division 2, 12 still waits for upload.
        db.execSQL("INSERT INTO location_check_in (id, customer_id, division_id, checkin_date, area_code, lat, lng) VALUES "
                + "(11, 1, 2, '2026-12-15 09:00:00', 'KL', 3.1, 101.6), (12, 1, 1, '2026-12-16 09:00:00', 'KL', 3.1, 101.6)");
        // A GEO row in mobile_sync with doc_id 12 marks check-in 12 as waiting for upload, and
        // that keeps it off the list.
        db.execSQL("INSERT INTO mobile_sync (doc_id, doc_type) VALUES (12, 'GEO')");
        // Image 1 has type 'I' and image 2 has type 'O'. The photo list reached from
        // btnTotalInPhotos counts only one of them.
        db.execSQL("INSERT INTO check_in_image (id, check_in_id, remark, type) VALUES (1, 1, 'Shelf', 'I'), (2, 1, 'Leaving', 'O')");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocationCheckInHistActivity.class)
                .putExtra("division_id", "1").putExtra("customer_id", "1");
        Activity history = Robolectric.buildActivity(LocationCheckInHistActivity.class, intent).setup().get();
        RecyclerView list = history.findViewById(R.id.recycler_view);
        PurchaseOrdersActivityTest.settle(list);
        // Of the three check-ins at customer 1, check-in 11 is excluded by division and check-in
        // 12 by upload, which leaves one row.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("C0001", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txtCustCode)).getText().toString());

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnTotalInPhotos).performClick();
        // Robolectric records the started intent but does not launch the screen. It is built here
        // from that intent, with whatever extras the history put in it.
        Intent next = shadowOf(history).getNextStartedActivity();
        FragmentActivity photos = (FragmentActivity) Robolectric.buildActivity(CheckInPhotosActivity.class, next).setup().get();
        RecyclerView photoList = photos.getSupportFragmentManager().getFragments().stream().filter(LocationCheckInPhotoFragment.class::isInstance)
                .findFirst().get().getView().findViewById(R.id.recycler_view);
        PurchaseOrdersActivityTest.settle(photoList);
        assertEquals(1, photoList.getAdapter().getItemCount());
    }
}
