/*
 * Opens the item price history the way a return does when it refers to an invoice: customer 1, the
 * item with id 1 and no invoices already referred to. It checks that exactly one posted line is
 * listed and that tapping it ends the screen with that line's invoice code. Sample data is loaded
 * into the app before the test, and the app is reset after it.
 */
package com.ixronex.ssp.itemprice.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.ixronex.ssp.invoice.InvoiceHistTest;
import com.ixronex.ssp.printing.SampleData;
import com.ixronex.ssp.purchaseorder.PurchaseOrdersActivityTest;
import com.ixronex.ssp.stock.StockDbRulesTest;
import com.ixronex.ssp.util.MyApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The item's past invoice lines for the customer, as a return picks the invoice it refers to. */
@RunWith(RobolectricTestRunner.class)
public class ItemPriceHistActivityTest {
    @After
    public void tearDown() throws Exception {
        StockDbRulesTest.resetApp();
    }

    @Test
    public void listsTheCustomersPostedLinesOfTheItemAndReturnsThePickedOne() throws Exception {
        // Loads the sample rows into the app database that the history screen reads.
        SampleData.load(RuntimeEnvironment.getApplication());
        MyApplication.SELECTED_CUSTOMER_ID = "1";
        MyApplication.SELECTED_BRANCH_ID = "0"; // as the return's header sets it on opening; an earlier test may have picked a branch
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ItemPriceHistActivity.class)
                .putExtra("id", "1").putExtra("ReferInv", true).putExtra("ReferInvIds", new String[0]).putExtra("BranchId", "");
        Activity activity = Robolectric.buildActivity(ItemPriceHistActivity.class, intent).setup().get();
        RecyclerView list = PurchaseOrdersActivityTest.find(activity.getWindow().getDecorView(), RecyclerView.class);
        PurchaseOrdersActivityTest.settle(list);

        assertEquals(1, list.getAdapter().getItemCount());
        // Customer 1's one posted line of the item: 2 cartons at 60.00, 7.20 tax, 127.20 net.
        String row = InvoiceHistTest.texts(list.findViewHolderForAdapterPosition(0).itemView);
        // The "|" separators pin the cells in order: 120.00 gross (2 × 60.00), 0.00, 7.20, an
        // empty cell, then 127.20 (120.00 + 7.20). The row text is the failure message.
        assertTrue(row, row.contains("|INV-2026-0101|") && row.contains("|120.00|0.00|7.20||127.20|"));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping a row picks it: the screen sets RESULT_OK and puts the row's invoice code under
        // "inv_code" in the result.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("INV-2026-0101", shadowOf(activity).getResultIntent().getStringExtra("inv_code"));
    }
}
