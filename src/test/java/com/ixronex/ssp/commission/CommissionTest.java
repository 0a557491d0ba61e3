/*
 * Loads the sample data, opens CommissionTabActivity and polls until the total commission label
 * has text. It then checks the sales total, the commission total and the first two tier rows under
 * report_panel.
 */
package com.ixronex.ssp.commission;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.commission.view.CommissionTabActivity;
import com.ixronex.ssp.printing.SampleData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The commission tab shows the latest commission report with its sales and commission totals over the tiers. */
@RunWith(RobolectricTestRunner.class)
public class CommissionTest {
    @Test
    public void showsTheLatestReportsTotals() throws Exception {
        SampleData.load(RuntimeEnvironment.getApplication());

        CommissionTabActivity screen = Robolectric.buildActivity(CommissionTabActivity.class).setup().get();
        TextView total = screen.findViewById(R.id.total_commission_lbl);
        // Polls for up to a minute, idling the main looper by 100 ms and sleeping 50 ms each time,
        // because the report is filled after a background load.
        for (long end = System.currentTimeMillis() + 60_000; total.getText().length() == 0 && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        // bob's December report (the sample data goes to the device whole): 5,000 at 1% and 2,600 at 2%.
        assertEquals("7,600.00", ((TextView) screen.findViewById(R.id.sales_lbl)).getText().toString());
        // 5,000 × 1% + 2,600 × 2% = 50 + 52 = 102.
        assertEquals("102.00", total.getText().toString());
        ViewGroup tiers = screen.findViewById(R.id.report_panel);
        // Tier rows are children of report_panel in order, each naming its tier and amount in
        // commissionLbl.
        assertEquals("First 5,000.00", ((TextView) tiers.getChildAt(0).findViewById(R.id.commissionLbl)).getText().toString());
        assertEquals("Second 15,000.00", ((TextView) tiers.getChildAt(1).findViewById(R.id.commissionLbl)).getText().toString());
    }
}
