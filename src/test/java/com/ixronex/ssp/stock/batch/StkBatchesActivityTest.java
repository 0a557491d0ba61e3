/*
 * Opens the two batch screens over the sample inventory and drives them the way a user would. Each
 * test builds its activity from an intent, lets the list settle, checks the row count, then taps
 * the first row and reads the batch_no the activity returns. tearDown shares resetApp so that each
 * test starts a fresh application.
 */
package com.ixronex.ssp.stock.batch;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.ixronex.ssp.purchaseorder.PurchaseOrdersActivityTest;
import com.ixronex.ssp.stock.StockDbRulesTest;
import com.ixronex.ssp.util.MyApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * Batches of an item: the batch picker lists the item's batches at a location and hands back the
 * tapped one; the batch balance lists the batches at the salesman's location and returns one too.
 */
@RunWith(RobolectricTestRunner.class)
public class StkBatchesActivityTest {
    @After
    public void tearDown() throws Exception {
        StockDbRulesTest.resetApp();
    }

    @Test
    public void pickerReturnsTheTappedBatchOfTheItemAtTheLocation() throws Exception {
        // Only the inventory tables are loaded; the asserts rely on item 4 having exactly one
        // batch, B0004, at location 2 in the sample data.
        StockDbRulesTest.loadSample("inventory", "mo_inventory");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), StkBatchesActivity.class);
        intent.putExtra("item_id", "4");
        intent.putExtra("location_id", "2");
        // The picker is given the item and the location as intent extras; setup() takes the
        // activity through create, start and resume.
        Activity activity = Robolectric.buildActivity(StkBatchesActivity.class, intent).setup().get();
        RecyclerView list = PurchaseOrdersActivityTest.find(activity.getWindow().getDecorView(), RecyclerView.class);
        // The list is settled so that position 0 has a view holder to click.
        PurchaseOrdersActivityTest.settle(list);

        assertEquals(1, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping a row finishes the picker with RESULT_OK and puts the batch number in the result
        // intent.
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        assertEquals("B0004", Shadows.shadowOf(activity).getResultIntent().getStringExtra("batch_no"));
    }

    @Test
    public void balanceListsTheItemsBatchTotals() throws Exception {
        StockDbRulesTest.loadSample("inventory", "mo_inventory");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), StkBatchBalanceActivity.class);
        // This screen takes the item as the extra "id" and reads the location from the static
        // DIVISION_LOCATION_ID, which must be set before the activity is built.
        intent.putExtra("id", "4");
        MyApplication.DIVISION_LOCATION_ID = "2";
        Activity activity = Robolectric.buildActivity(StkBatchBalanceActivity.class, intent).setup().get();
        RecyclerView list = PurchaseOrdersActivityTest.find(activity.getWindow().getDecorView(), RecyclerView.class);
        PurchaseOrdersActivityTest.settle(list);

        assertEquals(1, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("B0004", Shadows.shadowOf(activity).getResultIntent().getStringExtra("batch_no"));
    }
}
