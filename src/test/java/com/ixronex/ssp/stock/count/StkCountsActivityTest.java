/*
 * Drives a new stock count across three screens under Robolectric, passing each child's result to
 * its parent by hand. The list's add button opens StkCountTabActivity, whose new-item button opens
 * StkCountProductActivity. There a product result is injected and saved, and then the count itself
 * is saved. The test checks the stored header and detail row, and that the list shows one row once
 * it gets its result. The show helper is also used by other screens' tests.
 */
package com.ixronex.ssp.stock.count;

import static com.ixronex.ssp.purchaseorder.PurchaseOrdersActivityTest.settle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.db.factory.UserDatabaseFactory;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.printing.SampleData;
import com.ixronex.ssp.stock.StockDbRulesTest;
import com.ixronex.ssp.util.MyApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/**
 * Stock count: a new count from the list's add button, a product counted on the details tab with
 * the van's balance beside it, and the saved count back in the list.
 */
@RunWith(RobolectricTestRunner.class)
public class StkCountsActivityTest {
    @After
    public void tearDown() throws Exception {
        StockDbRulesTest.resetApp();
        // The test sets this static; clearing it keeps the value from leaking into later tests.
        MyApplication.DIVISION_LOCATION_ID = null;
    }

    /** Lays the screen out, so that its tab pager makes its tabs' fragments, and lets them load. */
    public static <T extends Activity> T show(T activity) {
        // Measures and lays out the decor view at a fixed 480 by 1600, because RecyclerView and
        // ViewPager2 create their children only during layout.
        android.view.View decor = activity.getWindow().getDecorView();
        decor.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1600, android.view.View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 1600);
        // Idling the main looper lets fragment transactions and loads posted during layout finish.
        // The same activity is returned, so that calls can be chained.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void newCountWithACountedProductIsSavedAndListed() throws Exception {
        SampleData.load(ApplicationProvider.getApplicationContext());
        // The balance beside the count is that of the van the division's customer list picks.
        MyApplication.DIVISION_LOCATION_ID = "2";
        Activity list = show(Robolectric.buildActivity(StkCountsActivity.class).setup().get());
        list.findViewById(R.id.action_btn).performClick();
        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();

        StkCountTabActivity count = show(Robolectric.buildActivity(StkCountTabActivity.class, started.intent).setup().get());
        count.findViewById(R.id.btnNewItem).performClick();
        ShadowActivity.IntentForResult product = shadowOf(count).getNextStartedActivityForResult();
        // The product screen gets the count's location 1, not the DIVISION_LOCATION_ID of 2 set
        // above.
        assertEquals("1", product.intent.getStringExtra("LocationId"));

        StkCountProductActivity line = Robolectric.buildActivity(StkCountProductActivity.class, product.intent).setup().get();
        Bundle item = new Bundle();
        item.putString("id", "1");
        // The picker is not run: a Bundle holding item id "1" is returned under the
        // ItemModel.CONTENT_URI key, the way the product screen reads its result.
        shadowOf(line).receiveResult(shadowOf(line).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra(ItemModel.CONTENT_URI.toString(), item));
        line.findViewById(R.id.btnSave).performClick();
        // The line screen's result code is passed up to the count with no data intent.
        shadowOf(count).receiveResult(product.intent, shadowOf(line).getResultCode(), null);
        ShadowLooper.idleMainLooper();
        count.findViewById(R.id.btnSave).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(Activity.RESULT_OK, shadowOf(count).getResultCode());
        try (Cursor c = UserDatabaseFactory.getInstance(list).getWritableDatabase().rawQuery(
                "SELECT h.doc_code, h.location_id, d.item_id, d.qty, d.inventory_qty FROM stk_count_hdr h JOIN stk_count_dtl d ON d.hdr_id = h.id", null)) {
            c.moveToFirst();
            // The expected row is doc code SCA1-00001, location 1, item 1, counted quantity 1 and
            // a balance of 240 beside it.
            assertEquals("SCA1-00001 1 1 1 240", c.getString(0) + " " + c.getString(1) + " " + c.getString(2) + " " + c.getInt(3) + " " + c.getInt(4));
        }
        // The list gets the count's RESULT_OK by hand and is settled again before its rows are
        // counted.
        shadowOf(list).receiveResult(started.intent, Activity.RESULT_OK, null);
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        settle(rows);
        assertEquals(1, rows.getAdapter().getItemCount());
    }
}
