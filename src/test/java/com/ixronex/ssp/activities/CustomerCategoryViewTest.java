/*
 * Loads the sample data, sets a two-entry channel list, and clears customer 3's category. It turns
 * on each distributor step in MyApplication.DMS_MOBILE, then opens that customer's screen and taps
 * the category button. On the category screen the test waits for both spinners to get adapters,
 * then picks position 1 in each and saves. The customer row must then hold the new category and
 * channel, with a sync entry queued for it. DMS_MOBILE is nulled before resetApp so later tests do
 * not see these steps switched on.
 */
package com.ixronex.ssp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Spinner;

import com.ixronex.ssp.customer.CustomerActivity;
import com.ixronex.ssp.customer.CustomerActivityTest;
import com.ixronex.ssp.db.factory.UserDatabaseFactory;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.printing.SampleData;
import com.ixronex.ssp.stock.StockDbRulesTest;
import com.ixronex.ssp.util.MyApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/** A distributor's customer screen opens the category screen, which saves the unclassified customer's classification and channel. */
@RunWith(RobolectricTestRunner.class)
public class CustomerCategoryViewTest {

    @After
    public void tearDown() throws Exception {
        MyApplication.DMS_MOBILE = null;
        StockDbRulesTest.resetApp();
    }

    @Test
    public void unclassifiedCustomersCategoryAndChannelAreSaved() throws Exception {
        SampleData.load(RuntimeEnvironment.getApplication());
        SampleData.setting(RuntimeEnvironment.getApplication(), "channelList", "Retail,Hotel");
        SQLiteDatabase db = UserDatabaseFactory.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase();
        // A NULL category is what makes the customer unclassified, so the category spinner is
        // expected to be enabled.
        db.execSQL("UPDATE customer SET category_id = NULL WHERE id = 3");
        MyApplication.DMS_MOBILE = new HashMap<>();
        // Each step name is put in the map as true, customer_category among them.
        for (String step : new String[]{"location_checkin", "sales_order", "collection", "trade_return", "call_card", "delivery_order",
                "contact_details", "customer_history", "open_bills", "location_checkout", "customer_category"}) {
            MyApplication.DMS_MOBILE.put(step, true);
        }
        CustomerActivity customer = Robolectric.buildActivity(CustomerActivity.class,
                new Intent().putExtra(CustomerModel.CONTENT_URI.toString(), "3")).setup().get();
        assertEquals("C0003", CustomerActivityTest.text(customer, R.id.lblCustCodeData));
        customer.findViewById(R.id.btnCustomerCategory).performClick();

        CustomerCategoryView screen = Robolectric.buildActivity(CustomerCategoryView.class, shadowOf(customer).getNextStartedActivity()).setup().get();
        Spinner category = screen.findViewById(R.id.spinnerCategoryList);
        // Both spinners fill asynchronously, and a selection made before an adapter is set would
        // have nothing to select.
        SalesReturnTest.waitFor(() -> category.getAdapter() != null && ((Spinner) screen.findViewById(R.id.spinnerChannelList)).getAdapter() != null);
        assertTrue(category.isEnabled());
        // Position 1 is the second entry of each list, so the channel picked is "Hotel" from
        // "Retail,Hotel". The category picked at that position is expected to be saved as id "2".
        category.setSelection(1);
        ((Spinner) screen.findViewById(R.id.spinnerChannelList)).setSelection(1);
        screen.findViewById(R.id.btnSave).performClick();

        assertTrue(screen.isFinishing());
        try (Cursor c = db.rawQuery("SELECT category_id, userfield_01 FROM customer WHERE id = 3", null)) {
            c.moveToFirst();
            assertEquals("2", c.getString(0));
            assertEquals("Hotel", c.getString(1));
        }
        // A positive count of CUS rows for customer 3 in mobile_sync shows the change was queued
        // for sending.
        assertTrue(DatabaseUtils.queryNumEntries(db, "mobile_sync", "doc_type = 'CUS' AND doc_id = 3") > 0);
    }
}
