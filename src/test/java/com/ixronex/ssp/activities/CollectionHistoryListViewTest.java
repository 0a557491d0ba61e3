/*
 * Seeds the payment table with one collection at status 0 and one at status -1, sets the selected
 * division, then opens the collection history list. The test waits for the list's adapter, then
 * checks that only the status -1 collection is listed. A tap on that row must start the history
 * tab screen with the tapped row's id as its extra. resetApp runs after the test to undo the
 * static and database changes.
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

import com.ixronex.ssp.model.DebtorPaymentHdrModel;
import com.ixronex.ssp.stock.StockDbRulesTest;
import com.ixronex.ssp.util.MyApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The division's collection history lists its voided collections only, and opens the one tapped. */
@RunWith(RobolectricTestRunner.class)
public class CollectionHistoryListViewTest {
    @After
    public void tearDown() throws Exception {
        StockDbRulesTest.resetApp();
    }

    /**
     * Inserts one collection of 80 for customer 1 in division 1 with the given code and status,
     * and returns the new row id from SQLiteDatabase.insert (-1 if the insert fails).
     */
    private static long payment(SQLiteDatabase db, String code, int status) {
        ContentValues v = new ContentValues();
        v.put("customer_id", 1); v.put("division_id", 1); v.put("doc_code", code); v.put("doc_date", "2026-12-01 10:00:00");
        v.put("payment_type", "c"); v.put("payment_amt", 80); v.put("balance_amt", 80); v.put("status", status);
        return db.insert("debtor_payment_hdr", null, v);
    }

    @Test
    public void listsVoidedCollectionsAndOpensOne() throws Exception {
        SQLiteDatabase db = StockDbRulesTest.loadSample("customer", "currency", "debtor_payment_hdr");
        // The sample payments are deleted first, so the count below depends only on the two rows
        // inserted here.
        db.delete("debtor_payment_hdr", null, null);
        payment(db, "RE-0001", 0);
        long voided = payment(db, "RE-0002", -1);
        MyApplication.SELECTED_DIVISION = "1";

        CollectionHistoryListView screen = Robolectric.buildActivity(CollectionHistoryListView.class).setup().get();
        ListView list = screen.findViewById(android.R.id.list);
        // Polls for up to 100 rounds of 20 ms sleeps, idling the main looper each round, and stops
        // as soon as the background load sets an adapter.
        for (int i = 0; i < 100 && list.getAdapter() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("RE-0002", ((TextView) row.findViewById(R.id.doc_code)).getText().toString());

        // Position 0 and id 0 are passed. The extra checked below must still hold the inserted
        // row's id, so the screen takes the id from its row data rather than from the click
        // arguments.
        list.performItemClick(row, 0, 0);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(CollectionHistoryTabView.class.getName(), next.getComponent().getClassName());
        assertEquals(String.valueOf(voided), next.getStringExtra(DebtorPaymentHdrModel.CONTENT_URI.toString()));
    }
}
