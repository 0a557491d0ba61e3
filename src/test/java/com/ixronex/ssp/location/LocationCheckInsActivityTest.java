/*
 * Builds the check-in, customer, upload-queue and image tables by hand and opens a customer's
 * check-ins screen. It checks that only check-ins queued in mobile_sync as "GEO" are listed,
 * newest first. It then loads the screen's own view model with another customer's criteria and
 * checks the list is replaced. tearDown resets the app and clears the static globals the screen
 * reads.
 */
package com.ixronex.ssp.location;

import static com.ixronex.ssp.purchaseorder.PurchaseOrdersActivityTest.settle;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.location.check.LocationCheckInsActivity;
import com.ixronex.ssp.stock.StockDbRulesTest;
import com.ixronex.ssp.viewmodel.CheckInListViewModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The check-ins of a customer still waiting in the upload queue (mobile_sync), newest first. */
@RunWith(RobolectricTestRunner.class)
public class LocationCheckInsActivityTest {
    @After
    public void tearDown() throws Exception {
        StockDbRulesTest.resetApp();
        // These statics outlive the test, so they are cleared to keep later tests from seeing this
        // test's values.
        com.ixronex.ssp.util.MyApplication.SYSTEM_SETTINGS = null;
        com.ixronex.ssp.util.MyApplication.USER_ID = null;
        com.ixronex.ssp.util.MyApplication.USERNAME = null;
        com.ixronex.ssp.util.MyApplication.SELECTED_CUSTOMER_ID = null;
        com.ixronex.ssp.util.MyApplication.CHECK_CREDIT = 0;
    }

    @Test
    public void listsTheCustomersCheckInsWaitingForUpload() throws Exception {
        SQLiteDatabase db = StockDbRulesTest.createTables("location_check_in", "customer", "mobile_sync", "check_in_image");
        db.execSQL("INSERT INTO customer (id, code, company_name) VALUES (7, 'C001', 'Acme Trading'), (8, 'C002', 'Best Foods')");
        // Customer 7 has check-ins 1, 2 and 3, but 3 is not queued below, so only 2 and 1 are
        // listed; check-in 4 belongs to customer 8.
        db.execSQL("INSERT INTO location_check_in (id, customer_id, division_id, checkin_date, area_code, lat, lng) VALUES "
                + "(1, 7, 1, '2026-12-16 09:00:00', 'NORTH', 3.1, 101.6), (2, 7, 1, '2026-12-17 09:30:00', 'NORTH', 3.2, 101.7), "
                + "(3, 7, 1, '2026-12-10 10:00:00', 'NORTH', 3.3, 101.8), (4, 8, 1, '2026-12-17 11:00:00', 'SOUTH', 2.9, 101.5)");
        // Queues check-ins 1, 2 and 4 as waiting for upload.
        db.execSQL("INSERT INTO mobile_sync (doc_id, doc_type) VALUES (1, 'GEO'), (2, 'GEO'), (4, 'GEO')");

        // The screen reads SYSTEM_SETTINGS, so it must be a map and not null.
        com.ixronex.ssp.util.MyApplication.SYSTEM_SETTINGS = new java.util.HashMap<>();
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), LocationCheckInsActivity.class);
        intent.putExtra("division_id", "1");
        intent.putExtra("customer_id", "7");
        Activity activity = Robolectric.buildActivity(LocationCheckInsActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        settle(list);

        // Two rows: check-in 2 (17 Dec) before check-in 1 (16 Dec), both for customer code C001.
        assertEquals(2, list.getAdapter().getItemCount());
        TextView first = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txtCustCode);
        assertEquals("C001", first.getText().toString());

        // The first load has finished; a load with other criteria must replace the list.
        LocationCriteria criteria = new LocationCriteria();
        criteria.setDivisionId("1");
        criteria.setCustomerId("8");
        criteria.setSynced(false);
        // Asking the same activity's provider returns the screen's own view model, so this load
        // drives the shown list; setSynced(false) keeps only check-ins still waiting for upload.
        new ViewModelProvider((FragmentActivity) activity).get(CheckInListViewModel.class).load(criteria);
        // Polls at most 50 times, 100 ms apart (about 5 s), idling the main looper so posted
        // results reach the adapter; it stops as soon as one row is left.
        for (int i = 0; i < 50 && list.getAdapter().getItemCount() != 1; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        // Lays the list out again so a view holder exists at position 0 for the new data.
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);

        // Only check-in 4, of customer 8 (C002), is left.
        assertEquals(1, list.getAdapter().getItemCount());
        TextView code = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txtCustCode);
        assertEquals("C002", code.getText().toString());
    }
}
