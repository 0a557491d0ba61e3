package com.ixronex.ssp.activities;

import android.database.Cursor;
import android.widget.TextView;

import com.ixronex.ssp.customer.CustomerActivity;
import com.ixronex.ssp.db.factory.UserDatabaseFactory;
import com.ixronex.ssp.start.ShadowLocalActivityManager;
import com.ixronex.ssp.start.StartDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ssp.server.BackOffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A sales order from the customer screen, through the start: the header takes the customer, the
 * next SO number and a term picked from the term list (the picker's result goes to the header tab),
 * the details tab adds a line (the product picked, a quantity), saving stores the order with its
 * line, and the order list opens it again with its header and line.
 */
@RunWith(RobolectricTestRunner.class)
public class SalesOrderTest {
    @After
    public void stopServer() {
        BackOffice.stop();
    }

    @Test
    @Config(shadows = {ShadowLocalActivityManager.class, ShadowLocalActivityManager.RealTabHost.class,
            ShadowLocalActivityManager.RealTabSpec.class, ShadowLocalActivityManager.RealActivityGroup.class, ShadowLocalActivityManager.RealTabActivity.class})
    public void orderTakenOnTheCustomerScreenOpensFromTheOrderList() throws Exception {
        StartDriver app = new StartDriver();
        app.startApp();
        app.sync(BackOffice.start(), "alice", "alice123");
        app.tap("Home");
        app.login("alice", "alice123");
        app.back(); // the release notes shown on the first start

        app.tap("btnCustomer");
        app.tap("C0002"); // in price group WHS, whose footer discounts the order's header reads
        app.tap("btnSalesOrder");
        String code = text(app, "sales_order_code");
        app.tap("bill_term");
        app.tap("COD");
        app.tap("Details");
        app.tap("btnNewItem");
        app.tap("DRK-001");
        app.type("prd_qty", "3");
        app.tap("btnSave");
        app.tap("Header");
        app.tap("btnSave");
        assertEquals(CustomerActivity.class, app.top().getClass());
        try (Cursor c = UserDatabaseFactory.getInstance(app.top()).getWritableDatabase().rawQuery(
                "SELECT h.customer_id, d.qty, d.item_id, d.order_amt, h.term_code FROM sales_odr_hdr h JOIN sales_odr_dtl d ON d.hdr_id = h.id WHERE h.doc_code = ?", new String[] {code})) {
            assertTrue(c.moveToFirst());
            assertEquals("2 3 1 7.14 COD", c.getInt(0) + " " + c.getInt(1) + " " + c.getInt(2) + " " + c.getDouble(3) + " " + c.getString(4));
            assertEquals(1, c.getCount());
        }

        app.back();
        app.back();
        app.tap("btnTransaction");
        app.tap("btnSalesOrder");
        app.tap(code);
        assertEquals(SalesOrderTabView.class, app.top().getClass());
        assertEquals(code + " C0002", text(app, "sales_order_code") + " " + text(app, "cust_code"));
        app.tap("Details");
        assertEquals("1) DRK-001 Qty : 3 PCS", text(app, "txtItemCode") + " " + text(app, "txtQuantity"));
    }

    /**
     * bob's proposed order (status 5, from the back office) is listed among his sales orders; opened,
     * it shows its amounts with its line's tax; confirmed and saved, the sync makes it the back
     * office's order confirmed, not a second copy.
     */
    @Test
    @Config(shadows = {ShadowLocalActivityManager.class, ShadowLocalActivityManager.RealTabHost.class,
            ShadowLocalActivityManager.RealTabSpec.class, ShadowLocalActivityManager.RealActivityGroup.class, ShadowLocalActivityManager.RealTabActivity.class})
    public void proposedOrderConfirmedOnTheDeviceIsConfirmedOnTheBackOffice() throws Exception {
        StartDriver app = new StartDriver();
        app.startApp();
        app.sync(BackOffice.start(), "bob", "bob12345");
        app.tap("Home");
        app.login("bob", "bob12345");
        app.back(); // the release notes shown on the first start

        app.tap("btnTransaction");
        app.tap("btnSalesOrder");
        app.tap("SO-2026-0046");
        assertEquals("273.60 16.42 290.02 Proposed", text(app, "total_amt") + " " + text(app, "tax_amt") + " " + text(app, "nett_amt")
                + " " + ((android.widget.Spinner) app.find("spinnerStatus")).getSelectedItem());
        ((android.widget.Spinner) app.find("spinnerStatus")).setSelection(0); // Confirmed
        app.settle();
        app.tap("btnSave");
        app.back();
        app.back();
        app.tap("Sync");
        app.tap("btnSync");
        app.tap("OK");
        assertEquals("[0]", BackOffice.rows("sales_odr_hdr").stream().filter(h -> "SO-2026-0046".equals(h.get("doc_code")))
                .map(h -> h.get("status")).toList().toString());
    }

    static String text(StartDriver app, String id) {
        return ((TextView) app.find(id)).getText().toString();
    }
}
