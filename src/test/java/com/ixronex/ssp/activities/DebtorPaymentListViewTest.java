/*
 * A test of a customer's collections list: two payment headers are inserted for customer 1, one
 * kept and one voided. The test checks that only the kept one is listed and that tapping it starts
 * the tab screen with that header's row id.
 */
package com.ixronex.ssp.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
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

/** A customer's collections list leaves voided ones out and opens the one tapped. */
@RunWith(RobolectricTestRunner.class)
public class DebtorPaymentListViewTest {
    @After
    public void tearDown() throws Exception {
        StockDbRulesTest.resetApp();
    }

    /**
     * Inserts a cheque collection for customer 1 in division 1 with the given status and returns
     * the new row id, which insert gives as -1 on failure.
     */
    private static long payment(SQLiteDatabase db, String code, int status) {
        ContentValues v = new ContentValues();
        v.put("customer_id", 1); v.put("division_id", 1); v.put("doc_code", code); v.put("doc_date", "2026-12-01 10:00:00");
        v.put("payment_type", "q"); v.put("payment_amt", 80); v.put("balance_amt", 30); v.put("status", status);
        return db.insert("debtor_payment_hdr", null, v);
    }

    @Test
    public void listsTheCustomersCollectionsAndOpensOne() throws Exception {
        SQLiteDatabase db = StockDbRulesTest.loadSample("customer", "debtor_payment_hdr");
        db.delete("debtor_payment_hdr", null, null);
        // Status 0 is listed and status -1 counts as voided, so only RE-0001 should appear.
        long kept = payment(db, "RE-0001", 0);
        payment(db, "RE-0002", -1);
        // The list is read for this division, which matches the division_id of both inserted rows.
        MyApplication.SELECTED_DIVISION = "1";

        DebtorPaymentListView screen = Robolectric.buildActivity(DebtorPaymentListView.class,
                new Intent().putExtra(CustomerModel.CONTENT_URI.toString(), "1")).setup().get();
        ListView list = screen.findViewById(android.R.id.list);
        // Waits up to about 2 seconds for the background load to set an adapter.
        for (int i = 0; i < 100 && list.getAdapter() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One row: the voided RE-0002 is left out.
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("RE-0001", ((TextView) row.findViewById(R.id.doc_code)).getText().toString());

        list.performItemClick(row, 0, 0);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(DebtorPaymentTabView.class.getName(), next.getComponent().getClassName());
        // The row id returned by the insert is passed as text under the payment header content
        // URI.
        assertEquals(String.valueOf(kept), next.getStringExtra(DebtorPaymentHdrModel.CONTENT_URI.toString()));
    }
}
