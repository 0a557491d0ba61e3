/*
 * Opens the pending delivery-order list on the sample data, once in plain mode and once with the
 * VanSales extra. Both modes are limited to division 1. The test adds two cash-sale call cards in
 * divisions 1 and 2 with sync entries. It checks that plain mode lists the delivery order and that
 * van-sales mode lists only division 1's sale. Tapping that sale starts VanCallCardActivity with
 * the card's id.
 */
package com.ixronex.ssp.deliveryorder;

import static com.ixronex.ssp.purchaseorder.PurchaseOrdersActivityTest.settle;
import static com.ixronex.ssp.stock.count.StkCountsActivityTest.show;
import static org.junit.Assert.assertEquals;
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
import com.ixronex.ssp.model.CallCardHdrModel;
import com.ixronex.ssp.printing.SampleData;
import com.ixronex.ssp.stock.StockDbRulesTest;
import com.ixronex.ssp.callcard.order.VanCallCardActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Delivery orders waiting for upload, as the pending-sync screen opens them: the division's
 * delivery orders, and the van's cash sales that open in the call card for a reprint.
 */
@RunWith(RobolectricTestRunner.class)
public class DeliveryOrdersActivityTest {
    @After
    public void tearDown() throws Exception {
        StockDbRulesTest.resetApp();
    }

    /**
     * Builds the screen for division 1, optionally in van-sales mode, shows it and settles its
     * list before returning the rows.
     */
    private static RecyclerView open(Context context, boolean vanSales) throws Exception {
        Intent intent = new Intent(context, DeliveryOrdersActivity.class).putExtra("division_id", "1");
        if (vanSales) {
            intent.putExtra("VanSales", true);
        }
        RecyclerView rows = show(Robolectric.buildActivity(DeliveryOrdersActivity.class, intent).setup().get()).findViewById(R.id.recycler_view);
        settle(rows);
        return rows;
    }

    @Test
    public void listsUnsentDeliveryOrdersAndOpensAVanSale() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        SampleData.load(context);
        SQLiteDatabase db = UserDatabaseFactory.getInstance(context).getWritableDatabase();
        // Two van cash sales, of which only 901 is in division 1.
        db.execSQL("INSERT INTO call_card_hdr (id, doc_code, doc_date, order_type, division_id, customer_id, net_amt, status)"
                + " VALUES (901, 'CCA1-00009', '2026-12-17', 'c', 1, 1, 50, 0), (902, 'CCA1-00010', '2026-12-17', 'c', 2, 1, 80, 0)");
        // The rows waiting for upload are marked by mobile_sync entries. DO 1 is the sample
        // delivery order, and 901 and 902 are the new cards.
        db.execSQL("INSERT INTO mobile_sync (doc_id, doc_type) VALUES (1, 'DO'), (901, 'CC'), (902, 'CC')");

        RecyclerView rows = open(context, false);
        // Plain mode lists only the division's delivery order.
        assertEquals(1, rows.getAdapter().getItemCount());
        assertTrue(InvoiceHistTest.texts(rows.findViewHolderForAdapterPosition(0).itemView).contains("DO-2026-0101"));

        // Van-sales mode lists 901 alone; 902 belongs to division 2.
        rows = open(context, true);
        assertEquals(1, rows.getAdapter().getItemCount());
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The tap opens the call card, passing the header id under CallCardHdrModel's content URI
        // plus "/id".
        Intent started = shadowOf((Activity) rows.getContext()).getNextStartedActivity();
        assertEquals(VanCallCardActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("901", started.getStringExtra(CallCardHdrModel.CONTENT_URI + "/id"));
    }
}
