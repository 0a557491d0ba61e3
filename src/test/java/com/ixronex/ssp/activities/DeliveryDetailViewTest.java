/*
 * Checks that an address edited on the delivery-details screen, opened from a new van credit note,
 * ends up in the application-wide delivery-details map. The note's for-result launch is captured,
 * and the details screen is built from that captured intent. Because the two activities are built
 * separately, the details screen's result code and intent are handed back to the note with
 * receiveResult.
 */
package com.ixronex.ssp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.ixronex.ssp.creditnote.VanCNTabActivity;
import com.ixronex.ssp.einvoice.EInvoicesActivityTest;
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
import org.robolectric.shadows.ShadowActivity;

/**
 * The received details of a new van credit note: the header's button opens DeliveryDetailView on
 * the customer's address, and what is typed there is kept for the note.
 */
@RunWith(RobolectricTestRunner.class)
public class DeliveryDetailViewTest {

    @After
    public void tearDown() throws Exception {
        // Runs after the test even when it fails, so the static state the test writes does not
        // carry into later test classes.
        StockDbRulesTest.resetApp();
    }

    @Test
    public void receivedDetailsTypedForAVanCreditNoteAreKept() throws Exception {
        SampleData.load(RuntimeEnvironment.getApplication());
        // As the van customer screen's credit note action opens it, for C0003.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), VanCNTabActivity.class)
                .putExtra(CustomerModel.CONTENT_URI.toString(), "3");
        VanCNTabActivity note = Robolectric.buildActivity(VanCNTabActivity.class, open).setup().visible().get();
        // The button is found by polling with the shared await helper rather than looked up right
        // after setup.
        EInvoicesActivityTest.await(() -> note.findViewById(R.id.delv_dtl_btn) != null);
        note.findViewById(R.id.delv_dtl_btn).performClick();
        // The click starts the details screen for a result; the captured request holds the intent,
        // with the note's extras, that the details screen is built from below.
        ShadowActivity.IntentForResult asked = shadowOf(note).getNextStartedActivityForResult();

        DeliveryDetailView details = Robolectric.buildActivity(DeliveryDetailView.class, asked.intent).setup().visible().get();
        TextView addr1 = details.findViewById(R.id.delAddr1);
        // The address arrives after setup, so the test waits for text before reading it.
        EInvoicesActivityTest.await(() -> addr1.length() > 0);
        assertEquals("8, Jalan Kristal 7/70", addr1.getText().toString());
        addr1.setText("Loading bay 2");
        details.findViewById(R.id.btnSave).performClick();
        // Feeds the details screen's result back to the note as the system would when it finishes,
        // then idles the main looper so anything the note posted runs before the checks.
        shadowOf(note).receiveResult(asked.intent, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertFalse(note.isFinishing());
        assertEquals("Loading bay 2", MyApplication.DELIVERY_DETAILS.get("del_address_01"));
    }
}
