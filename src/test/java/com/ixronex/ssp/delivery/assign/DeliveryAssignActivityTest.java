/*
 * Opens the van crew screen on sample users and delivery_assign data and waits for the driver
 * spinner to fill. It then picks a driver and a first deliveryman, saves, and checks both the
 * finished result and the stored row. The spinner property set in the test is cleared in tearDown,
 * together with the app reset.
 */
package com.ixronex.ssp.delivery.assign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Spinner;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.stock.StockDbRulesTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The van's crew screen, as the home screen's delivery panel opens it: the users fill the three
 * lists, and the picked driver and deliveryman are saved for today and close the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class DeliveryAssignActivityTest {
    @After
    public void tearDown() throws Exception {
        // Cleared so the spinner setting does not carry into other tests.
        System.clearProperty("robolectric.useRealSpinnerSelection");
        StockDbRulesTest.resetApp();
    }

    @Test
    public void pickedCrewIsSavedAndTheScreenCloses() throws Exception {
        // Must be set before the activity is built.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // The crew: ahmad (11), bala (12) and chong (13).
        SQLiteDatabase db = StockDbRulesTest.loadSample("wnd_user", "delivery_assign");
        SFADatabase.init(true);
        Activity activity = Robolectric.buildActivity(DeliveryAssignActivity.class).setup().get();
        Spinner driver = activity.findViewById(R.id.driverSpinner);
        // Polls up to 50 times, 100 ms apart, until the user list reaches the spinner.
        for (int i = 0; i < 50 && driver.getCount() == 0; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(4, driver.getCount());

        // Driver position 2 and first-deliveryman position 1 are stored as 12 and 11. The
        // untouched second deliveryman is stored as 0.
        driver.setSelection(2);
        ((Spinner) activity.findViewById(R.id.deliveryman1Spinner)).setSelection(1);
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.btnSave).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        try (Cursor c = db.rawQuery("SELECT driver, deliveryman_01, deliveryman_02 FROM delivery_assign", null)) {
            c.moveToFirst();
            assertEquals("12 11 0", c.getInt(0) + " " + c.getInt(1) + " " + c.getInt(2));
        }
    }
}
