/*
 * Tests of the collection header screen, each opened for customer 1 on a named subset of sample
 * tables, with static session fields and the PAYMENT_LIST of knocked-off lines set first. Each
 * waits for the background load to fill a field, types values, presses save and checks whether the
 * screen finishes, whether an alert shows, and what rows debtor_payment_hdr and debtor_payment_ref
 * hold. Balance is the amount paid minus the total knocked off. An edit reopens a saved header by
 * its id.
 */
package com.ixronex.ssp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.DebtorPaymentHdrModel;
import com.ixronex.ssp.stock.StockDbRulesTest;
import com.ixronex.ssp.util.MyApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * A cheque collection from a customer: its knocked-off invoice lines leave the rest as its balance, and more knocked off
 * than paid is refused; a new one's cheque is dated tomorrow; a save that fails keeps the screen open, and an edited one
 * keeps the rate it was saved with.
 */
@RunWith(RobolectricTestRunner.class)
public class DebtorPaymentHeaderViewTest {
    @After
    public void tearDown() throws Exception {
        // The tests replace static lists and settings, so the app is reset after each one.
        StockDbRulesTest.resetApp();
    }

    @Test
    public void savesAChequeCollectionWithItsInvoiceLines() throws Exception {
        SQLiteDatabase db = StockDbRulesTest.loadSample("customer", "customer_category", "customer_category_1", "customer_category_2", "area",
                "customer_branch", "customer_division", "currency", "currency_rate", "debtor_payment_hdr", "debtor_payment_ref", "document_no", "mobile_sync");
        // The header and line tables are emptied so the count checks see only the rows this test
        // saves.
        db.delete("debtor_payment_hdr", null, null);
        db.delete("debtor_payment_ref", null, null);
        MyApplication.USER_ID = "1";
        MyApplication.SELECTED_DIVISION = "1";
        // An empty settings map replaces whatever an earlier load left, so no setting changes how
        // the screen behaves.
        MyApplication.SYSTEM_SETTINGS = new HashMap<>();
        Map<String, String> line = new HashMap<>();
        // One line knocks 50 off invoice 5.
        line.put("doc_id", "5"); line.put("doc_type", "IN"); line.put("ko_amt", "50"); line.put("ko_local_amt", "50"); line.put("sign", "-1");
        MyApplication.PAYMENT_LIST = new Vector<>();
        MyApplication.PAYMENT_LIST.add(line);

        DebtorPaymentHeaderView screen = Robolectric.buildActivity(DebtorPaymentHeaderView.class,
                new Intent().putExtra(CustomerModel.CONTENT_URI.toString(), "1")).setup().get();
        EditText custCode = screen.findViewById(R.id.cust_code);
        Button chequeDate = screen.findViewById(R.id.btn_cheque_date);
        // Polls up to 100 × 20 ms, about 2 seconds, until the background load has filled both the
        // customer code and the cheque date.
        for (int i = 0; i < 100 && (custCode.length() == 0 || chequeDate.length() == 0); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("C0001", custCode.getText().toString());

        ((EditText) screen.findViewById(R.id.payment_code)).setText("RE-0001");
        ((EditText) screen.findViewById(R.id.cheque_no)).setText("CHQ-77");
        ((EditText) screen.findViewById(R.id.payment_amt)).setText("40");
        // Paying 40 against 50 knocked off is refused: an alert shows and the screen stays open.
        screen.findViewById(R.id.btnSave).performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(screen.isFinishing());
        // The balance shown is 40 − 50 = -10, in the field's "-10.0" form.
        assertEquals("-10.0", ((EditText) screen.findViewById(R.id.balance_amt)).getText().toString());

        ((EditText) screen.findViewById(R.id.payment_amt)).setText("80");
        // With 80 paid the balance is 80 − 50 = 30, so the save succeeds and the screen finishes.
        screen.findViewById(R.id.btnSave).performClick();
        assertTrue(screen.isFinishing());
        try (Cursor c = db.rawQuery("SELECT doc_code, payment_type, cheque_no, payment_amt, balance_amt, customer_id, id FROM debtor_payment_hdr", null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("RE-0001", c.getString(0));
            // The saved payment type is "q" for this cheque collection.
            assertEquals("q", c.getString(1));
            assertEquals("CHQ-77", c.getString(2));
            assertEquals(80, c.getDouble(3), 0.001);
            assertEquals(30, c.getDouble(4), 0.001);
            assertEquals("1", c.getString(5));
            // Lines hang off the header through hdr_id, and the header's own id is read from the
            // query's last column.
            try (Cursor r = db.rawQuery("SELECT doc_id, ko_amt, sign FROM debtor_payment_ref WHERE hdr_id = ?", new String[] {c.getString(6)})) {
                assertTrue(r.moveToFirst());
                assertEquals("5", r.getString(0));
                assertEquals(50, r.getDouble(1), 0.001);
                assertEquals(-1, r.getInt(2));
            }
        }
    }

    @Test
    public void aNewCollectionsChequeIsDatedTomorrow() throws Exception {
        // These tables are enough to load the customer; this test saves nothing.
        StockDbRulesTest.loadSample("customer", "customer_category", "customer_category_1", "customer_category_2", "area",
                "customer_branch", "customer_division", "currency", "currency_rate");
        MyApplication.USER_ID = "1";
        MyApplication.SELECTED_DIVISION = "1";
        MyApplication.SYSTEM_SETTINGS = new HashMap<>();
        MyApplication.PAYMENT_LIST = new Vector<>();

        DebtorPaymentHeaderView screen = Robolectric.buildActivity(DebtorPaymentHeaderView.class,
                new Intent().putExtra(CustomerModel.CONTENT_URI.toString(), "1")).setup().get();
        EditText custCode = screen.findViewById(R.id.cust_code);
        for (int i = 0; i < 100 && custCode.length() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("C0001", custCode.getText().toString());

        // Tomorrow is computed when the test runs and formatted with the same display format the
        // screen uses.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        assertEquals(new SimpleDateFormat(MyApplication.DISPLAY_DATE_FORMAT).format(tomorrow.getTime()),
                ((Button) screen.findViewById(R.id.btn_cheque_date)).getText().toString());
    }

    @Test
    public void aCollectionThatFailsToSaveStaysOpenWithTheError() throws Exception {
        SQLiteDatabase db = StockDbRulesTest.loadSample("customer", "customer_category", "customer_category_1", "customer_category_2", "area",
                "customer_branch", "customer_division", "currency", "currency_rate", "debtor_payment_hdr", "debtor_payment_ref", "document_no", "mobile_sync");
        db.delete("debtor_payment_hdr", null, null);
        MyApplication.USER_ID = "1";
        MyApplication.SELECTED_DIVISION = "1";
        MyApplication.SYSTEM_SETTINGS = new HashMap<>();
        MyApplication.PAYMENT_LIST = new Vector<>();

        // The helper waits for cust_code, the first field the load fills.
        DebtorPaymentHeaderView screen = open(new Intent().putExtra(CustomerModel.CONTENT_URI.toString(), "1"), R.id.cust_code);
        ((EditText) screen.findViewById(R.id.payment_code)).setText("RE-0002");
        ((EditText) screen.findViewById(R.id.cheque_no)).setText("CHQ-78");
        ((EditText) screen.findViewById(R.id.payment_amt)).setText("80");
        // The save's update of the running numbers throws: their table is gone.
        db.execSQL("DROP TABLE document_no");
        // The save fails after the header has been written, because the next step fails on the
        // dropped table.
        screen.findViewById(R.id.btnSave).performClick();

        assertFalse(screen.isFinishing());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // No header row remains, so the failed save left nothing partly written.
        try (Cursor c = db.rawQuery("SELECT id FROM debtor_payment_hdr", null)) {
            assertEquals(0, c.getCount());
        }
    }

    @Test
    public void anEditedCollectionKeepsItsSavedRateForItsLocalAmounts() throws Exception {
        SQLiteDatabase db = StockDbRulesTest.loadSample("customer", "customer_category", "customer_category_1", "customer_category_2", "area",
                "customer_branch", "customer_division", "currency", "currency_rate", "debtor_payment_hdr", "debtor_payment_ref", "debtor_payment_image",
                "document_no", "mobile_sync");
        db.delete("debtor_payment_hdr", null, null);
        MyApplication.USER_ID = "1";
        MyApplication.SELECTED_DIVISION = "1";
        MyApplication.SYSTEM_SETTINGS = new HashMap<>();
        MyApplication.PAYMENT_LIST = new Vector<>();
        // Starts with no pending deletions, as an edit's save may remove lines.
        MyApplication.TO_DELETE_PAYMENT_LIST = new Vector<>();

        DebtorPaymentHeaderView screen = open(new Intent().putExtra(CustomerModel.CONTENT_URI.toString(), "1"), R.id.cust_code);
        ((EditText) screen.findViewById(R.id.payment_code)).setText("RE-0003");
        ((EditText) screen.findViewById(R.id.cheque_no)).setText("CHQ-79");
        ((EditText) screen.findViewById(R.id.payment_amt)).setText("100");
        // The first save stores the rate in effect at that moment; the comment below gives it as
        // 1.
        screen.findViewById(R.id.btnSave).performClick();
        assertTrue(screen.isFinishing());
        String id;
        try (Cursor c = db.rawQuery("SELECT id FROM debtor_payment_hdr", null)) {
            c.moveToFirst();
            id = c.getString(0);
        }

        // The currency's rate changes after the collection was saved at rate 1.
        db.execSQL("UPDATE currency_rate SET rate = 4.2");
        // Reopens the saved collection by its header id, given as text under the payment header
        // content URI. It waits for payment_amt, which is filled from the stored row.
        DebtorPaymentHeaderView edit = open(new Intent().putExtra(DebtorPaymentHdrModel.CONTENT_URI.toString(), id), R.id.payment_amt);
        ((EditText) edit.findViewById(R.id.payment_amt)).setText("120");
        edit.findViewById(R.id.btnSave).performClick();
        assertTrue(edit.isFinishing());
        try (Cursor c = db.rawQuery("SELECT currency_rate, payment_amt, payment_local_amt, balance_local_amt FROM debtor_payment_hdr WHERE id = ?", new String[] {id})) {
            c.moveToFirst();
            // The stored rate stays 1 and does not take the new 4.2.
            assertEquals(1, c.getDouble(0), 0.001);
            assertEquals(120, c.getDouble(1), 0.001);
            // At the kept rate of 1, 120 stays 120 in local currency; at 4.2 it would be 504.
            assertEquals(120, c.getDouble(2), 0.001);
            // With no lines knocked off, the local balance equals the whole local payment, 120.
            assertEquals(120, c.getDouble(3), 0.001);
        }
    }

    /** Opens the screen and waits for its background load to fill the given field. */
    private static DebtorPaymentHeaderView open(Intent intent, int filled) throws InterruptedException {
        DebtorPaymentHeaderView screen = Robolectric.buildActivity(DebtorPaymentHeaderView.class, intent).setup().get();
        EditText field = screen.findViewById(filled);
        for (int i = 0; i < 100 && field.length() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(field.length() > 0);
        return screen;
    }
}
