/*
 * Checks the summary screens against rows written straight into the user database. The van invoice
 * test inserts invoice headers and lines for today and yesterday, opens the sales summary with
 * type "v", and waits until the tax-inclusive total shows. The call card test inserts two call
 * card headers, reaches the order summary by tapping the summary menu, and reads the totals from
 * its summaries fragment. Both tests poll the main looper with a 60-second limit because the
 * totals are filled in asynchronously.
 */
package com.ixronex.ssp.summary;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.SummaryView;
import com.ixronex.ssp.db.factory.UserDatabaseFactory;
import com.ixronex.ssp.printing.SampleData;
import com.ixronex.ssp.summary.callcard.CallCardSummariesFragment;
import com.ixronex.ssp.summary.callcard.CallCardSummaryActivity;
import com.ixronex.ssp.summary.sales.SalesSummaryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The van sales summary totals the day's van invoices of the salesman, before and after tax. */
@RunWith(RobolectricTestRunner.class)
public class SalesSummaryTest {
    @Test
    public void totalsTheDaysVanInvoices() throws Exception {
        // The invoices and call cards below all point at customer 1 and division 1, so the sample
        // data has to be loaded before any of them are inserted.
        SampleData.load(RuntimeEnvironment.getApplication());
        // The two invoices dated today add up to 106 + 53 = 159 including tax, and their taxes 6 +
        // 3 = 9 leave 150 before tax, which means net_local_amt here already contains the tax.
        addVanInvoice(10, LocalDate.now(), "106", "6");
        addVanInvoice(11, LocalDate.now(), "53", "3");
        // This 500 invoice is dated yesterday, so it must stay out of the totals; if it were
        // counted the totals would no longer read 159.00 and 150.00.
        addVanInvoice(12, LocalDate.now().minusDays(1), "500", "0");

        // The "type" extra "v" selects the van sales summary.
        SalesSummaryActivity screen = Robolectric.buildActivity(SalesSummaryActivity.class,
                new Intent().putExtra("type", "v")).setup().get();
        TextView inclTax = screen.findViewById(R.id.lblTotalInclTax);
        // The loop advances the paused main looper 100 ms at a time and sleeps between steps so
        // background loading can progress. It ends once the label contains "159" or after 60
        // seconds, and then the exact assertions below decide the result.
        for (long end = System.currentTimeMillis() + 60_000; !inclTax.getText().toString().contains("159") && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertEquals("159.00", inclTax.getText().toString());
        // 159 total minus 9 tax gives 150.00 before tax.
        assertEquals("150.00", ((TextView) screen.findViewById(R.id.lblTotalExclTax)).getText().toString());
    }

    @Test
    public void orderSummaryFromTheSummaryMenuTotalsTheOpenCallCards() throws Exception {
        SampleData.load(RuntimeEnvironment.getApplication());
        // This open call card (status 0) is the only one expected in the totals: 44.52 including
        // tax, of which 2.52 is tax.
        SampleData.row(RuntimeEnvironment.getApplication(), "call_card_hdr", "id", 1, "doc_code", "CCA1-00001", "customer_id", 1,
                "division_id", 1, "order_type", "m", "status", 0, "net_local_amt", 44.52, "tax_local_amt", 2.52);
        // This card has status 1 and a total of 100; the expected 44.52 proves it is excluded.
        SampleData.row(RuntimeEnvironment.getApplication(), "call_card_hdr", "id", 2, "doc_code", "CCA1-00002", "customer_id", 1,
                "division_id", 1, "order_type", "m", "status", 1, "net_local_amt", 100, "tax_local_amt", 0);
        SummaryView menu = Robolectric.buildActivity(SummaryView.class).setup().get();
        ((ViewGroup) ((ViewGroup) menu.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).performClick();

        // The intent the menu fired is replayed to build the call card summary activity, so its
        // extras match what the menu sends.
        CallCardSummaryActivity screen = Robolectric.buildActivity(CallCardSummaryActivity.class,
                shadowOf(menu).getNextStartedActivity()).setup().get();
        // The totals live in the CallCardSummariesFragment's view, not in the activity layout, so
        // that fragment is looked up first.
        View orders = screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CallCardSummariesFragment).findFirst().get().getView();
        TextView inclTax = orders.findViewById(R.id.lblTotalInclTax);
        for (long end = System.currentTimeMillis() + 60_000; !inclTax.getText().toString().contains("44") && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertEquals("44.52", inclTax.getText().toString());
        // 44.52 − 2.52 tax = 42.00 before tax.
        assertEquals("42.00", ((TextView) orders.findViewById(R.id.lblTotalExclTax)).getText().toString());
    }

    /**
     * Inserts a van invoice header and a single line carrying the same net and tax amounts, so
     * totals taken from either table agree.
     */
    private static void addVanInvoice(int id, LocalDate date, String net, String tax) {
        ContentValues row = new ContentValues();
        row.put("id", id);
        row.put("inv_code", "INV-V-" + id);
        // LocalDate prints as yyyy-MM-dd, and a fixed 10:00:00 time puts each invoice inside its
        // own day.
        row.put("doc_date", date + " 10:00:00");
        row.put("customer_id", 1);
        row.put("division_id", 1);
        row.put("salesman_id", 1);
        row.put("order_type", "v");
        row.put("sales_type", "c");
        row.put("status", 4);
        row.put("net_local_amt", net);
        row.put("tax_local_amt", tax);
        UserDatabaseFactory.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase().insert("do_inv_hdr", null, row);
        ContentValues line = new ContentValues();
        line.put("hdr_id", id);
        line.put("line_no", 1);
        line.put("item_id", 1);
        line.put("uom_id", 2);
        line.put("qty", 1);
        line.put("net_local_amt", net);
        line.put("tax_local_amt", tax);
        UserDatabaseFactory.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase().insert("do_inv_dtl", null, line);
    }
}
