package com.ixronex.ssp.commission;

import android.content.ContentValues;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.commission.view.CommissionTabActivity;
import com.ixronex.ssp.db.factory.UserDatabaseFactory;
import com.ixronex.ssp.printing.SampleData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The commission tab shows the latest commission report with its tiers' thresholds and its sales and commission totals. */
@RunWith(RobolectricTestRunner.class)
public class CommissionTest {
    @Test
    public void showsTheLatestReportsTotals() throws Exception {
        SampleData.load(RuntimeEnvironment.getApplication());
        report(1, "2026-11-30", 1000);
        report(2, "2026-12-15", 2000);

        CommissionTabActivity screen = Robolectric.buildActivity(CommissionTabActivity.class).setup().get();
        TextView total = screen.findViewById(R.id.total_commission_lbl);
        for (long end = System.currentTimeMillis() + 60_000; total.getText().length() == 0 && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertEquals("12,000.00", ((TextView) screen.findViewById(R.id.sales_lbl)).getText().toString());
        assertEquals("300.00", total.getText().toString());
        ViewGroup tiers = screen.findViewById(R.id.report_panel);
        assertEquals("First 1,000.00", ((TextView) tiers.getChildAt(0).findViewById(R.id.commissionLbl)).getText().toString());
        assertEquals("Above 5,000.00", ((TextView) tiers.getChildAt(4).findViewById(R.id.commissionLbl)).getText().toString());
    }

    /** A month's commission report as a download writes it: sales of 1x, 2x and 3x the base over three tiers. */
    private static void report(int id, String monthToDate, int base) {
        ContentValues row = new ContentValues();
        row.put("id", id);
        row.put("commission_id", 1);
        row.put("month_to_date", monthToDate);
        row.put("total_sales", 6 * base);
        row.put("payable_rate", 2.5);
        for (int tier = 1; tier <= 5; tier++) {
            row.put("qualify_amt_" + tier, 1000 * tier);
            row.put("payable_rate_" + tier, tier);
            row.put("nett_sales_amt_" + tier, tier <= 3 ? tier * base : 0);
            row.put("commission_amt_" + tier, tier <= 3 ? tier * base / 40.0 : 0);
        }
        UserDatabaseFactory.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase().insert("commission_reporting", null, row);
    }
}
