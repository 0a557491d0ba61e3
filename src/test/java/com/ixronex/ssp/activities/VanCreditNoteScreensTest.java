/*
 * Drives the van credit note screens under Robolectric against the sample data. Each screen is
 * built straight from the intent the previous one started, and the screens share state through
 * MyApplication's static fields such as SALES_DETAIL_LIST and HEADER_DEL_DATE. A saved line waits
 * in SALES_DETAIL_LIST. The header's save then writes rr_cn_hdr and rr_cn_dtl and starts the print
 * screen with the new header id. Other tests cover a new line's default quantity, the
 * return-reason check, voiding a listed note, and a calculator discount on the header.
 */
package com.ixronex.ssp.activities;

import static com.ixronex.ssp.activities.CustomerScreensTest.idleUntil;
import static com.ixronex.ssp.activities.SalesReturnTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.ixronex.ssp.db.factory.UserDatabaseFactory;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.model.RrCnHdrModel;
import com.ixronex.ssp.printing.SampleData;
import com.ixronex.ssp.stock.StockDbRulesTest;
import com.ixronex.ssp.util.MyApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The legacy van credit note: the van customer's menu opens its header and products tabs, a save stores it, and the customer's list reopens it; a new line asks for its reason. */
@RunWith(RobolectricTestRunner.class)
public class VanCreditNoteScreensTest {
    /**
     * Each test loads sample data and sets static fields of MyApplication, so
     * StockDbRulesTest.resetApp runs after every test to keep one test's state out of the next.
     */
    @After
    public void tearDown() throws Exception {
        StockDbRulesTest.resetApp();
    }

    @Test
    public void creditNoteFromTheVanCustomersMenuSavesItsLineAndIsListedForTheCustomer() throws Exception {
        SampleData.load(RuntimeEnvironment.getApplication());
        // The customer id "1" travels under the CustomerModel.CONTENT_URI string as its extra key,
        // the key these screens read a customer id from.
        Activity menu = LegacyPickListsTest.open(VanCustomerDetailView.class, new Intent().putExtra(CustomerModel.CONTENT_URI.toString(), "1"));
        TextView code = menu.findViewById(R.id.lblCustCodeData);
        // The customer code label fills asynchronously. idleUntil keeps idling until it has text,
        // so the customer is loaded before the credit note button is clicked.
        idleUntil(() -> code.length() > 0);
        menu.findViewById(R.id.btnVanCreditNote).performClick();
        Intent start = shadowOf(menu).getNextStartedActivity();
        assertEquals(VanCreditNoteTabView.class.getName(), start.getComponent().getClassName());
        // The tab host is set up from the start intent but not kept. The header and product list
        // below are built from the same intent as separate activities.
        Robolectric.buildActivity(VanCreditNoteTabView.class, start).setup();

        VanCreditNoteHeaderView header = Robolectric.buildActivity(VanCreditNoteHeaderView.class, start).setup().get();
        EditText docCode = header.findViewById(R.id.sales_order_code);
        // The document code is generated asynchronously. Its text is compared later with the
        // cn_code the save stores.
        waitFor(() -> docCode.length() > 0);
        // C0001 is the sample data's code for customer 1, so the header picked up the customer
        // from the start intent.
        assertEquals("C0001", ((EditText) header.findViewById(R.id.cust_code)).getText().toString());

        VanCreditNoteProductListView list = Robolectric.buildActivity(VanCreditNoteProductListView.class, start).setup().get();
        list.findViewById(R.id.btnNewItem).performClick();
        // The line screen is built from the intent the list started for a result, so it gets the
        // extras the list passes to a new line.
        VanCreditNoteProductView line = Robolectric.buildActivity(VanCreditNoteProductView.class,
                shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
        line.findViewById(R.id.product_code_btn).performClick();
        // The product button starts a picker for a result. The picker's answer is faked with item
        // id "1" in a Bundle under ItemModel.CONTENT_URI, and the line then shows that item's
        // code, DRK-001.
        ShadowActivity.IntentForResult pick = shadowOf(line).getNextStartedActivityForResult();
        Bundle item = new Bundle();
        item.putString("id", "1");
        shadowOf(line).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra(ItemModel.CONTENT_URI.toString(), item));
        assertEquals("DRK-001", ((EditText) line.findViewById(R.id.product_code)).getText().toString());
        ((EditText) line.findViewById(R.id.prd_qty)).setText("4");
        line.findViewById(R.id.btnSave).performClick();
        // The saved line goes into the static SALES_DETAIL_LIST, not yet the database, and the
        // line screen finishes.
        assertEquals(1, MyApplication.SALES_DETAIL_LIST.size());
        assertTrue(line.isFinishing());
        // Clears intents left queued by the line screen, so the next started intent read from the
        // header is the one its save starts.
        shadowOf(line).clearNextStartedActivities();

        // Saving the header writes the note and its lines and starts the print screen with the new
        // header id in the doInvHdrId extra.
        header.findViewById(R.id.btnSave).performClick();
        Intent print = shadowOf(header).getNextStartedActivity();
        assertEquals(PrintVanCNActivity.class.getName(), print.getComponent().getClassName());
        // Joins the saved header to its detail on hdr_id to read back both what the header stored
        // and what the line stored.
        try (Cursor c = UserDatabaseFactory.getInstance(header).getWritableDatabase().rawQuery("SELECT h.cn_code, h.customer_id, d.item_id, d.qty, h.order_amt, h.tax_amt, h.net_amt"
                + " FROM rr_cn_hdr h JOIN rr_cn_dtl d ON d.hdr_id = h.id WHERE h.id = ?", new String[]{print.getStringExtra("doInvHdrId")})) {
            assertTrue(c.moveToFirst());
            // Worked numbers: 4 units of item 1 give an order amount of 10.0 (2.50 a unit in the
            // sample data); 6% tax on 10.0 is 0.6; net is 10.0 + 0.6 = 10.6. The cn_code must
            // equal the code the header showed.
            assertEquals(docCode.getText() + " 1 1 4 10.0 0.6 10.6", c.getString(0) + " " + c.getInt(1) + " " + c.getInt(2) + " " + c.getInt(3) + " " + c.getDouble(4) + " " + c.getDouble(5) + " " + c.getDouble(6));
        }

        // The customer's transactions list the note, and a tap reopens it read-only.
        Activity notes = LegacyPickListsTest.open(VanCreditNoteListView.class, new Intent().putExtra(CustomerModel.CONTENT_URI.toString(), "1"));
        // Tapping the first listed note must reopen the tab screen. It passes the saved header id
        // under the RrCnHdrModel.CONTENT_URI key, the same id the print screen got.
        LegacyPickListsTest.tap(LegacyPickListsTest.rows(notes, 1), 0);
        Intent reopen = shadowOf(notes).getNextStartedActivity();
        assertEquals(VanCreditNoteTabView.class.getName(), reopen.getComponent().getClassName());
        assertEquals(print.getStringExtra("doInvHdrId"), reopen.getStringExtra(RrCnHdrModel.CONTENT_URI.toString()));
    }

    @Test
    public void aNewLineOpenedWithoutExtrasStartsAtOneUnit() throws Exception {
        SampleData.load(RuntimeEnvironment.getApplication());
        // The note's header sets its date first.
        MyApplication.HEADER_DEL_DATE = new java.text.SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT).format(new java.util.Date());
        // An empty Intent carries no line to edit, so the quantity field must start at 1.
        VanCreditNoteProductView line = Robolectric.buildActivity(VanCreditNoteProductView.class, new Intent()).setup().get();
        waitFor(() -> "1".equals(((EditText) line.findViewById(R.id.prd_qty)).getText().toString()));
        // The same default is checked on the line screen of the creditnote package, a separate
        // class with the same simple name.
        com.ixronex.ssp.creditnote.VanCreditNoteProductView newer = Robolectric.buildActivity(com.ixronex.ssp.creditnote.VanCreditNoteProductView.class, new Intent()).setup().get();
        waitFor(() -> "1".equals(((EditText) newer.findViewById(R.id.prd_qty)).getText().toString()));
    }

    /** With the reason setting on and no return reason to pick, a new line is not saved: the reason is asked for. */
    @Test
    public void aLineSavedWithNoReasonToPickAsksForTheReason() throws Exception {
        SampleData.load(RuntimeEnvironment.getApplication());
        // Turns the moNeedReturnReason setting on and empties the reason table, so no reason can
        // be chosen when the line is saved.
        SampleData.setting(RuntimeEnvironment.getApplication(), "moNeedReturnReason", "1");
        UserDatabaseFactory.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase().execSQL("DELETE FROM reason");
        MyApplication.HEADER_DEL_DATE = new java.text.SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT).format(new java.util.Date());
        VanCreditNoteProductView line = Robolectric.buildActivity(VanCreditNoteProductView.class, new Intent()).setup().get();
        line.findViewById(R.id.product_code_btn).performClick();
        Bundle item = new Bundle();
        item.putString("id", "1");
        shadowOf(line).receiveResult(shadowOf(line).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra(ItemModel.CONTENT_URI.toString(), item));
        ((EditText) line.findViewById(R.id.prd_qty)).setText("4");
        line.findViewById(R.id.btnSave).performClick();
        // Instead of saving, the save button shows an alert asking for the return reason.
        assertEquals("Please select Return Reason.", shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The line screen stays open after the refused save.
        assertTrue(!line.isFinishing());
    }

    @Test
    public void voidingAListedCreditNoteMarksItVoidAndTakesItsStockBack() throws Exception {
        SampleData.load(RuntimeEnvironment.getApplication());
        // The list holds the notes waiting to sync, as saving one records.
        UserDatabaseFactory.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase().execSQL("INSERT INTO mobile_sync (doc_type, doc_id) VALUES ('CN', 1)");
        // The note listed for customer 3 is header id 1 of the sample data, which the status and
        // stock checks below read.
        Activity notes = LegacyPickListsTest.open(VanCreditNoteListView.class, new Intent().putExtra(CustomerModel.CONTENT_URI.toString(), "3"));
        android.widget.ListView rows = LegacyPickListsTest.rows(notes, 1);
        // The row is built straight from the adapter, so its views can be read and clicked without
        // laying out the list.
        android.view.View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("CN-2026-0009", ((TextView) row.findViewById(R.id.txtSalesOrderCode)).getText().toString());
        row.findViewById(R.id.btnDelete).performClick();
        // Confirms the void in the alert. Idling the main looper then lets the void and the list
        // refresh finish before the row is rebuilt.
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // The row is rebuilt from the adapter, reusing the old view, to see how a voided note is
        // drawn: the delete button gone and the preview image shown.
        row = rows.getAdapter().getView(0, row, rows);
        assertEquals(android.view.View.GONE, row.findViewById(R.id.btnDelete).getVisibility());
        assertEquals(android.view.View.VISIBLE, row.findViewById(R.id.imgPreview).getVisibility());
        try (Cursor c = UserDatabaseFactory.getInstance(notes).getWritableDatabase().rawQuery("SELECT status FROM rr_cn_hdr WHERE id = 1", null)) {
            assertTrue(c.moveToFirst());
            // Voiding stores status "1" on the note's header.
            assertEquals("1", c.getString(0));
        }
        // The returned 16 units come off the van's stock of the item again.
        try (Cursor c = UserDatabaseFactory.getInstance(notes).getWritableDatabase().rawQuery("SELECT balance_qty FROM inventory WHERE item_id = 5 AND location_id = 2", null)) {
            assertTrue(c.moveToFirst());
            // The sample van stock of item 5 at location 2 is 240. Taking the 16 returned units
            // off leaves 224.
            assertEquals(224, c.getInt(0));
        }
    }

    @Test
    public void aHeaderDiscountFromTheCalculatorLowersTheNotesTotals() throws Exception {
        SampleData.load(RuntimeEnvironment.getApplication());
        Activity menu = LegacyPickListsTest.open(VanCustomerDetailView.class, new Intent().putExtra(CustomerModel.CONTENT_URI.toString(), "1"));
        TextView code = menu.findViewById(R.id.lblCustCodeData);
        idleUntil(() -> code.length() > 0);
        menu.findViewById(R.id.btnVanCreditNote).performClick();
        Intent start = shadowOf(menu).getNextStartedActivity();
        Robolectric.buildActivity(VanCreditNoteTabView.class, start).setup();
        VanCreditNoteHeaderView header = Robolectric.buildActivity(VanCreditNoteHeaderView.class, start).setup().get();
        EditText docCode = header.findViewById(R.id.sales_order_code);
        waitFor(() -> docCode.length() > 0);
        VanCreditNoteProductListView list = Robolectric.buildActivity(VanCreditNoteProductListView.class, start).setup().get();
        list.findViewById(R.id.btnNewItem).performClick();
        VanCreditNoteProductView line = Robolectric.buildActivity(VanCreditNoteProductView.class,
                shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
        line.findViewById(R.id.product_code_btn).performClick();
        Bundle item = new Bundle();
        item.putString("id", "1");
        shadowOf(line).receiveResult(shadowOf(line).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra(ItemModel.CONTENT_URI.toString(), item));
        ((EditText) line.findViewById(R.id.prd_qty)).setText("4");
        line.findViewById(R.id.btnSave).performClick();

        // A 10% header discount on 10.00: 1.00 off, 6% tax on 9.00 is 0.54, so 9.54 net.
        shadowOf(header).clearNextStartedActivities();
        // disc_1 opens a calculator for a result. The returned CALCULATOR extra "10" is taken as a
        // 10% header discount, and the totals are recomputed at once.
        header.findViewById(R.id.disc_1).performClick();
        shadowOf(header).receiveResult(shadowOf(header).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("CALCULATOR", "10"));
        assertEquals("9.54", ((EditText) header.findViewById(R.id.nett_amt)).getText().toString());
        header.findViewById(R.id.btnSave).performClick();
        // As in the first test, the save passes the new header id as doInvHdrId to the print
        // screen.
        String id = shadowOf(header).getNextStartedActivity().getStringExtra("doInvHdrId");
        try (Cursor c = UserDatabaseFactory.getInstance(header).getWritableDatabase().rawQuery("SELECT tax_amt, net_amt FROM rr_cn_hdr WHERE id = ?", new String[]{id})) {
            assertTrue(c.moveToFirst());
            // The stored tax and net must be the discounted 0.54 and 9.54, not the undiscounted
            // 0.6 and 10.6.
            assertEquals("0.54 9.54", c.getDouble(0) + " " + c.getDouble(1));
        }
    }
}
