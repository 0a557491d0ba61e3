/*
 * Opens the division history menu over the sample data and waits for the division label to fill in
 * from a background load. It then taps the check-in entry and checks that the started intent
 * targets the check-in history screen with the division's id.
 */
package com.ixronex.ssp.history;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.location.check.history.LocationCheckInHistActivity;
import com.ixronex.ssp.printing.SampleData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The division history menu names the selected division and opens its check-in history. */
@RunWith(RobolectricTestRunner.class)
public class DivisionHistoryTest {
    @Test
    public void namesTheDivisionAndOpensItsCheckIns() throws Exception {
        SampleData.load(RuntimeEnvironment.getApplication());
        DivisionHistoryActivity screen = Robolectric.buildActivity(DivisionHistoryActivity.class).setup().get();
        TextView division = screen.findViewById(R.id.lblDivision);
        // Polls with a 60-second wall-clock deadline, advancing the main looper 100 ms per round
        // until the label has text.
        for (long end = System.currentTimeMillis() + 60_000; division.getText().length() == 0 && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        // The label joins the division's code and name with " - ".
        assertEquals("FB - Food and Beverage", division.getText().toString());

        screen.findViewById(R.id.btnCheckIn).performClick();
        // Robolectric only records the started intent; the check-in screen itself is not launched.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(LocationCheckInHistActivity.class.getName(), next.getComponent().getClassName());
        // The division id travels as a string extra.
        assertEquals("1", next.getStringExtra("division_id"));
    }
}
