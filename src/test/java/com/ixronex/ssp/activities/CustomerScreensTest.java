/*
 * Robolectric tests walk the legacy customer screens over sample data that is loaded before each
 * test. Each test opens a screen with an Intent and waits for the screen's background load by
 * polling while idling the main looper. It then clicks a row or button and checks the class and
 * extras of the Intent that the screen started. Settings and login flags live in static maps on
 * MyApplication, so each test that changes them undoes the change in teardown or in a finally
 * block.
 */
package com.ixronex.ssp.activities;

import static com.ixronex.ssp.activities.LegacyPickListsTest.open;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.printing.SampleData;
import com.ixronex.ssp.stock.StockDbRulesTest;
import com.ixronex.ssp.util.AppVersionService;
import com.ixronex.ssp.util.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The legacy customer screens: the list opens a customer's menu, which opens its call card, history and transactions. */
@RunWith(RobolectricTestRunner.class)
public class CustomerScreensTest {
    @Before
    public void signIn() throws Exception {
        // Fills the app's database and session from the sample set before every test, so each
        // screen has customers to show.
        SampleData.load(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        // The first test puts moVanSales into the shared static settings map, and that entry would
        // outlive the test, so it is removed here before the app is reset.
        MyApplication.SYSTEM_SETTINGS.remove("moVanSales");
        StockDbRulesTest.resetApp();
    }

    /**
     * Polls up to 200 times with a 25 ms sleep, about 5 seconds in all, and idles the main looper
     * each time so results posted by background loads can run. It returns quietly on timeout, and
     * the caller's next assertion reports the failure.
     */
    static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One more idle after the condition holds runs anything posted in the same pass, such as
        // label updates that follow the adapter.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void customerListShowsTheDivisionsCustomersAndOpensTheTappedOnesMenu() throws Exception {
        // The list class is chosen at runtime, so the test opens whatever class is returned.
        // asSubclass throws ClassCastException if that class is not an Activity.
        Class<?> type = AppVersionService.getCustomerListClass();
        Activity screen = open(type.asSubclass(Activity.class), new Intent());
        ExpandableListView list = screen.findViewById(R.id.listview);
        idleUntil(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() > 0);
        // The total label is read only after the adapter has groups, because before then it has
        // not been filled.
        assertEquals("Total results: 4", ((TextView) screen.findViewById(R.id.txtTotalResults)).getText().toString());

        // The setting is put after the list has loaded and before the tap, and the tap then starts
        // the van sales detail screen checked below.
        MyApplication.SYSTEM_SETTINGS.put("moVanSales", "1");
        // An unattached ListView has no child views until it is measured and laid out, so without
        // these two calls getChildAt(0) would be null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(VanCustomerDetailView.class.getName(), next.getComponent().getClassName());
        // The customer id travels as text under the customer content URI key; the first row gives
        // "1".
        assertEquals("1", next.getStringExtra(CustomerModel.CONTENT_URI.toString()));
    }
    @Test
    public void historyShowsTheCustomerAndOpensItsCallCards() throws Exception {
        // The stand-in server's customers carry no ref_code, which the customer menu reads as text.
        com.ixronex.ssp.db.factory.UserDatabaseFactory.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase().execSQL("UPDATE customer SET ref_code = ''");
        // Opens the menu for customer "2" as the list would, with the id as text under the content
        // URI key.
        Activity menu = open(CustomerDetailView.class, new Intent().putExtra(CustomerModel.CONTENT_URI.toString(), "2"));
        // The code label stays empty until the background load ends, so its length marks that the
        // load is done.
        idleUntil(() -> ((TextView) menu.findViewById(R.id.lblCustCodeData)).length() > 0);
        menu.findViewById(R.id.btnHistory).performClick();
        // The history screen is built from the Intent the menu actually started, so it receives
        // exactly the extras the menu sends.
        Activity history = open(CustomerHistoryView.class, shadowOf(menu).getNextStartedActivity());
        TextView name = history.findViewById(R.id.lblCustNameData);
        idleUntil(() -> name.length() > 0);
        assertEquals("Mega Mart Sdn Bhd", name.getText().toString());
        assertEquals("FB - Food and Beverage", ((TextView) history.findViewById(R.id.lblDivision)).getText().toString());

        history.findViewById(R.id.btnCallCard).performClick();
        Intent next = shadowOf(history).getNextStartedActivity();
        assertEquals(com.ixronex.ssp.callcard.history.CallCardsHistActivity.class.getName(), next.getComponent().getClassName());
        // The call card history reads the id under the content URI followed by "/id", not under
        // the bare URI used by the other screens.
        assertEquals("2", next.getStringExtra(CustomerModel.CONTENT_URI + "/id"));
    }
    @Test
    public void dmsMenuShowsTheCustomerAndItsTransactionsOpenItsCallCards() throws Exception {
        // Blanks ref_code for the same reason as in the history test, because the DMS menu also
        // reads it as text.
        com.ixronex.ssp.db.factory.UserDatabaseFactory.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase().execSQL("UPDATE customer SET ref_code = ''");
        // A distributor's login opens every step of the customer's flow.
        MyApplication.DMS_MOBILE = new java.util.HashMap<>();
        // Each listed step is switched on, so every button of the DMS menu and transactions screen
        // is available to the test.
        for (String step : new String[]{"location_checkin", "sales_order", "collection", "trade_return", "call_card", "delivery_order",
                "contact_details", "customer_history", "open_bills", "location_checkout", "customer_category"}) {
            MyApplication.DMS_MOBILE.put(step, true);
        }
        try {
            // FROM_CUSTOMER_LIST marks the menu as opened from the customer list, as the list
            // itself would open it.
            Activity menu = open(DMSCustomerDetailView.class, new Intent().putExtra(CustomerModel.CONTENT_URI.toString(), "1").putExtra("FROM_CUSTOMER_LIST", true));
            TextView code = menu.findViewById(R.id.lblCustCodeData);
            idleUntil(() -> code.length() > 0);
            assertEquals("C0001", code.getText().toString());
            menu.findViewById(R.id.btnTransaction).performClick();
            Activity transactions = open(DMSCustomerTransactionsView.class, shadowOf(menu).getNextStartedActivity());
            transactions.findViewById(R.id.btnCallCard).performClick();
            Intent next = shadowOf(transactions).getNextStartedActivity();
            assertEquals(com.ixronex.ssp.callcard.CallCardsActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("1", next.getStringExtra(CustomerModel.CONTENT_URI.toString()));
            // The call card also gets the division as text; with the sample session it is "1".
            assertEquals("1", next.getStringExtra("division_id"));
        } finally {
            // Cleared in finally so that a failed assertion still leaves no distributor flags for
            // later tests.
            MyApplication.DMS_MOBILE = null;
        }
    }
}
