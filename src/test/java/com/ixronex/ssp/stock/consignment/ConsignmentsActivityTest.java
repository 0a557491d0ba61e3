package com.ixronex.ssp.stock.consignment;

import static com.ixronex.ssp.purchaseorder.PurchaseOrdersActivityTest.settle;
import static com.ixronex.ssp.stock.count.StkCountsActivityTest.show;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.db.factory.UserDatabaseFactory;
import com.ixronex.ssp.invoice.InvoiceHistTest;
import com.ixronex.ssp.printing.SampleData;
import com.ixronex.ssp.stock.StockDbRulesTest;
import com.ixronex.ssp.stock.consignment.history.ConsignmentsHistActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Consignments of a customer: the customer's unsent consignment opens for editing with its line;
 * the history lists the sent one, which opens read-only.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsignmentsActivityTest {
    @After
    public void tearDown() throws Exception {
        StockDbRulesTest.resetApp();
    }

    private static RecyclerView rows(Activity activity) throws Exception {
        RecyclerView rows = show(activity).findViewById(R.id.recycler_view);
        settle(rows);
        return rows;
    }

    @Test
    public void unsentConsignmentOpensForEditAndSentOneInHistory() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        SampleData.load(context);
        SQLiteDatabase db = UserDatabaseFactory.getInstance(context).getWritableDatabase();
        db.execSQL("INSERT INTO stk_consignment_hdr (id, doc_code, doc_date, customer_id, division_id, company_id, status)"
                + " VALUES (1, 'CGA1-00001', '2026-12-17 09:00:00', 1, 1, 1, 0), (2, 'CGA1-00002', '2026-12-10 09:00:00', 1, 1, 1, 0)");
        db.execSQL("INSERT INTO stk_consignment_dtl (hdr_id, line_no, item_id, fr_location_id, to_location_id, fr_batch_no, uom_id, uom_qty, uom_rate, qty, price, net_amt)"
                + " VALUES (1, 1, 1, 2, 3, '', 1, 4, 1, 4, 2.5, 10)");
        db.execSQL("INSERT INTO mobile_sync (doc_id, doc_type) VALUES (1, 'ID')");

        Intent intent = new Intent(context, ConsignmentsActivity.class).putExtra("customer_id", "1").putExtra("division_id", "1");
        Activity list = Robolectric.buildActivity(ConsignmentsActivity.class, intent).setup().get();
        RecyclerView rows = rows(list);
        assertEquals(1, rows.getAdapter().getItemCount());
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent started = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals("1", started.getStringExtra("id"));
        assertFalse(started.getBooleanExtra("ViewOnly", true));

        Activity consignment = Robolectric.buildActivity(ConsignmentActivity.class, started).setup().get();
        RecyclerView lines = rows(consignment);
        assertEquals(1, lines.getAdapter().getItemCount());
        assertTrue(InvoiceHistTest.texts(lines.findViewHolderForAdapterPosition(0).itemView).contains("10.00"));

        Activity history = Robolectric.buildActivity(ConsignmentsHistActivity.class).setup().get();
        rows = rows(history);
        assertEquals(1, rows.getAdapter().getItemCount());
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        started = shadowOf(history).getNextStartedActivity();
        assertEquals("2", started.getStringExtra("id"));
        assertTrue(started.getBooleanExtra("ViewOnly", false));
    }
}
