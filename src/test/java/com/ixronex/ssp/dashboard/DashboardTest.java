/*
 * Checks that the sales dashboard shows the division's month and year totals. The test writes rows
 * straight into mobile_dashboard, opens the screen, then polls the main looper until the year
 * total has text. One row falls in the current month and one in another month of the same year, so
 * the two totals differ.
 */
package com.ixronex.ssp.dashboard;

import android.content.ContentValues;
import android.os.Looper;
import android.widget.TextView;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.db.factory.UserDatabaseFactory;
import com.ixronex.ssp.printing.SampleData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The sales dashboard shows the month's and the year's sales of the division from the synced figures. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    @Test
    public void showsTheDivisionsSalesOfTheMonthAndYear() throws Exception {
        SampleData.load(RuntimeEnvironment.getApplication());
        LocalDate today = LocalDate.now();
        addSales(today.getMonthValue(), today.getYear(), "1500");
        // The other month is February when today is January, and January otherwise, so it stays in
        // this year. It counts toward the year (1500 + 500 = 2000.00) but not the month (1500.00).
        addSales(today.getMonthValue() == 1 ? 2 : 1, today.getYear(), "500");

        DashboardActivity screen = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        TextView month = screen.findViewById(R.id.txtMthAmt);
        TextView year = screen.findViewById(R.id.txtYrAmt);
        // Polls in 100 ms looper steps, with a short sleep between them, until the year field has
        // text or a minute has passed. The month field is read once the year is filled.
        for (long end = System.currentTimeMillis() + 60_000; year.getText().length() == 0 && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertEquals("1,500.00", month.getText().toString());
        assertEquals("2,000.00", year.getText().toString());
    }

    /**
     * Adds one item_group row for division 1. The amount is passed as a string, the way synced
     * figures are stored.
     */
    private static void addSales(int month, int year, String amount) {
        ContentValues row = new ContentValues();
        row.put("division_id", 1);
        row.put("month", month);
        row.put("year", year);
        row.put("report_name", "item_group");
        row.put("amt_before_tax", amount);
        UserDatabaseFactory.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase().insert("mobile_dashboard", null, row);
    }
}
