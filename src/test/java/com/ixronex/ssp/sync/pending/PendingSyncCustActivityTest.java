/*
 * Opens the pending-sync customer screen with the van sales setting turned off or on. It checks
 * that the sales order button starts the sales orders list for the selected customer, and that
 * with van sales on the van sales button shows while trade return is hidden.
 */
package com.ixronex.ssp.sync.pending;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.salesorder.SalesOrdersActivity;
import com.ixronex.ssp.util.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PendingSyncCustActivityTest {

    /**
     * Replaces the whole settings map, so moVanSales is the only setting present. It then idles
     * the main looper so work the activity posted during setup has run before anything is checked.
     */
    private PendingSyncCustActivity open(String vanSales) {
        MyApplication.SYSTEM_SETTINGS = new HashMap<>();
        MyApplication.SYSTEM_SETTINGS.put("moVanSales", vanSales);
        PendingSyncCustActivity activity = Robolectric.buildActivity(PendingSyncCustActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void aButtonOpensThatListForTheSelectedCustomer() {
        // The customer id has to be set before the screen opens, because the started intent is
        // expected to carry it as "customer_id".
        MyApplication.SELECTED_CUSTOMER_ID = "7";
        PendingSyncCustActivity activity = open("0");

        activity.findViewById(R.id.btnSalesOrder).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SalesOrdersActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("7", started.getStringExtra("customer_id"));
    }

    @Test
    public void vanSalesShowsTheVanListsInsteadOfTheSalesOnes() {
        // With moVanSales set to "1", the van sales button is expected to be visible and trade
        // return to be gone.
        PendingSyncCustActivity activity = open("1");

        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnVanSales).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btnTradeReturn).getVisibility());
    }
}
