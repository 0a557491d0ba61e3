/*
 * Tests of the proposed sales list, run on the sample data loaded before each test. The test waits
 * for the list's adapter to fill, checks the shown total, taps the first order and inspects the
 * intent that was started instead of opening the order screen.
 */
package com.ixronex.ssp.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.ixronex.ssp.model.SalesOdrHdrModel;
import com.ixronex.ssp.printing.SampleData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.ixronex.ssp.activities.LegacyPickListsTest.open;
import static com.ixronex.ssp.activities.LegacyPickListsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen's proposed sales: the downloaded orders, the tapped one opened read-only. */
@RunWith(RobolectricTestRunner.class)
public class ProposedSalesViewTest {
    @Before
    public void signIn() throws Exception {
        // This loads the sample data into the app before each test.
        SampleData.load(RuntimeEnvironment.getApplication());
    }

    @Test
    public void listsTheOrdersAndOpensTheTappedOneReadOnly() throws Exception {
        Activity screen = open(ProposedSalesView.class, new Intent());
        ListView orders = screen.findViewById(R.id.listview);
        // The list loads in the background, so this polls up to 200 times at 25 ms, about five
        // seconds, and runs the main looper between checks.
        for (int i = 0; i < 200 && orders.getAdapter().getCount() == 0; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // alice's and bob's proposed orders: the sample data goes to the device whole.
        assertEquals("Total results: 2", ((TextView) screen.findViewById(R.id.txtTotalResults)).getText().toString());

        // The first row is the order whose header id is "1", and it is passed under the order
        // header model's URI key.
        tap(orders, 0);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(SalesOrderTabView.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra(SalesOdrHdrModel.CONTENT_URI.toString()));
        assertTrue(next.getBooleanExtra("ViewOnly", false));
    }
}
