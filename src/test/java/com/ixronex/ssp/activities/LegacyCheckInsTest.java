/*
 * Opens the legacy check-in list for customer 1 and compares its only row, flattened by the shared
 * texts helper, with the sample visit. The row count of one shows that visits at other customers
 * are left out.
 */
package com.ixronex.ssp.activities;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.printing.SampleData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.ixronex.ssp.activities.LegacyPickListsTest.open;
import static com.ixronex.ssp.activities.LegacyPickListsTest.rows;
import static com.ixronex.ssp.activities.LegacyProductScreensTest.row;
import static com.ixronex.ssp.activities.LegacyProductScreensTest.texts;
import static org.junit.Assert.assertEquals;

/** The customer's transactions open the legacy list of its check-ins. */
@RunWith(RobolectricTestRunner.class)
public class LegacyCheckInsTest {
    @Before
    public void signIn() throws Exception {
        SampleData.load(RuntimeEnvironment.getApplication());
    }

    @Test
    public void listsTheCustomersCheckIns() throws Exception {
        // The sample data's check-ins: 1 at C0001, 2 and 3 at C0002.
        Activity screen = open(LocationCheckInListView.class, new Intent().putExtra(CustomerModel.CONTENT_URI.toString(), "1"));
        // The rows come from a background load, so rows waits until at least one is in the
        // adapter.
        ListView checkIns = rows(screen, 1);
        assertEquals(1, checkIns.getAdapter().getCount());
        // texts ends each TextView's text with "|", so an empty field shows as "||" next to its
        // neighbour.
        assertEquals("Check In : 01-12-2026 09:05 AM|Check Out : 01-12-2026 09:35 AM|Branch : null|C0001 - Kedai Runcit Ah Seng||Area : KL|Latitude : 3.1478|Longtitude : 101.7123|",
                texts(row(checkIns, 0)));
    }
}
