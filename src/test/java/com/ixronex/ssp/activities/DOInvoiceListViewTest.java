/*
 * Tests of the list of unsynced delivery orders, opened the way the pending sync screen opens it.
 * A helper writes one delivery order header straight into the database, sets the static session
 * fields, loads system settings, clicks the pending screen's button and builds the list from the
 * Intent that click started. The tests then check the row's text, the Intent a tap starts, and
 * that deleting the row removes it from both the adapter and the do_inv_hdr table.
 */
package com.ixronex.ssp.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixronex.ssp.model.SalesOdrHdrModel;
import com.ixronex.ssp.stock.StockDbRulesTest;
import com.ixronex.ssp.sync.pending.PendingSyncActivity;
import com.ixronex.ssp.util.MyApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The pending sync screen's Delivery Order button lists the division's delivery orders not yet
 * synced; a row opens the order, its delete button removes it.
 */
@RunWith(RobolectricTestRunner.class)
public class DOInvoiceListViewTest {

    @After
    public void tearDown() throws Exception {
        // Resets the shared app and database state, because each test fills the static session
        // fields and adds rows.
        StockDbRulesTest.resetApp();
    }

    /** Opens the list as the home screen's pending sync screen does, with one delivery order saved by the sales order screen. */
    private static DOInvoiceListView openDeliveryOrders(SQLiteDatabase db) throws Exception {
        // Header id 10 for customer 2 in division 1, with sales_type 'd' and status 0. Division 1
        // matches the SELECTED_DIVISION set below, so this row is the one the list is expected to
        // show.
        db.execSQL("INSERT INTO do_inv_hdr (id, do_code, inv_code, doc_date, customer_id, division_id, sales_type, currency_id, "
                + "net_amt, disc_percent_01, disc_percent_02, disc_percent_03, disc_percent_04, disc_amt, status) "
                + "VALUES (10, 'DOA1-00001', '', '2026-12-17', 2, 1, 'd', 1, 53, 0, 0, 0, 0, 0, 0)");
        MyApplication.USER_ID = "1";
        MyApplication.SELECTED_DIVISION = "1";
        MyApplication.SELECTED_DIVISION_ALL = false;
        // Settings are loaded after the static session fields are set, so they are read for this
        // user and division.
        new com.ixronex.ssp.settings.SysSettings(org.robolectric.RuntimeEnvironment.getApplication()).load();
        PendingSyncActivity pending = Robolectric.buildActivity(PendingSyncActivity.class).setup().visible().get();
        // Idling lets the pending screen finish its posted work before its button is clicked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        pending.findViewById(R.id.btnDeliveryOrder).performClick();
        Intent started = shadowOf(pending).getNextStartedActivity();
        // Built from the captured Intent so the list gets exactly the extras the pending screen
        // sends.
        DOInvoiceListView list = Robolectric.buildActivity(DOInvoiceListView.class, started).setup().visible().get();
        ListView rows = list.findViewById(android.R.id.list);
        // Waits until exactly one row has loaded. A count other than 1 leaves the wait to time out
        // and fails later checks.
        SalesReturnTest.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        return list;
    }

    @Test
    public void deliveryOrderRowOpensTheOrder() throws Exception {
        DOInvoiceListView list = openDeliveryOrders(StockDbRulesTest.loadSample());
        ListView rows = list.findViewById(android.R.id.list);
        // getView with a null convertView inflates a fresh row, which the test both reads and
        // clicks.
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("DOA1-00001", ((TextView) row.findViewById(R.id.txtSalesOrderCode)).getText().toString());
        // The customer cell joins code and name with " - ": C0002 and Mega Mart Sdn Bhd.
        assertEquals("C0002 - Mega Mart Sdn Bhd", ((TextView) row.findViewById(R.id.txtCustomerCode)).getText().toString());

        rows.performItemClick(row, 0, 0);
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(SalesOrderTabView.class.getName(), opened.getComponent().getClassName());
        // The order id goes as the text "10" under the sales order content URI. The "Type" extra
        // "DO" opens it as a delivery order.
        assertEquals("10", opened.getStringExtra(SalesOdrHdrModel.CONTENT_URI.toString()));
        assertEquals("DO", opened.getStringExtra("Type"));
    }

    @Test
    public void deletedDeliveryOrderLeavesTheListAndTheDatabase() throws Exception {
        SQLiteDatabase db = StockDbRulesTest.loadSample();
        DOInvoiceListView list = openDeliveryOrders(db);
        ListView rows = list.findViewById(android.R.id.list);
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.btnDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the removal and the list refresh posted to the main looper before the counts
        // are checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals(0, rows.getAdapter().getCount());
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "do_inv_hdr", "id = 10"));
    }
}
