/*
 * Robolectric tests of the order, return and sales history lists. Each test builds a list activity
 * and waits until its adapter has rows. It then either runs the first row's click and reads the
 * intent that click starts, or presses a row's delete button and confirms the dialog. Sample data
 * is loaded before every test; the return tests first give return 1 order type 'm' so that it is
 * listed.
 */
package com.ixronex.ssp.activities;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.content.DialogInterface;
import android.widget.ListView;

import com.ixronex.ssp.db.factory.UserDatabaseFactory;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.DoInvHdrModel;
import com.ixronex.ssp.model.SalesOdrHdrModel;
import com.ixronex.ssp.model.SalesRetHdrModel;
import com.ixronex.ssp.printing.SampleData;
import com.ixronex.ssp.salesreturn.SalesReturnTabActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import static com.ixronex.ssp.activities.SalesReturnTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The order and return lists show a customer's documents, the sales history the division's invoices, and each opens one; a deleted order or return goes. */
@RunWith(RobolectricTestRunner.class)
public class SalesListsTest {
    @Before
    public void signIn() throws Exception {
        // Runs before each test, so every list starts from the same sample rows.
        SampleData.load(RuntimeEnvironment.getApplication());
    }

    @Test
    public void orderListOpensTheCustomersOrder() throws Exception {
        SalesOrderListView list = Robolectric.buildActivity(SalesOrderListView.class,
                new Intent().putExtra(CustomerModel.CONTENT_URI.toString(), "2")).setup().get();
        // Customer 2's first order is header 1, opened as a sales order of type "SO".
        Intent next = openFirstRow(list);
        assertEquals(SalesOrderTabView.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra(SalesOdrHdrModel.CONTENT_URI.toString()));
        assertEquals("SO", next.getStringExtra("Type"));
    }

    @Test
    public void returnListOpensTheCustomersReturn() throws Exception {
        // The sample returns carry no order type; the list shows trade returns, type "m".
        UserDatabaseFactory.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase()
                .execSQL("UPDATE sales_ret_hdr SET order_type = 'm' WHERE id = 1");
        SalesReturnListView list = Robolectric.buildActivity(SalesReturnListView.class,
                new Intent().putExtra(CustomerModel.CONTENT_URI.toString(), "1")).setup().get();
        // Customer 1's first return is header 1, opened in the return tab screen.
        Intent next = openFirstRow(list);
        assertEquals(SalesReturnTabActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra(SalesRetHdrModel.CONTENT_URI.toString()));
    }

    @Test
    public void salesHistoryOpensTheLatestInvoice() throws Exception {
        // The history list needs no customer; its first row is invoice header 3, the latest.
        SalesHistoryListView list = Robolectric.buildActivity(SalesHistoryListView.class).setup().get();
        Intent next = openFirstRow(list);
        assertEquals(SalesHistoryTabView.class.getName(), next.getComponent().getClassName());
        assertEquals("3", next.getStringExtra(DoInvHdrModel.CONTENT_URI.toString()));
    }

    @Test
    public void deletedOrderAndReturnLeaveTheirListAndTheDatabase() throws Exception {
        UserDatabaseFactory.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase()
                .execSQL("UPDATE sales_ret_hdr SET order_type = 'm' WHERE id = 1");
        // Each entry holds the customer id for the list's intent, the table to check and the list
        // class; both lists delete the row with id 1.
        Object[][] lists = {{"2", "sales_odr_hdr", SalesOrderListView.class}, {"1", "sales_ret_hdr", SalesReturnListView.class}};
        for (Object[] l : lists) {
            // The cast from Object is unchecked; the third entry of each row is an Activity class.
            Activity list = Robolectric.buildActivity((Class<? extends Activity>) l[2],
                    new Intent().putExtra(CustomerModel.CONTENT_URI.toString(), (String) l[0])).setup().get();
            ListView rows = list.findViewById(android.R.id.list);
            waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
            int before = rows.getAdapter().getCount();
            // The delete button sits on the row view the adapter builds, so a fresh view of row 0
            // is clicked.
            rows.getAdapter().getView(0, null, rows).findViewById(R.id.btnDelete).performClick();
            // The delete goes ahead only after the confirming dialog's positive button.
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Idling the main looper lets the deletion and the list's refresh run before the count
            // is read.
            ShadowLooper.idleMainLooper();
            // The table name is the failure message, so a failure shows which list broke.
            assertEquals((String) l[1], before - 1, rows.getAdapter().getCount());
            // Row 1 must be gone from the table, not just from the list.
            try (Cursor c = UserDatabaseFactory.getInstance(list).getWritableDatabase().rawQuery("SELECT id FROM " + l[1] + " WHERE id = 1", null)) {
                assertEquals((String) l[1], 0, c.getCount());
            }
        }
    }

    private static Intent openFirstRow(Activity screen) throws Exception {
        ListView rows = screen.findViewById(android.R.id.list);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        // Calls the list's click listener directly, with a freshly built row view, position 0 and
        // id 0, instead of clicking on screen.
        rows.getOnItemClickListener().onItemClick(rows, rows.getAdapter().getView(0, null, rows), 0, 0);
        // Robolectric records the started activity instead of launching it, so its intent can be
        // read here.
        return shadowOf(screen).getNextStartedActivity();
    }
}
