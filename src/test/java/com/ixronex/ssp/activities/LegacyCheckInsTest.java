package com.ixronex.ssp.activities;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.ixronex.ssp.db.factory.UserDatabaseFactory;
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
        UserDatabaseFactory.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase().execSQL(
                "INSERT INTO location_check_in (id, customer_id, division_id, checkin_date, area_code, lat, lng) VALUES "
                + "(1, 1, 1, '2026-12-16 09:00:00', 'KL', 3.1, 101.6), (2, 2, 1, '2026-12-16 10:00:00', 'PJ', 3.2, 101.7)");
        Activity screen = open(LocationCheckInListView.class, new Intent().putExtra(CustomerModel.CONTENT_URI.toString(), "1"));
        ListView checkIns = rows(screen, 1);
        assertEquals(1, checkIns.getAdapter().getCount());
        assertEquals("Check In : 16-12-2026 09:00 AM||Branch : null|C0001 - Kedai Runcit Ah Seng||Area : KL|Latitude : 3.1|Longtitude : 101.6|",
                texts(row(checkIns, 0)));
    }
}
