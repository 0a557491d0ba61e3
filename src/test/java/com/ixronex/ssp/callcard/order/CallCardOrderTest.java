/*
 * Drives the call card screens end to end under Robolectric on the sample database.
 * signInAtCustomer sets the static session fields, and open builds a card screen and waits for the
 * order tab to fill. order types a quantity on one product row, and save clicks Save on the Header
 * tab and waits for the screen to finish. Each test then queries call_card_hdr and call_card_dtl
 * to check what was stored; the text assist tests also start a stub back office server and point
 * the sync preferences at it. tearDown destroys the screen and resets the statics and database.
 */
package com.ixronex.ssp.callcard.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.settings.SysSettings;
import com.ixronex.ssp.stock.StockDbRulesTest;
import com.ixronex.ssp.util.MyApplication;
import com.rallevia.frameworkui.numberpicker.NumberPicker;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * A new call card order from the customer screen: the order tab lists the division's products in
 * their UOMs at the customer's price, a quantity typed on a product makes the line, and Save stores
 * the header and line with their totals and tax under the next call card number.
 */
@RunWith(RobolectricTestRunner.class)
public class CallCardOrderTest {
    /**
     * Kept so tearDown can destroy whichever card screen a test opened; it stays null if a test
     * throws before opening one.
     */
    private ActivityController<? extends CallCardActivity> controller;

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // Only the van test sets this; clearing it keeps the van location out of later tests.
        MyApplication.USER_DIVISION_LOCATION_ID = null;
        StockDbRulesTest.resetApp();
    }

    /** The app's database after a download, alice signed in to division 1 and customer C0001 opened, as the customer screen leaves them. */
    static SQLiteDatabase signInAtCustomer() throws Exception {
        // The statics below hold the session the customer screen leaves: user 1, division 1 of
        // company 1, division location 1 and customer 1.
        SQLiteDatabase db = StockDbRulesTest.loadSample();
        MyApplication.USER_ID = "1";
        MyApplication.USERNAME = "alice";
        MyApplication.SELECTED_DIVISION = "1";
        MyApplication.SELECTED_DIVISION_ALL = false;
        MyApplication.SELECTED_COMPANY = "1";
        MyApplication.DIVISION_LOCATION_ID = "1";
        MyApplication.SELECTED_CUSTOMER_ID = "1";
        new SysSettings(RuntimeEnvironment.getApplication()).load();
        return db;
    }

    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Polls up to 200 times, 20 ms apart, which is about four seconds in all. The sleep gives
        // background work time to run, and idling the main looper runs what it posted. The loop
        // never fails on its own, so callers assert after it.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One more idle runs anything posted after the last check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens a new call card for customer C0001 as its screen's call card action does, and waits for the order tab's products. */
    private DMSCallCardActivity openNewCard() throws Exception {
        return open(DMSCallCardActivity.class, new Intent());
    }

    private <T extends CallCardActivity> T open(Class<T> type, Intent intent) throws Exception {
        // The customer id goes in as an extra keyed by the customer content URI, so every caller's
        // intent opens customer 1.
        intent.setClass(RuntimeEnvironment.getApplication(), type).putExtra(CustomerModel.CONTENT_URI.toString(), "1");
        // setup runs create, start and resume, and visible attaches the window, so the tab views
        // exist for the lookups below.
        ActivityController<T> opened = Robolectric.buildActivity(type, intent).setup().visible();
        controller = opened;
        ExpandableListView list = controller.get().tabsAdapter.getItem("Odr").getView().findViewById(R.id.listview);
        // Waits for the order tab's product groups, since later order calls search them and would
        // fail with nothing listed.
        idleUntil(() -> list.getExpandableListAdapter().getGroupCount() > 0);
        return opened.get();
    }

    /** Types the quantity in the first UOM of the product's row on the order tab, and returns that UOM's code. */
    private static String order(CallCardActivity screen, String code, String qty) {
        ExpandableListView list = screen.tabsAdapter.getItem("Odr").getView().findViewById(R.id.listview);
        ExpandableListAdapter products = list.getExpandableListAdapter();
        for (int i = 0; i < products.getGroupCount(); i++) {
            // Passing null builds a fresh row view for each group; its code label is then matched
            // against the product code.
            View row = products.getGroupView(i, false, null, list);
            if (code.contentEquals(((TextView) row.findViewById(R.id.txtProductCode)).getText())) {
                ((NumberPicker) row.findViewById(R.id.order_qty_1)).setText(qty);
                return ((TextView) row.findViewById(R.id.uom_code_1)).getText().toString();
            }
        }
        // A missing product fails the test with its code instead of returning a UOM.
        throw new AssertionError(code + " is not listed");
    }

    private static void save(CallCardActivity screen) throws InterruptedException {
        screen.tabsAdapter.getItem("Header").getView().findViewById(R.id.btnSave).performClick();
        // Waiting on isFinishing and then asserting it fails the test if Save never closes the
        // screen within the poll.
        idleUntil(screen::isFinishing);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void orderedProductIsSavedWithTheCardsTotalsAndTax() throws Exception {
        SQLiteDatabase db = signInAtCustomer();
        DMSCallCardActivity screen = openNewCard();
        // Every product's smallest UOM comes first, whatever its place in the list.
        assertEquals("PCS", order(screen, "DRK-001", "3"));
        save(screen);

        try (Cursor c = db.rawQuery("SELECT h.doc_code, h.customer_id, h.order_amt, h.tax_amt, h.net_amt, d.item_id, d.loose_order_qty, d.loose_price, d.net_amt "
                + "FROM call_card_hdr h JOIN call_card_dtl d ON d.hdr_id = h.id", null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            // The new card takes the next call card number in the sample data.
            assertEquals("CCA1-00003", c.getString(0));
            assertEquals("1", c.getString(1));
            // 3 at 2.50 with the customer's 6% sales tax.
            assertEquals(7.5, c.getDouble(2), 0.001);
            assertEquals(0.45, c.getDouble(3), 0.001);
            // Net 7.95 is the order's 7.50 plus 0.45 tax; the line's net_amt matches it, so the
            // line's net includes the tax as well.
            assertEquals(7.95, c.getDouble(4), 0.001);
            assertEquals("1", c.getString(5));
            assertEquals(3, c.getInt(6));
            // The price is read as a string to check that it is stored with two decimals.
            assertEquals("2.50", c.getString(7));
            assertEquals(7.95, c.getDouble(8), 0.001);
        }
    }

    @Test
    public void headerDiscountComesOffTheOrderBeforeTax() throws Exception {
        SQLiteDatabase db = signInAtCustomer();
        DMSCallCardActivity screen = openNewCard();
        order(screen, "DRK-001", "4");
        order(screen, "SNK-001", "5");
        ((TextView) screen.tabsAdapter.getItem("Header").getView().findViewById(R.id.header_disc_1)).setText("10");
        save(screen);

        // The header keeps no percentage of its own: each line carries the header's in its fifth discount.
        try (Cursor c = db.rawQuery("SELECT h.order_amt, h.disc_amt, h.tax_amt, h.net_amt, MIN(d.disc_percent_05), MAX(d.disc_percent_05) "
                + "FROM call_card_hdr h JOIN call_card_dtl d ON d.hdr_id = h.id", null)) {
            c.moveToFirst();
            // 4 at 2.50 and 5 at 3.20 make 26.00; 10% off leaves 23.40, and 6% tax on that 1.40.
            assertEquals(26.0, c.getDouble(0), 0.001);
            // The 2.60 discount is 10% of 26.00, and the net of 24.80 is 23.40 plus the 1.40 tax.
            assertEquals(2.6, c.getDouble(1), 0.001);
            assertEquals(1.40, c.getDouble(2), 0.001);
            assertEquals(24.8, c.getDouble(3), 0.001);
            // The minimum and maximum are both 10, so every line holds the header's 10 in
            // disc_percent_05.
            assertEquals(10, c.getInt(4));
            assertEquals(10, c.getInt(5));
        }
    }

    @Test
    public void vanSalesOrderSavesItsLineAndTotal() throws Exception {
        SQLiteDatabase db = signInAtCustomer();
        // Alice's van, as the van customer screen's division choice sets it.
        MyApplication.USER_DIVISION_LOCATION_ID = "2";
        // As the van customer screen's van sales action opens it: order type "a".
        CallCardActivity screen = open(VanCallCardActivity.class, new Intent().putExtra(com.ixronex.ssp.model.CallCardHdrModel.CONTENT_URI + "/order_type", "a"));
        order(screen, "DRK-001", "2");
        save(screen);

        try (Cursor c = db.rawQuery("SELECT h.order_type, h.net_amt, d.item_id, d.loose_order_qty, d.location_id FROM call_card_hdr h JOIN call_card_dtl d ON d.hdr_id = h.id", null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("a", c.getString(0));
            // The line's location is the van's 2 set above, not the division location 1 set at
            // sign in.
            assertEquals("2", c.getString(4));
            // 2 at 2.50 with 6% tax.
            assertEquals(5.3, c.getDouble(1), 0.001);
            assertEquals("1", c.getString(2));
            assertEquals(2, c.getInt(3));
        }
    }

    @Test
    public void consignmentOrderSavesItsLineAtTheCustomersLocation() throws Exception {
        // C0001 has its consignment store, location 5.
        SQLiteDatabase db = signInAtCustomer();
        // As the van customer screen's consignment order action opens it: order type "f".
        CallCardActivity screen = open(ConsignmentCallCardActivity.class, new Intent().putExtra(com.ixronex.ssp.model.CallCardHdrModel.CONTENT_URI + "/order_type", "f"));
        order(screen, "DRK-001", "2");
        save(screen);

        try (Cursor c = db.rawQuery("SELECT h.order_type, d.item_id, d.loose_order_qty, d.location_id FROM call_card_hdr h JOIN call_card_dtl d ON d.hdr_id = h.id", null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("f", c.getString(0));
            assertEquals("1", c.getString(1));
            assertEquals(2, c.getInt(2));
            // Location 5 is the customer's consignment store, not the division location 1 set at
            // sign in.
            assertEquals("5", c.getString(3));
        }
    }

    @Test
    public void textOrderAssistFillsTheCardsOrderFromTheServersReading() throws Exception {
        SQLiteDatabase db = signInAtCustomer();
        String url = ssp.server.BackOffice.start();
        // Points the sync URL, user name and password preferences, whose keys carry the database
        // file name, at the stub server just started.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefsDbFile", android.content.Context.MODE_PRIVATE).edit()
                .putString("WIFI_SYNC_URL_ssp.db", url + "index.php").putString("SYNC_USERNAME_ssp.db", "alice")
                .putString("SYNC_PASSOWRD_ssp.db", "alice123").commit();
        try {
            DMSCallCardActivity screen = openNewCard();
            // As the order tab's assist action opens it.
            com.ixronex.ssp.callcard.assist.text.OrderSuggestionActivity assist = Robolectric.buildActivity(
                    com.ixronex.ssp.callcard.assist.text.OrderSuggestionActivity.class).setup().visible().get();
            ((TextView) assist.findViewById(R.id.messageTxt)).setText("3 sunrise cola");
            assist.findViewById(R.id.parseBtn).performClick();
            // Polls until a confirm button exists, up to 100 tries 50 ms apart, since the server's
            // reading arrives off the main thread.
            for (int i = 0; i < 100 && assist.findViewById(R.id.confirmBtn) == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // Confirming closes the assist and fills the card's order, so the following save
            // stores one line for item 1 with quantity 3.
            assist.findViewById(R.id.confirmBtn).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(assist.isFinishing());
            save(screen);
        } finally {
            // Stopping in finally frees the stub server even when an assert fails.
            ssp.server.BackOffice.stop();
        }

        try (Cursor c = db.rawQuery("SELECT d.item_id, d.loose_order_qty FROM call_card_dtl d", null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("1", c.getString(0));
            assertEquals(3, c.getInt(1));
        }
    }

    @Test
    public void textOrderAssistOutlivesTurningTheScreenOnALinesCandidates() throws Exception {
        signInAtCustomer();
        String url = ssp.server.BackOffice.start();
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefsDbFile", android.content.Context.MODE_PRIVATE).edit()
                .putString("WIFI_SYNC_URL_ssp.db", url + "index.php").putString("SYNC_USERNAME_ssp.db", "alice")
                .putString("SYNC_PASSOWRD_ssp.db", "alice123").commit();
        try {
            openNewCard();
            ActivityController<com.ixronex.ssp.callcard.assist.text.OrderSuggestionActivity> assist = Robolectric.buildActivity(
                    com.ixronex.ssp.callcard.assist.text.OrderSuggestionActivity.class).setup().visible();
            ((TextView) assist.get().findViewById(R.id.messageTxt)).setText("3 sunrise cola, 2 sunrise orange");
            assist.get().findViewById(R.id.parseBtn).performClick();
            for (int i = 0; i < 100 && assist.get().findViewById(R.id.confirmBtn) == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The second line's "change" opens its candidates: the orange drink first, then the cola.
            java.util.ArrayList<View> change = new java.util.ArrayList<>();
            // Collects every view showing the change label's text; index 1 belongs to the second
            // read line.
            assist.get().getWindow().getDecorView().findViewsWithText(change, ((TextView) assist.get().findViewById(R.id.chgLbl)).getText(), View.FIND_VIEWS_WITH_TEXT);
            change.get(1).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(texts(assist.get().getWindow().getDecorView()).contains("DRK-002\nSunrise Orange 330ml\n2 PCS\nPercent 100\n"));
            // Turning the device re-creates the shown candidates' screen, and the assist goes on with the lines read.
            assist.recreate();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(assist.get().isFinishing());
            // After recreate rebuilds the activity as a configuration change does, the screen
            // still shows the second read line, so the read lines survive re-creation.
            assertTrue(texts(assist.get().getWindow().getDecorView()).contains("2 sunrise orange"));
        } finally {
            ssp.server.BackOffice.stop();
        }
    }

    /**
     * Flattens a view tree depth first into each TextView's text followed by a newline, and other
     * leaf views add nothing. A candidate row therefore reads as its labels joined by newlines.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            text.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }

    @Test
    public void cardWithoutProductsIsRefusedAndNothingIsSaved() throws Exception {
        SQLiteDatabase db = signInAtCustomer();
        DMSCallCardActivity screen = openNewCard();
        screen.tabsAdapter.getItem("Header").getView().findViewById(R.id.btnSave).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The dialog's text goes into the assert message, so a failure shows what the dialog said
        // instead.
        String shown = texts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(shown, shown.contains(screen.getString(R.string.no_item_selected)));
        assertFalse(screen.isFinishing());
        // An empty call_card_hdr shows that the refused save wrote nothing.
        assertEquals(0, android.database.DatabaseUtils.queryNumEntries(db, "call_card_hdr"));
    }
}
