/*
 * Robolectric test that loads the full sample data and opens the route plan screen with
 * ShowSuggest on. It picks a date in the date dialog and waits for the day's customer list to load
 * in the background. It then checks the two rows and that tapping the second opens
 * CustomerActivity for customer 2. The local settle lays the ListView out again on each pass,
 * because ListView rows exist only after layout.
 */
package com.ixronex.ssp.routeplan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.customer.CustomerActivity;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.printing.SampleData;
import com.ixronex.ssp.stock.StockDbRulesTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The route plan of a picked day lists the division's customers planned that weekday and opens the tapped one. */
@RunWith(RobolectricTestRunner.class)
public class RoutePlanTabActivityTest {
    @After
    public void tearDown() throws Exception {
        // Resets the app so the loaded sample data does not reach the next test.
        StockDbRulesTest.resetApp();
    }

    /** Lays the list out until its second row shows the given code (the day's load runs in the background). */
    private static ListView settle(ListView list, String code) throws InterruptedException {
        // Up to 50 passes of 100 ms each, stopping once a second row exists and shows the expected
        // code. The list is returned so the call can sit inside an assignment.
        for (int i = 0; i < 50 && !(list.getChildCount() > 1 && code.equals(
                ((TextView) list.getChildAt(1).findViewById(R.id.custCodeLbl)).getText().toString())); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            // Measure and layout are repeated on every pass so rows added by the background load
            // become child views.
            list.measure(0, 0);
            list.layout(0, 0, 480, 1600);
        }
        return list;
    }

    @Test
    public void listsThePickedDaysRouteAndOpensTheTappedCustomer() throws Exception {
        SampleData.load(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoutePlanTabActivity.class).putExtra("ShowSuggest", true);
        Activity activity = Robolectric.buildActivity(RoutePlanTabActivity.class, intent).setup().get();
        // Runs the setup work posted to the main looper before the date button is clicked.
        ShadowLooper.idleMainLooper();

        // Monday 14 December 2026: C0001 (every day) and C0002 (Mon, Wed, Fri) in division 1.
        activity.findViewById(R.id.pickDate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so 11 is December.
        picker.updateDate(2026, 11, 14);
        // The positive button applies the picked date and starts that day's load.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ListView list = settle(activity.findViewById(R.id.routeList), "C0002");

        assertEquals(2, list.getAdapter().getCount());
        assertEquals("C0002", ((TextView) list.getChildAt(1).findViewById(R.id.custCodeLbl)).getText().toString());
        // Tapping at position 1 with the adapter's item id mirrors a real tap on the second row.
        list.performItemClick(list.getChildAt(1), 1, list.getAdapter().getItemId(1));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CustomerActivity.class.getName(), next.getComponent().getClassName());
        // C0002's customer id "2" is passed under the CustomerModel URI key.
        assertEquals("2", next.getStringExtra(CustomerModel.CONTENT_URI.toString()));
    }
}
