package com.ixronex.ssp.collection;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.object.CollectionSummaryObject;
import com.ixronex.ssp.stock.StockDbRulesTest;
import com.ixronex.ssp.util.DebtorPaymentDate;
import com.ixronex.ssp.util.MyApplication;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The amounts collections rest on: the day's totals by payment type, and what the referred documents still owe. */
@RunWith(RobolectricTestRunner.class)
public class CollectionRulesTest {
    private SQLiteDatabase db;
    private CollectionDb collectionDb;

    @Before
    public void setUp() throws Exception {
        db = StockDbRulesTest.loadSample("customer", "debtor_payment_hdr", "debtor_trans", "do_inv_hdr", "mobile_sync");
        db.delete("debtor_payment_hdr", null, null);
        MyApplication.SELECTED_DIVISION = "1";
        MyApplication.SELECTED_DIVISION_ALL = false;
        MyApplication.USER_ID = "1";
        collectionDb = SFADatabase.getDao(CollectionDb.class);
    }

    @After
    public void tearDown() throws Exception {
        StockDbRulesTest.resetApp();
    }

    private void payment(String type, double amt, String date, String division) {
        ContentValues v = new ContentValues();
        v.put("customer_id", 1);
        v.put("salesman_id", 1);
        v.put("division_id", division);
        v.put("payment_type", type);
        v.put("payment_local_amt", amt);
        v.put("doc_date", date);
        db.insert("debtor_payment_hdr", null, v);
    }

    @Test
    public void summaryTotalsTheDivisionsPaymentsByTypeWithinTheDates() {
        payment("c", 200, "2026-12-01 10:00:00", "1");
        payment("Q", 100, "2026-12-02 11:00:00", "1");
        payment("o", 30, "2026-12-03 09:00:00", "1");
        payment("c", 999, "2026-11-30 10:00:00", "1");
        payment("c", 77, "2026-12-02 10:00:00", "2");

        CollectionSummaryObject sum = collectionDb.getCollectionSummary(new DateTime(2026, 12, 1, 0, 0), new DateTime(2026, 12, 3, 0, 0), DebtorPaymentDate.DOC);

        assertEquals(200, sum.getTotalCash(), 0.001);
        assertEquals(100, sum.getTotalCheque(), 0.001);
        assertEquals(30, sum.getTotalOnline(), 0.001);
    }

    @Test
    public void referredInvoicesOweTheirAmountLessWhatWasPaid() {
        ContentValues a = new ContentValues();
        a.put("doc_type", "IN"); a.put("doc_no", "INV-A"); a.put("amt", 100); a.put("paid_amt", 30);
        db.insert("debtor_trans", null, a);
        ContentValues b = new ContentValues();
        b.put("doc_type", "IN"); b.put("doc_no", "INV-B"); b.put("amt", 50); b.put("paid_amt", 0);
        db.insert("debtor_trans", null, b);

        assertEquals(120, collectionDb.getInvTotalAmt(new String[] {"INV-A", "INV-B", "INV-MISSING"}), 0.001);
        assertEquals(0, collectionDb.getCNTotalAmt(new String[] {"INV-A"}), 0.001);
    }
}
