/*
 * Loads the sample data, then adds two payments dated today in division 1 through the user
 * database. It opens CollectionSummaryActivity and waits until the net total label is filled. The
 * cash, cheque and net labels are then compared with MyApplication's price format of 200, 50 and
 * 250.
 */
package com.ixronex.ssp.collection.summary;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.ContentValues;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.db.factory.UserDatabaseFactory;
import com.ixronex.ssp.einvoice.EInvoicesActivityTest;
import com.ixronex.ssp.printing.SampleData;
import com.ixronex.ssp.stock.StockDbRulesTest;
import com.ixronex.ssp.util.MyApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;

/** Collection summary: today's collections of the division totalled by payment type. */
@RunWith(RobolectricTestRunner.class)
public class CollectionSummaryActivityTest {
    @After
    public void tearDown() throws Exception {
        StockDbRulesTest.resetApp();
    }

    @Test
    public void todaysCollectionsAreTotalledByPaymentType() throws Exception {
        SampleData.load(RuntimeEnvironment.getApplication());
        // Types c and q with 200 and 50, so the net is 200 + 50 = 250.
        for (String[] paid : new String[][] {{"c", "200"}, {"q", "50"}}) {
            ContentValues v = new ContentValues();
            v.put("customer_id", 1);
            v.put("salesman_id", 1);
            v.put("division_id", 1);
            v.put("payment_type", paid[0]);
            v.put("payment_local_amt", paid[1]);
            // Both doc_date and userdate_01 are set to today, so the rows fall in today whichever
            // of the two dates the summary goes by.
            v.put("doc_date", LocalDate.now() + " 10:00:00");
            v.put("userdate_01", LocalDate.now() + " 10:00:00");
            UserDatabaseFactory.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase().insert("debtor_payment_hdr", null, v);
        }
        Activity summary = Robolectric.buildActivity(CollectionSummaryActivity.class).setup().get();
        // The labels are filled after a background load, so the test waits until the net label has
        // text.
        EInvoicesActivityTest.await(() -> !EInvoicesActivityTest.text(summary, R.id.netTotalLbl).isEmpty());
        // Expected strings come from the same formatter the screen is checked against, so the test
        // does not hard-code a number format.
        assertEquals(MyApplication.convertPriceFormat(200, true, true), EInvoicesActivityTest.text(summary, R.id.cashTotalLbl));
        assertEquals(MyApplication.convertPriceFormat(50, true, true), EInvoicesActivityTest.text(summary, R.id.chequeTotalLbl));
        assertEquals(MyApplication.convertPriceFormat(250, true, true), EInvoicesActivityTest.text(summary, R.id.netTotalLbl));
    }
}
