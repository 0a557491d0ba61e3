/*
 * Robolectric tests of VanLocationsActivity. Each test builds its tables through StockDbRulesTest,
 * starts the screen with a division and a BadOnly flag, and waits for the list with settle before
 * counting rows. The user_division row ties user 4 in division 1 to location ids 5 and 6, so
 * location 7 is never listed. tearDown resets the app and the MyApplication statics a test may
 * set, so the next test starts signed out.
 */
package com.ixronex.ssp.location;

import static com.ixronex.ssp.purchaseorder.PurchaseOrdersActivityTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.stock.StockDbRulesTest;
import com.ixronex.ssp.util.MyApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The van's locations in a division: its good and bad stock locations, or the bad one alone, and the picked one handed back. */
@RunWith(RobolectricTestRunner.class)
public class VanLocationsActivityTest {
    @After
    public void tearDown() throws Exception {
        StockDbRulesTest.resetApp();
        com.ixronex.ssp.util.MyApplication.SYSTEM_SETTINGS = null;
        com.ixronex.ssp.util.MyApplication.USER_ID = null;
        com.ixronex.ssp.util.MyApplication.USERNAME = null;
        com.ixronex.ssp.util.MyApplication.SELECTED_CUSTOMER_ID = null;
        com.ixronex.ssp.util.MyApplication.CHECK_CREDIT = 0;
    }

    /**
     * Starts the screen for division "1" with BadOnly set as given. setup() takes the activity
     * through resume, and settle lets the recycler view lay out its rows before the caller reads
     * them.
     */
    private static Activity open(boolean badOnly) throws Exception {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), VanLocationsActivity.class);
        intent.putExtra("division_id", "1");
        intent.putExtra("BadOnly", badOnly);
        Activity activity = Robolectric.buildActivity(VanLocationsActivity.class, intent).setup().get();
        settle(activity.findViewById(R.id.recycler_view));
        return activity;
    }

    @Test
    public void listsTheVansLocationsAndReturnsThePickedOne() throws Exception {
        SQLiteDatabase db = StockDbRulesTest.createTables("location", "user_division");
        db.execSQL("INSERT INTO location (id, code, description) VALUES (5, 'VAN-A', 'Van A'), (6, 'VAN-A-BAD', 'Van A returns'), (7, 'MAIN', 'Warehouse')");
        db.execSQL("INSERT INTO user_division (id, user_id, division_id, usernumber_01, usernumber_02) VALUES (1, 4, 1, 5, 6)");
        MyApplication.USER_ID = "4";

        // With BadOnly true, only the second location of the user_division row (id 6) is listed,
        // so there is one row.
        RecyclerView bad = open(true).findViewById(R.id.recycler_view);
        assertEquals(1, bad.getAdapter().getItemCount());

        Activity activity = open(false);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
        // Position 1 is the second row, and the result below shows it is location 6. Clicking it
        // finishes the screen with that location's code in the result intent.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(activity.isFinishing());
        assertEquals("VAN-A-BAD", Shadows.shadowOf(activity).getResultIntent().getStringExtra("code"));
    }
}
