/*
 * Writes three consignment call cards with their mobile_sync rows into the sample tables. It opens
 * ConsignmentOrdersActivity for division 1 and waits for its list. It then expects a single row
 * whose tap starts ConsignmentOrderActivity with that card's id.
 */
package com.ixronex.ssp.consignment.order;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.ixronex.ssp.purchaseorder.PurchaseOrdersActivityTest;
import com.ixronex.ssp.stock.StockDbRulesTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * Consignment orders waiting for upload: the division's consignment call cards are listed, and a
 * row opens the order.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsignmentOrdersActivityTest {
    @After
    public void tearDown() throws Exception {
        StockDbRulesTest.resetApp();
    }

    @Test
    public void listsUnsyncedConsignmentOrdersAndOpensOne() throws Exception {
        SQLiteDatabase db = StockDbRulesTest.loadSample("customer", "call_card_hdr", "mobile_sync");
        // Card 1 is order type f in division 1, card 2 is type c in division 1 and card 3 is type
        // f in division 2; only card 1 is expected to be listed.
        db.execSQL("INSERT INTO call_card_hdr (id, doc_code, doc_date, order_type, division_id, customer_id, net_amt, status)"
                + " VALUES (1, 'CCA1-00001', '2026-12-17', 'f', 1, 1, 120, 0), (2, 'CCA1-00002', '2026-12-17', 'c', 1, 1, 50, 0),"
                + " (3, 'CCA1-00003', '2026-12-17', 'f', 2, 1, 80, 0)");
        // All three cards get a CC mobile_sync row, so that row does not tell them apart; order
        // type and division do.
        db.execSQL("INSERT INTO mobile_sync (doc_id, doc_type) VALUES (1, 'CC'), (2, 'CC'), (3, 'CC')");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ConsignmentOrdersActivity.class);
        intent.putExtra("division_id", "1");
        Activity activity = Robolectric.buildActivity(ConsignmentOrdersActivity.class, intent).setup().get();
        RecyclerView list = PurchaseOrdersActivityTest.find(activity.getWindow().getDecorView(), RecyclerView.class);
        PurchaseOrdersActivityTest.settle(list);

        // Card 2 is dropped for its order type and card 3 for its division.
        assertEquals(1, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(ConsignmentOrderActivity.class.getName(), started.getComponent().getClassName());
        // The opened order gets the card's id as a string extra.
        assertEquals("1", started.getStringExtra("id"));
    }
}
