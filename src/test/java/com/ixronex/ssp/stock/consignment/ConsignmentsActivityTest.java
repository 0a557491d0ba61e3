/*
 * Exercises the consignment screens over the app's sample data and, in the last test, the whole
 * app against a running back-office server, driven from the start screen. The screen tests build
 * each activity from the intent the previous one started. They feed answers back with
 * receiveResult and idle the main looper so each result is handled before the next step. Every
 * test relies on tearDown to stop the server, reset the application and clear the selected
 * customer, which two tests set as a static.
 */
package com.ixronex.ssp.stock.consignment;

import static com.ixronex.ssp.purchaseorder.PurchaseOrdersActivityTest.settle;
import static com.ixronex.ssp.stock.count.StkCountsActivityTest.show;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.db.factory.UserDatabaseFactory;
import com.ixronex.ssp.invoice.InvoiceHistTest;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.printing.SampleData;
import com.ixronex.ssp.start.ShadowLocalActivityManager;
import com.ixronex.ssp.start.StartDriver;
import com.ixronex.ssp.stock.StockDbRulesTest;
import com.ixronex.ssp.stock.consignment.history.ConsignmentsHistActivity;
import com.ixronex.ssp.util.MyApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import ssp.server.BackOffice;

/**
 * Consignments of a customer: the customer's unsent consignment opens for editing with its line;
 * the history lists the sent one, which opens read-only; bob's consignment and its return, through the start.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsignmentsActivityTest {
    @After
    public void tearDown() throws Exception {
        // SELECTED_CUSTOMER_ID is static and set by two tests, so it is cleared here to keep it
        // from leaking into the next test.
        BackOffice.stop();
        StockDbRulesTest.resetApp();
        MyApplication.SELECTED_CUSTOMER_ID = null;
    }

    /**
     * Shows the activity through StkCountsActivityTest.show, then settles its recycler_view so its
     * rows have view holders to read or click.
     */
    private static RecyclerView rows(Activity activity) throws Exception {
        RecyclerView rows = show(activity).findViewById(R.id.recycler_view);
        settle(rows);
        return rows;
    }

    @Test
    public void unsentConsignmentOpensForEditAndSentOneInHistory() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        SampleData.load(context);
        SQLiteDatabase db = UserDatabaseFactory.getInstance(context).getWritableDatabase();
        // Beside the sample data's sent consignment 1 at C0001, an unsent one.
        db.execSQL("INSERT INTO stk_consignment_hdr (id, doc_code, doc_date, customer_id, division_id, company_id, status)"
                + " VALUES (2, 'CGA1-00002', '2026-12-17 09:00:00', 1, 1, 1, 0)");
        // Its one line is 4 at a price of 2.5, giving the net amount 10 that the screen shows as
        // 10.00.
        db.execSQL("INSERT INTO stk_consignment_dtl (hdr_id, line_no, item_id, fr_location_id, to_location_id, fr_batch_no, uom_id, uom_qty, uom_rate, qty, price, net_amt)"
                + " VALUES (2, 1, 1, 2, 3, '', 1, 4, 1, 4, 2.5, 10)");
        // Queued in mobile_sync under doc type ID, as a saved but unsent consignment is.
        db.execSQL("INSERT INTO mobile_sync (doc_id, doc_type) VALUES (2, 'ID')");

        Intent intent = new Intent(context, ConsignmentsActivity.class).putExtra("customer_id", "1").putExtra("division_id", "1");
        Activity list = Robolectric.buildActivity(ConsignmentsActivity.class, intent).setup().get();
        RecyclerView rows = rows(list);
        // Only the unsent consignment 2 is listed here; the sent one appears in the history
        // instead.
        assertEquals(1, rows.getAdapter().getItemCount());
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent started = shadowOf(list).getNextStartedActivityForResult().intent;
        // It opens for result with ViewOnly false; the default of true makes the check fail if the
        // extra is absent.
        assertEquals("2", started.getStringExtra("id"));
        assertFalse(started.getBooleanExtra("ViewOnly", true));

        Activity consignment = Robolectric.buildActivity(ConsignmentActivity.class, started).setup().get();
        RecyclerView lines = rows(consignment);
        assertEquals(1, lines.getAdapter().getItemCount());
        // texts gathers the line row's texts, which must include the net amount 10 formatted with
        // two decimals.
        assertTrue(InvoiceHistTest.texts(lines.findViewHolderForAdapterPosition(0).itemView).contains("10.00"));

        Activity history = Robolectric.buildActivity(ConsignmentsHistActivity.class).setup().get();
        rows = rows(history);
        assertEquals(1, rows.getAdapter().getItemCount());
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        started = shadowOf(history).getNextStartedActivity();
        // The history opens consignment 1 with a plain start and ViewOnly true; the default of
        // false means the extra must be present.
        assertEquals("1", started.getStringExtra("id"));
        assertTrue(started.getBooleanExtra("ViewOnly", false));
    }

    @Test
    public void newConsignmentTakesAProductLineFromTheVan() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        SampleData.load(context);
        // The customer's screen, which opens its consignments, has selected it.
        MyApplication.SELECTED_CUSTOMER_ID = "1";
        Intent intent = new Intent(context, ConsignmentsActivity.class).putExtra("customer_id", "1").putExtra("division_id", "1");
        Activity list = show(Robolectric.buildActivity(ConsignmentsActivity.class, intent).setup().get());
        // The action button starts a new consignment for result, and the test builds the next
        // activity from that intent.
        list.findViewById(R.id.action_btn).performClick();
        Activity consignment = show(Robolectric.buildActivity(ConsignmentActivity.class, shadowOf(list).getNextStartedActivityForResult().intent).setup().get());
        // C0001's consignment store, location 5.
        consignment.findViewById(R.id.to_location_btn).performClick();
        // Answers the location picker with location 5; the idle lets the activity handle the
        // answer before a line is added.
        shadowOf(consignment).receiveResult(shadowOf(consignment).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("id", "5"));
        ShadowLooper.idleMainLooper();

        consignment.findViewById(R.id.btnAdd).performClick();
        ShadowActivity.IntentForResult add = shadowOf(consignment).getNextStartedActivityForResult();
        // add keeps the request so that the line screen's result can later be delivered against
        // the same intent.
        Activity line = show(Robolectric.buildActivity(ConsignmentProductActivity.class, add.intent).setup().get());
        Bundle item = new Bundle();
        item.putString("id", "1");
        // The item picker answers with a Bundle, stored under the ItemModel.CONTENT_URI key, that
        // holds item id 1.
        shadowOf(line).receiveResult(shadowOf(line).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra(ItemModel.CONTENT_URI.toString(), item));
        ShadowLooper.idleMainLooper();
        ((EditText) line.findViewById(R.id.prd_qty)).setText("4");
        line.findViewById(R.id.btnSave).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(line.isFinishing());
        // The line screen has finished, and its result code is passed back to the consignment with
        // no data.
        shadowOf(consignment).receiveResult(add.intent, shadowOf(line).getResultCode(), null);
        ShadowLooper.idleMainLooper();
        consignment.findViewById(R.id.btnSave).performClick();
        ShadowLooper.idleMainLooper();

        SQLiteDatabase db = UserDatabaseFactory.getInstance(context).getWritableDatabase();
        try (Cursor c = db.rawQuery("SELECT h.doc_code, d.item_id, d.fr_location_id, d.to_location_id, d.qty FROM stk_consignment_hdr h"
                + " JOIN stk_consignment_dtl d ON d.hdr_id = h.id WHERE h.doc_code LIKE 'CGA1-%'", null)) {
            c.moveToFirst();
            // The first consignment under the CGA1- prefix carries item 1 from the van (2) to the
            // consignment store (5), quantity 4.
            assertEquals("CGA1-00001 1 2 5 4", c.getString(0) + " " + c.getString(1) + " " + c.getString(2) + " " + c.getString(3) + " " + c.getInt(4));
        }
        try (Cursor c = db.rawQuery("SELECT balance_qty FROM inventory WHERE item_id = 1 AND location_id = 2", null)) {
            c.moveToFirst();
            // 236 is the van's sample balance of item 1 less the 4 that left it.
            assertEquals(236, c.getInt(0));
        }
    }

    /** A customer with no row for the division (so no division price group) gets the product's own price on a new line. */
    @Test
    public void lineOfACustomerWithNoDivisionRowTakesTheProductsPrice() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        SampleData.load(context);
        UserDatabaseFactory.getInstance(context).getWritableDatabase().execSQL("DELETE FROM customer_division WHERE customer_id = 1");
        MyApplication.SELECTED_CUSTOMER_ID = "1";
        Intent intent = new Intent(context, ConsignmentsActivity.class).putExtra("customer_id", "1").putExtra("division_id", "1");
        Activity list = show(Robolectric.buildActivity(ConsignmentsActivity.class, intent).setup().get());
        list.findViewById(R.id.action_btn).performClick();
        Activity consignment = show(Robolectric.buildActivity(ConsignmentActivity.class, shadowOf(list).getNextStartedActivityForResult().intent).setup().get());
        consignment.findViewById(R.id.to_location_btn).performClick();
        shadowOf(consignment).receiveResult(shadowOf(consignment).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("id", "5"));
        ShadowLooper.idleMainLooper();

        consignment.findViewById(R.id.btnAdd).performClick();
        Activity line = show(Robolectric.buildActivity(ConsignmentProductActivity.class, shadowOf(consignment).getNextStartedActivityForResult().intent).setup().get());
        Bundle item = new Bundle();
        item.putString("id", "1");
        shadowOf(line).receiveResult(shadowOf(line).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra(ItemModel.CONTENT_URI.toString(), item));
        ShadowLooper.idleMainLooper();
        // The unit price is filled in as soon as the item comes back, before any quantity is
        // typed.
        assertEquals("2.50", ((EditText) line.findViewById(R.id.unitPrice)).getText().toString());
    }

    /**
     * bob at C0001, through the start: a consignment goes from his van to the customer's consignment
     * location CSG-C0001 (picked from the customer's locations) and a consignment return comes back from
     * it; each, reopened from its list, shows its customer, and the sync uploads both.
     */
    @Test
    @Config(shadows = {ShadowLocalActivityManager.class, ShadowLocalActivityManager.RealTabHost.class,
            ShadowLocalActivityManager.RealTabSpec.class, ShadowLocalActivityManager.RealActivityGroup.class, ShadowLocalActivityManager.RealTabActivity.class})
    public void consignmentGoesToTheCustomersLocationAndItsReturnComesBack() throws Exception {
        // StartDriver taps views by text or id and types into fields, so the whole flow runs
        // through the app's own screens, with the configured shadows handling the tab host and
        // activity groups.
        StartDriver app = new StartDriver();
        app.startApp();
        // The first sync pulls the sample user's data from the freshly started server before the
        // login.
        app.sync(BackOffice.start(), "bob", "bob12345");
        app.tap("Home");
        app.login("bob", "bob12345");
        app.back(); // the release notes shown on the first start
        app.tap("btnCustomer");
        app.tap("C0001");
        app.tap("Location Check In");
        // settle lets the location fix arrive before Save records the check-in.
        app.settle(); // the phone's GPS fix comes in
        app.tap("Save");
        // Runs once for a consignment, where the customer's location is the destination, and once
        // for a return, where it is the source; each pair names the button to open and the
        // location button to tap.
        for (String[] doc : new String[][] {{"btnConsignment", "to_location_btn"}, {"btnConsignRet", "from_location_btn"}}) {
            app.tap(doc[0]);
            app.tap("action_btn");
            // The new document's number is read before saving, so the saved row can be found and
            // tapped in its list by that text.
            String code = text(app, "doc_code");
            app.tap(doc[1]);
            app.tap("CSG-C0001");
            // Switches to Details to add a line of 7 of DRK-001, then goes back to Header to save
            // the document.
            app.tap("Details");
            app.tap("btnAdd");
            app.tap("DRK-001");
            app.type("prd_qty", "7");
            app.tap("btnSave");
            app.tap("Header");
            app.tap("btnSave");
            app.tap(code);
            assertEquals(code + " C0001 Kedai Runcit Ah Seng", text(app, "doc_code") + " " + text(app, "cust_code") + " " + text(app, "cust_name"));
            // Two backs leave the reopened document and its list, ready for the next pass.
            app.back();
            app.back();
        }
        app.back();
        app.back();
        // With both documents saved, the sync uploads them, and OK dismisses the dialog the sync
        // shows.
        app.tap("Sync");
        app.tap("btnSync");
        app.tap("OK");
        // On the server, the consignment line runs from location 4, the van, to 5, CSG-C0001, with
        // 7; the return line runs from 5 back to 4 with the same 7.
        assertTrue(BackOffice.rows("stk_consignment_dtl").stream().anyMatch(d -> "4 5 7".equals(d.get("fr_location_id") + " " + d.get("to_location_id") + " " + d.get("qty"))));
        assertTrue(BackOffice.rows("stk_consignment_ret_dtl").stream().anyMatch(d -> "5 4 7".equals(d.get("fr_location_id") + " " + d.get("to_location_id") + " " + d.get("qty"))));
    }

    /**
     * Reads the text of the view the driver finds by id; that view must be a TextView, or the cast
     * fails.
     */
    private static String text(StartDriver app, String id) {
        return ((TextView) app.find(id)).getText().toString();
    }
}
