/*
 * Drives the customer-location picker under Robolectric against the sample data. It builds the
 * screen, lets the list settle, checks the rows and the first row's customer header, then taps
 * that row and reads the result the activity hands back. The app is reset after the test through
 * StockDbRulesTest.resetApp.
 */
package com.ixronex.ssp.customer.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.model.CustomerLocationModel;
import com.ixronex.ssp.printing.SampleData;
import com.ixronex.ssp.purchaseorder.PurchaseOrdersActivityTest;
import com.ixronex.ssp.stock.StockDbRulesTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The locations kept at customers, under each customer's header, and the picked one handed back. */
@RunWith(RobolectricTestRunner.class)
public class CustomerLocationsActivityTest {
    @After
    public void tearDown() throws Exception {
        StockDbRulesTest.resetApp();
    }

    @Test
    public void listsTheCustomersLocationsAndReturnsThePickedOne() throws Exception {
        SampleData.load(RuntimeEnvironment.getApplication());
        // C0001 keeps its consignment store, location 5 (customer_location 1), listed once for each of its two divisions.

        Activity activity = Robolectric.buildActivity(CustomerLocationsActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // View holders are only found for rows the list has laid out, so the list is settled
        // before any position is read; otherwise findViewHolderForAdapterPosition can return null.
        PurchaseOrdersActivityTest.settle(list);

        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("C0001", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.headerCodeLbl)).getText().toString());
        // Picking a row finishes the activity. The result carries the location code under "code"
        // and the customer_location id under the model's content URI plus "/id".
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("CSG-C0001", result.getStringExtra("code"));
        assertEquals("1", result.getStringExtra(CustomerLocationModel.CONTENT_URI + "/id"));
    }
}
