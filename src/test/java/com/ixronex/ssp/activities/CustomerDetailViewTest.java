/*
 * Loads the sample data with an empty ref_code for each customer, signs in as user 1 in division 1
 * with empty settings, and opens customer 1's menu. The test polls the main looper until the
 * customer code is filled in, then checks the code and name. Tapping Collection must start the
 * payment tab screen with the same customer id.
 */
package com.ixronex.ssp.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.stock.StockDbRulesTest;
import com.ixronex.ssp.util.MyApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

/** A customer's menu shows the customer and starts a collection for it. */
@RunWith(RobolectricTestRunner.class)
public class CustomerDetailViewTest {
    @After
    public void tearDown() throws Exception {
        StockDbRulesTest.resetApp();
    }

    @Test
    public void showsTheCustomerAndStartsItsCollection() throws Exception {
        // The stand-in server's customers carry no ref_code, which this screen reads as text.
        StockDbRulesTest.loadSample().execSQL("UPDATE customer SET ref_code = ''");
        MyApplication.USER_ID = "1";
        MyApplication.SELECTED_DIVISION = "1";
        MyApplication.SYSTEM_SETTINGS = new HashMap<>();

        CustomerDetailView screen = Robolectric.buildActivity(CustomerDetailView.class,
                new Intent().putExtra(CustomerModel.CONTENT_URI.toString(), "1")).setup().get();
        TextView code = screen.findViewById(R.id.lblCustCodeData);
        // Polls for up to 100 rounds of 20 ms, idling the main looper each round, and stops once
        // the background load has filled in the code.
        for (int i = 0; i < 100 && code.length() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("C0001", code.getText().toString());
        assertEquals("Kedai Runcit Ah Seng", ((TextView) screen.findViewById(R.id.lblCustNameData)).getText().toString());

        screen.findViewById(R.id.btnCollection).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(DebtorPaymentTabView.class.getName(), next.getComponent().getClassName());
        // The customer id is passed on under the customer content URI key, the same key the menu
        // itself was opened with.
        assertEquals("1", next.getStringExtra(CustomerModel.CONTENT_URI.toString()));
    }
}
