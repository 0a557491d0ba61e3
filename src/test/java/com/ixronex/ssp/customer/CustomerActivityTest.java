/*
 * Opens CustomerActivity for sample customer 1 and reads its fields through text, which waits for
 * the background load. One test checks the main and info tab values. The other blocks the customer
 * for division 1 under the moCustBlckSls setting, then checks the hidden sales buttons and the
 * refused check-out.
 */
package com.ixronex.ssp.customer;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.printing.SampleData;
import com.ixronex.ssp.stock.StockDbRulesTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** A customer opened from the list: its main tab with code, name and credit, its info tab with addresses and term. */
@RunWith(RobolectricTestRunner.class)
public class CustomerActivityTest {
    @After
    public void tearDown() throws Exception {
        StockDbRulesTest.resetApp();
    }

    /**
     * Polls up to 50 times while the view's text is empty, sleeping 100 ms and running the main
     * looper each time, so it waits about five seconds at most. It then returns whatever the view
     * holds, empty or not, and an id missing from the screen throws.
     */
    public static String text(android.app.Activity activity, int id) throws InterruptedException {
        for (int i = 0; i < 50 && ((TextView) activity.findViewById(id)).getText().length() == 0; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheCustomersMainAndInfoTabs() throws Exception {
        SampleData.load(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), CustomerActivity.class);
        intent.putExtra(CustomerModel.CONTENT_URI.toString(), "1");
        CustomerActivity activity = Robolectric.buildActivity(CustomerActivity.class, intent).setup().get();

        // The first read waits for the load, and the later fields, including the info tab's
        // postcode and term, are read once it is done.
        assertEquals("C0001", text(activity, R.id.lblCustCodeData));
        assertEquals("Kedai Runcit Ah Seng", text(activity, R.id.lblCustNameData));
        // Limit 5000 less the open invoices (1000 + 850.50).
        assertEquals(com.ixronex.ssp.util.MyApplication.convertPriceFormat(3149.5), text(activity, R.id.lblCreditBalanceData));
        assertEquals("50200", text(activity, R.id.txtPostcode));
        assertEquals("30D", text(activity, R.id.termTxt));
    }

    @Test
    public void blockedCustomerLosesItsSalesButtonsAndCheckOutWaitsForACheckIn() throws Exception {
        SampleData.load(RuntimeEnvironment.getApplication());
        SampleData.setting(RuntimeEnvironment.getApplication(), "moCustBlckSls", "1");
        com.ixronex.ssp.db.factory.UserDatabaseFactory.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase()
                .execSQL("UPDATE customer_division SET is_blocked = 1 WHERE customer_id = 1 AND division_id = 1");
        // locationCheckInID is set to -1 before the screen opens. With that value, the check-out
        // below gives the check-in toast and starts nothing.
        com.ixronex.ssp.util.MyApplication.locationCheckInID = -1;
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), CustomerActivity.class);
        intent.putExtra(CustomerModel.CONTENT_URI.toString(), "1");
        CustomerActivity activity = Robolectric.buildActivity(CustomerActivity.class, intent).setup().get();
        // Reading the code waits for the customer to load, so the button visibility checked below
        // reflects the block.
        assertEquals("C0001", text(activity, R.id.lblCustCodeData));

        // Each of the four sales buttons must be GONE, not merely disabled or invisible.
        for (int id : new int[]{R.id.btnSalesOrder, R.id.btnCallCard, R.id.btnDeliveryOrder, R.id.btnTradeReturn}) {
            assertEquals(android.view.View.GONE, activity.findViewById(id).getVisibility());
        }
        activity.findViewById(R.id.btnLocationCheckOut).performClick();
        assertEquals("Please Check In first...", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(null, org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity());
    }
}
