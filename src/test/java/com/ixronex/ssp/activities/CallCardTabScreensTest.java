/*
 * Drives the call card screens end to end under Robolectric. Each test opens a customer's menu or
 * a list screen, follows the intent it starts, and builds that activity. It then finds the tabs it
 * needs with tab(), edits an order row or the shared header, and saves. Finally it checks the rows
 * written to the user database or the next started intent. Several tests also read and write the
 * static MyApplication.CALLCARD_HEADER and CALLCARD_DETAIL_LIST maps directly, so resetApp runs
 * after every test to undo what each test changed.
 */
package com.ixronex.ssp.activities;

import static com.ixronex.ssp.activities.CustomerScreensTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ixronex.ssp.db.factory.UserDatabaseFactory;
import com.ixronex.ssp.model.CallCardHdrModel;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.printing.SampleData;
import com.ixronex.ssp.stock.StockDbRulesTest;
import com.ixronex.ssp.util.AppVersionService;
import com.ixronex.ssp.util.MyApplication;
import com.rallevia.frameworkui.numberpicker.NumberPicker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The call card screens a customer's menu opens: a header for the customer, the order tab's products, and a save. */
@RunWith(RobolectricTestRunner.class)
public class CallCardTabScreensTest {
    /**
     * Runs before each test so every screen starts from the same sample database, with items
     * already marked active.
     */
    @Before
    public void signIn() throws Exception {
        SampleData.load(RuntimeEnvironment.getApplication());
        // The app's queries list active items as status 'a'; the sample rows say 1.
        UserDatabaseFactory.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase().execSQL("UPDATE item SET status = 'a'");
    }

    /**
     * Runs after every test, including failed ones, so settings, system values and database rows
     * from one test do not leak into the next.
     */
    @After
    public void tearDown() throws Exception {
        StockDbRulesTest.resetApp();
    }

    /**
     * Returns the first fragment of the given class attached to the activity's fragment manager,
     * so a test can reach one tab of a tabbed call card screen. It throws AssertionError when no
     * attached fragment matches, which makes the test fail with the missing class in its message
     * instead of a null pointer later.
     */
    static <T extends Fragment> T tab(Activity screen, Class<T> type) {
        for (Fragment f : screen.getFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type + " missing");
    }

    /**
     * Van sale from customer 1's van menu: one product line of 2 is ordered and saved, and the
     * invoice written for printing is checked with its totals.
     */
    @Test
    public void vanSaleFromTheCustomersMenuOrdersAProductAndSavesTheTaxedInvoice() throws Exception {
        // The customer id travels as an extra keyed by the customer content URI string, which is
        // how the menu screen is told which customer to show.
        Activity menu = LegacyPickListsTest.open(VanCustomerDetailView.class, new Intent().putExtra(CustomerModel.CONTENT_URI.toString(), "1"));
        TextView code = menu.findViewById(R.id.lblCustCodeData);
        // The customer code is filled in asynchronously, so the test waits for text before
        // asserting it.
        idleUntil(() -> code.length() > 0);
        assertEquals("C0001", code.getText().toString());
        menu.findViewById(R.id.btnVanSales).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        // The van sales button must start whichever class AppVersionService picks, and order type
        // "a" is what marks the card as a van sale here.
        assertEquals(AppVersionService.getVanCallCardTabClass().getName(), intent.getComponent().getClassName());
        assertEquals("a", intent.getStringExtra(CallCardHdrModel.CONTENT_URI + "/order_type"));
        // The started class is built from its name so the test follows whichever call card
        // activity the menu actually chose.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(type, intent).setup().visible().get();

        ExpandableListView list = tab(screen, FastCallCardOrderViewA19.class).getView().findViewById(R.id.listview);
        // The product list loads in the background, and the first group must exist before a row
        // can be inflated from the adapter.
        idleUntil(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() > 0);
        // A null convert view makes the adapter inflate a fresh group row, whose quantity picker
        // is then used to enter the order.
        View row = list.getExpandableListAdapter().getGroupView(0, false, null, list);
        assertEquals("DRK-001", ((TextView) row.findViewById(R.id.txtProductCode)).getText().toString());
        ((NumberPicker) row.findViewById(R.id.order_qty_1)).setText("2");
        tab(screen, CallCardHeaderAdvViewV2.class).getView().findViewById(R.id.btnSave).performClick();
        // The condition never holds, so no state ends the wait early, and the save's background
        // work gets the whole wait before the next started activity is read.
        idleUntil(() -> false);

        // A saved van sale goes on to the invoice printing screen, and that intent carries the new
        // invoice header id as "doInvHdrId".
        Intent print = shadowOf(screen).getNextStartedActivity();
        assertEquals(PrintInvoiceActivity.class.getName(), print.getComponent().getClassName());
        // 2 x 2.50 and the customer's 6% sales tax.
        try (Cursor c = UserDatabaseFactory.getInstance(screen).getWritableDatabase().rawQuery("SELECT h.customer_id, d.item_id, d.qty, h.order_amt, h.tax_amt, h.net_amt"
                + " FROM do_inv_hdr h JOIN do_inv_dtl d ON d.hdr_id = h.id WHERE h.id = ?", new String[]{print.getStringExtra("doInvHdrId")})) {
            assertTrue(c.moveToFirst());
            // Values are joined with spaces, so doubles print with a decimal point. For example, 2
            // x 2.50 = 5.0, 6% of that is 0.3, and 5.0 + 0.3 = 5.3.
            assertEquals("1 1 2 5.0 0.3 5.3", c.getInt(0) + " " + c.getInt(1) + " " + c.getInt(2) + " " + c.getDouble(3) + " " + c.getDouble(4) + " " + c.getDouble(5));
        }
    }
    /**
     * Covers the newer van order tab: switching to the Filled display mode empties the list, and a
     * text search puts the mode back to All.
     */
    @Test
    public void vanOrderSearchByTextGoesBackToAllProductsFromTheFilledMode() throws Exception {
        // The van call card of the newer layout, as the van customer screen opens it with vanA19 off.
        SampleData.setting(RuntimeEnvironment.getApplication(), "vanA19", "0");
        // A spinner tells its listener of a new selection at its next layout, as on the device.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // The finally block clears the property even when an assertion fails, so later tests get
        // the default spinner behaviour.
        try {
            Activity menu = LegacyPickListsTest.open(VanCustomerDetailView.class, new Intent().putExtra(CustomerModel.CONTENT_URI.toString(), "1"));
            idleUntil(() -> ((TextView) menu.findViewById(R.id.lblCustCodeData)).length() > 0);
            menu.findViewById(R.id.btnVanSales).performClick();
            Intent intent = shadowOf(menu).getNextStartedActivity();
            Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().visible().get();
            FastCallCardOrderViewV3 order = tab(screen, FastCallCardOrderViewV3.class);
            android.widget.ListView list = order.getView().findViewById(android.R.id.list);
            idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
            // Filled: nothing is ordered yet, so no product shows.
            android.widget.Spinner mode = order.getView().findViewById(R.id.spinnerDisplayMode);
            // Position 1 is the Filled mode. Its listener runs only at the next layout, so the
            // main looper is idled before the count is read.
            mode.setSelection(1);
            idleUntil(() -> false);
            assertEquals(0, list.getAdapter().getCount());

            ((TextView) order.getView().findViewById(R.id.input_search_query)).setText("DRK");
            // Searching "DRK" must reset the display mode, since in Filled mode no product with
            // zero quantity would show at all.
            order.getView().findViewById(R.id.button_search).performClick();
            idleUntil(() -> false);
            // The search shows all three drinks, in the All mode.
            assertEquals("All 3", mode.getSelectedItem() + " " + list.getAdapter().getCount());
        } finally {
            System.clearProperty("robolectric.useRealSpinnerSelection");
        }
    }
    /**
     * A line ordered in both pieces and cartons, with free goods, must still fit the van's stock
     * when negative stock is blocked.
     */
    @Test
    public void vanSaleTakesTheFreeGoodsOfALineOrderedInTwoUnitsFromTheStockOnce() throws Exception {
        // Van sales and blocking of negative stock are switched on, so a save that would take more
        // than the van holds is refused rather than written.
        SampleData.setting(RuntimeEnvironment.getApplication(), "moVanSales", "1");
        SampleData.setting(RuntimeEnvironment.getApplication(), "moBlockNegativeStk", "1");
        Activity menu = LegacyPickListsTest.open(VanCustomerDetailView.class, new Intent().putExtra(CustomerModel.CONTENT_URI.toString(), "1"));
        idleUntil(() -> ((TextView) menu.findViewById(R.id.lblCustCodeData)).length() > 0);
        menu.findViewById(R.id.btnVanSales).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().visible().get();
        ExpandableListView list = tab(screen, FastCallCardOrderViewA19.class).getView().findViewById(R.id.listview);
        idleUntil(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() > 0);
        // A fresh group row is inflated only to reach its quantity picker, and the second unit's
        // values are then written straight into the shared detail list.
        View row = list.getExpandableListAdapter().getGroupView(0, false, null, list);
        ((NumberPicker) row.findViewById(R.id.order_qty_1)).setText("1");
        // DRK-001 from the van's 240: 1 piece and, in its second unit, 1 carton of 24, with 200 pieces free.
        java.util.Map<String, String> line = MyApplication.CALLCARD_DETAIL_LIST.get(0);
        line.put(com.ixronex.ssp.model.ItemModel.CONTENT_URI + "/_uom_index_2", "CTN");
        line.put(com.ixronex.ssp.model.ItemModel.CONTENT_URI + "/_uom_rate_CTN", "24");
        line.put(com.ixronex.ssp.model.ItemModel.CONTENT_URI + "/_unit_price_CTN", "60.00");
        line.put(com.ixronex.ssp.model.CallCardDtlModel.CONTENT_URI + "/_order_qty_CTN", "1");
        line.put(com.ixronex.ssp.model.CallCardDtlModel.CONTENT_URI + "/_foc_qty", "200");
        line.put(com.ixronex.ssp.model.CallCardDtlModel.CONTENT_URI + "/_foc_uom_rate", "1");
        tab(screen, CallCardHeaderAdvViewV2.class).getView().findViewById(R.id.btnSave).performClick();
        idleUntil(() -> false);

        // 225 of 240 fit: the free goods come off the stock once, not once per unit.
        Intent print = shadowOf(screen).getNextStartedActivity();
        // Reaching the print screen is the proof the save passed the stock check. Taken once, the
        // stock used is 1 + 24 + 200 = 225, which fits in 240. Taken once per unit, the free goods
        // would make it 1 + 24 + 200 + 200 = 425, which the block on negative stock would refuse.
        assertTrue(print != null && PrintInvoiceActivity.class.getName().equals(print.getComponent().getClassName()));
    }
    /**
     * Call card from the non-van customer menu: a line of 3 is saved, checked in the database,
     * then found again through the customer's transactions and reopened.
     */
    @Test
    public void callCardFromTheCustomersMenuSavesTheOrderedLineWithItsTax() throws Exception {
        // The stand-in server's customers carry no ref_code, which the customer menu reads as text.
        UserDatabaseFactory.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase().execSQL("UPDATE customer SET ref_code = ''");
        // The customer id is passed the same way as for the van menu, but this menu opens the call
        // card through btnCallCard.
        Activity menu = LegacyPickListsTest.open(CustomerDetailView.class, new Intent().putExtra(CustomerModel.CONTENT_URI.toString(), "1"));
        idleUntil(() -> ((TextView) menu.findViewById(R.id.lblCustCodeData)).length() > 0);
        menu.findViewById(R.id.btnCallCard).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(type, intent).setup().visible().get();

        ExpandableListView list = tab(screen, FastCallCardOrderViewA19.class).getView().findViewById(R.id.listview);
        idleUntil(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() > 0);
        View row = list.getExpandableListAdapter().getGroupView(0, false, null, list);
        ((NumberPicker) row.findViewById(R.id.order_qty_1)).setText("3");
        tab(screen, CallCardHeaderAdvViewV2.class).getView().findViewById(R.id.btnSave).performClick();
        idleUntil(() -> false);
        // Unlike the van sale, saving here finishes the screen instead of starting a print screen.
        assertTrue(screen.isFinishing());
        // 3 x 2.50 and the customer's 6% sales tax, on a call card numbered from the division's series.
        try (Cursor c = UserDatabaseFactory.getInstance(screen).getWritableDatabase().rawQuery("SELECT h.doc_code, h.customer_id, d.item_id, d.loose_order_qty, h.order_amt, h.tax_amt, h.net_amt"
                + " FROM call_card_hdr h JOIN call_card_dtl d ON d.hdr_id = h.id", null)) {
            // The query has no WHERE clause, so it relies on the saved card being the only joined
            // header and detail row.
            assertTrue(c.moveToFirst());
            // For example, 3 x 2.50 = 7.5, 6% of that is 0.45, and 7.5 + 0.45 = 7.95.
            // loose_order_qty holds the 3 entered in the row's first quantity field.
            assertEquals("CCA1-00003 1 1 3 7.5 0.45 7.95", c.getString(0) + " " + c.getInt(1) + " " + c.getInt(2) + " " + c.getInt(3) + " " + c.getDouble(4) + " " + c.getDouble(5) + " " + c.getDouble(6));
        }

        // The customer's transactions list the saved call card, and a tap reopens it.
        menu.findViewById(R.id.btnTransaction).performClick();
        // Each step follows the intent the previous screen started, so the test fails if a button
        // opens the wrong place.
        Activity transactions = LegacyPickListsTest.open(CustomerTransactionsView.class, shadowOf(menu).getNextStartedActivity());
        transactions.findViewById(R.id.btnCallCard).performClick();
        Activity cards = LegacyPickListsTest.open(CallCardListView.class, shadowOf(transactions).getNextStartedActivity());
        // LegacyPickListsTest.rows is asked for the list with 1 as its second argument, and the
        // call card list screen's list is then tapped at its first row.
        android.widget.ListView rows = LegacyPickListsTest.rows(cards, 1);
        LegacyPickListsTest.tap(rows, 0);
        Intent reopen = shadowOf(cards).getNextStartedActivity();
        // The tapped card must reopen in the same activity class that created it.
        assertEquals(type.getName(), reopen.getComponent().getClassName());
        // Building the activity is enough to load the saved card into the shared header and detail
        // list that the asserts below read.
        Robolectric.buildActivity(type, reopen).setup();
        assertEquals("CCA1-00003", MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/doc_code"));
        assertEquals(1, MyApplication.CALLCARD_DETAIL_LIST.size());
    }
    /**
     * Header discount levels 2 to 4 set with level 1 empty must show in fields 2 to 4 rather than
     * shifting down into the first field.
     */
    @Test
    public void headerDiscountLevelsShowInTheirOwnFields() throws Exception {
        UserDatabaseFactory.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase().execSQL("UPDATE customer SET ref_code = ''");
        Activity menu = LegacyPickListsTest.open(CustomerDetailView.class, new Intent().putExtra(CustomerModel.CONTENT_URI.toString(), "1"));
        idleUntil(() -> ((TextView) menu.findViewById(R.id.lblCustCodeData)).length() > 0);
        menu.findViewById(R.id.btnCallCard).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().visible().get();
        CallCardHeaderAdvViewV2 header = tab(screen, CallCardHeaderAdvViewV2.class);

        // A header with discounts at levels 2 to 4 only, as a reopened card's header holds them.
        MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/disc_percent_02", "2");
        MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/disc_percent_03", "3");
        MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/disc_percent_04", "4");
        // The header values are pushed to the screen, and the main looper is idled so any posted
        // view updates run before the fields are read.
        header.updateValueAndUI();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        View v = header.getView();
        // The expected string starts with "|" because field 1 stays empty. Fields 2, 3 and 4 show
        // the values 2, 3 and 4 of levels 2 to 4.
        assertEquals("|2|3|4", ((TextView) v.findViewById(R.id.header_disc_1)).getText() + "|" + ((TextView) v.findViewById(R.id.header_disc_2)).getText()
                + "|" + ((TextView) v.findViewById(R.id.header_disc_3)).getText() + "|" + ((TextView) v.findViewById(R.id.header_disc_4)).getText());
        // Level 1 is expected as an empty string in the header map, not null, while level 4 keeps
        // its 4.
        assertEquals("", MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/disc_percent_01"));
        assertEquals("4", MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/disc_percent_04"));
    }
    /**
     * A card already in the sample data, opened as history, loads its header and single line and
     * prices them on the Preview tab.
     */
    @Test
    public void sentCallCardOpensAsHistoryWithItsHeaderAndLines() throws Exception {
        // As the call card history list opens a tapped card: alice's CCA1-00001 of the sample data, one line.
        Intent intent = new Intent().putExtra(CallCardHdrModel.CONTENT_URI + "/id", "1").putExtra("Type", "History");
        Activity screen = Robolectric.buildActivity(DMSCallCardHistoryTabViewV2.class, intent).setup().visible().get();
        // The title becomes the card's document code once loading is done, so it is the signal
        // that the header is in place.
        idleUntil(() -> "CCA1-00001".contentEquals(screen.getTitle()));
        assertEquals("CCA1-00001", screen.getTitle().toString());
        assertEquals("C0001", MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/code"));
        assertEquals(1, MyApplication.CALLCARD_DETAIL_LIST.size());

        // The Preview tab prices the line as the list does: 2 cartons at 60.00 and 6% tax.
        TextView total = tab(screen, com.ixronex.ssp.callcard.order.CallCardOrderPreviewFragment.class).getView().findViewById(R.id.txtTotalAmtValue);
        idleUntil(() -> total.length() > 0);
        // For example, 2 x 60.00 = 120.00, 6% of that is 7.20, and 120.00 + 7.20 = 127.20.
        assertEquals("127.20", total.getText().toString());
    }
    @Test
    public void itemsPromotionsListTheCustomersPromotionAndOpenItsDetails() throws Exception {
        // The promotion list reads the selected customer from this static field, so it has to be
        // set before the screen opens.
        MyApplication.SELECTED_CUSTOMER_ID = "1";
        // As an order row's promotion star opens it for the row's item.
        Activity promos = LegacyPickListsTest.open(CallCardPromoListView.class, new Intent().putExtra("id", "1"));
        android.widget.ListView rows = LegacyPickListsTest.rows(promos, 1);
        assertEquals(1, rows.getAdapter().getCount());
        LegacyPickListsTest.tap(rows, 0);
        Intent next = shadowOf(promos).getNextStartedActivity();
        assertEquals(CallCardPromoHeaderAdvView.class.getName(), next.getComponent().getClassName());
        // The picked promotion is passed on as "id", together with the item it was opened for as
        // "item_id".
        assertEquals("1", next.getStringExtra("id"));
        assertEquals("1", next.getStringExtra("item_id"));
    }
    /**
     * With void reasons required but none stored, voiding a van card from the list still goes
     * through after one confirmation.
     */
    @Test
    public void vanCardIsVoidedFromTheListWhenNoVoidReasonIsStored() throws Exception {
        android.database.sqlite.SQLiteDatabase db = UserDatabaseFactory.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase();
        // An open van invoice of customer 1, with void reasons asked for and none stored.
        db.execSQL("INSERT INTO call_card_hdr (id, doc_code, doc_date, customer_id, division_id, currency_id, order_type, status, net_amt)"
                + " VALUES (1, 'INV-A1', '2026-12-03 10:00:00', 1, 1, 1, 'a', 0, 10)");
        db.execSQL("DELETE FROM reason");
        SampleData.setting(RuntimeEnvironment.getApplication(), "moVoidReason", "1");
        Activity cards = LegacyPickListsTest.open(CallCardListView.class, new Intent()
                .putExtra(CustomerModel.CONTENT_URI.toString(), "1").putExtra(CallCardHdrModel.CONTENT_URI + "/order_type", "a"));
        android.widget.ListView rows = LegacyPickListsTest.rows(cards, 1);
        // The row is inflated straight from the adapter to reach its delete button, and the dialog
        // that follows is confirmed with its positive button.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.btnDelete).performClick();
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the void finish before the row is read back.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        try (Cursor c = db.rawQuery("SELECT status, remark_01 FROM call_card_hdr WHERE id = 1", null)) {
            assertTrue(c.moveToFirst());
            assertEquals(1, c.getInt(0));
            // Status 1 marks the card voided. The remark is passed as the assert message, so a
            // failure shows what was actually written.
            assertTrue(c.getString(1), c.getString(1).startsWith("VOIDED - "));
        }
    }
}
