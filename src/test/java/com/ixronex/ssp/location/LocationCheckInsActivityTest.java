package com.ixronex.ssp.location;

import static com.ixronex.ssp.purchaseorder.PurchaseOrdersActivityTest.settle;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.location.check.LocationCheckInsActivity;
import com.ixronex.ssp.stock.StockDbRulesTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The check-ins of a customer still waiting in the upload queue (mobile_sync), newest first. */
@RunWith(RobolectricTestRunner.class)
public class LocationCheckInsActivityTest {
    @After
    public void tearDown() throws Exception {
        StockDbRulesTest.resetApp();
    }

    @Test
    public void listsTheCustomersCheckInsWaitingForUpload() throws Exception {
        SQLiteDatabase db = StockDbRulesTest.createTables("location_check_in", "customer", "mobile_sync", "check_in_image");
        db.execSQL("INSERT INTO customer (id, code, company_name) VALUES (7, 'C001', 'Acme Trading')");
        db.execSQL("INSERT INTO location_check_in (id, customer_id, division_id, checkin_date, area_code, lat, lng) VALUES "
                + "(1, 7, 1, '2026-12-16 09:00:00', 'NORTH', 3.1, 101.6), (2, 7, 1, '2026-12-17 09:30:00', 'NORTH', 3.2, 101.7), "
                + "(3, 7, 1, '2026-12-10 10:00:00', 'NORTH', 3.3, 101.8)");
        db.execSQL("INSERT INTO mobile_sync (doc_id, doc_type) VALUES (1, 'GEO'), (2, 'GEO')");

        com.ixronex.ssp.util.MyApplication.SYSTEM_SETTINGS = new java.util.HashMap<>();
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), LocationCheckInsActivity.class);
        intent.putExtra("division_id", "1");
        intent.putExtra("customer_id", "7");
        Activity activity = Robolectric.buildActivity(LocationCheckInsActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        settle(list);

        assertEquals(2, list.getAdapter().getItemCount());
        TextView code = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txtCustCode);
        assertEquals("C001", code.getText().toString());
    }
}
