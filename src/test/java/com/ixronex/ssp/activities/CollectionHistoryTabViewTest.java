/*
 * Opens the history tab screen for payment 2 and customer 2 as user 2 in division 1. Editing
 * collections is enabled through moColEdit. The test polls the main looper until the payment code
 * appears, then checks the code, the shown document date, and that the Save button is hidden. The
 * settings map is replaced with a fresh one holding only moColEdit, so no other setting affects
 * the screen.
 */
package com.ixronex.ssp.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.DebtorPaymentHdrModel;
import com.ixronex.ssp.stock.StockDbRulesTest;
import com.ixronex.ssp.util.MyApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

/** A past collection opens for viewing only: shown with its own date, with no Save even where collections may be edited. */
@RunWith(RobolectricTestRunner.class)
public class CollectionHistoryTabViewTest {
    @After
    public void tearDown() throws Exception {
        StockDbRulesTest.resetApp();
    }

    @Test
    public void showsAPastCollectionWithoutSave() throws Exception {
        StockDbRulesTest.loadSample(); // bob's collection ORB1-00001, as the back office sends it
        MyApplication.USER_ID = "2";
        MyApplication.SELECTED_DIVISION = "1";
        MyApplication.SYSTEM_SETTINGS = new HashMap<>();
        MyApplication.SYSTEM_SETTINGS.put("moColEdit", "1");

        CollectionHistoryTabView screen = Robolectric.buildActivity(CollectionHistoryTabView.class, new Intent()
                .putExtra(DebtorPaymentHdrModel.CONTENT_URI.toString(), "2")
                .putExtra(CustomerModel.CONTENT_URI.toString(), "2")).setup().get();
        // Waits up to 100 rounds of 20 ms, re-finding the view each round because it may not exist
        // yet, which is why null is checked before its length.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            TextView code = screen.findViewById(R.id.paymentCode);
            if (code != null && code.length() > 0) break;
        }
        assertEquals("ORB1-00001", ((TextView) screen.findViewById(R.id.paymentCode)).getText().toString());
        assertEquals("Fri, Dec 4, 2026", ((TextView) screen.findViewById(R.id.paymentDate)).getText().toString());
        // Save stays gone even though moColEdit is "1", so a past collection cannot be changed
        // from this screen.
        assertEquals(View.GONE, screen.findViewById(R.id.btnSave).getVisibility());
    }
}
