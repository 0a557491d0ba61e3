/*
 * Robolectric tests of cash and credit sales. One test drives the whole app through StartDriver,
 * from login to a saved cash sale. The others build the tab view, header, line list and line
 * screens directly and pass results between them by hand. The shared sell helper keeps the usual
 * order: wait for the header's number, pause the header, add a line through the list and line
 * screens, resume the header and save, then check the stored do_inv_hdr and do_inv_dtl rows. State
 * moves between the screens through MyApplication's static maps and lists.
 */
package com.ixronex.ssp.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.EditText;

import com.ixronex.ssp.customer.CustomerActivity;
import com.ixronex.ssp.db.factory.UserDatabaseFactory;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.printing.SampleData;
import com.ixronex.ssp.start.ShadowLocalActivityManager;
import com.ixronex.ssp.start.StartDriver;
import com.ixronex.ssp.util.MyApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import ssp.server.BackOffice;

import static com.ixronex.ssp.activities.SalesReturnTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Cash and credit sales from the customer screen: the header takes the customer and the next
 * cash sale or invoice number, the details tab adds a line, and saving stores the document as a
 * sales type "c" or "r" invoice with its line (a cash sale through the start), its header taxing
 * the lines' amounts before their tax; the header's discounts cascade on the lines' nets; header
 * and line local amounts follow the customer's currency rate; a cash line's tax group starts from
 * the customer the tab host passes on.
 */
@RunWith(RobolectricTestRunner.class)
public class SalesInvoiceTest {
    private static void signIn() throws Exception {
        // Every test except the start-through one calls this first; it loads the sample data into
        // the test application's database.
        SampleData.load(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        // Runs after each test; only the start-through test starts the server, through sync.
        BackOffice.stop();
    }

    @Test
    @Config(shadows = {ShadowLocalActivityManager.class, ShadowLocalActivityManager.RealTabHost.class,
            ShadowLocalActivityManager.RealTabSpec.class, ShadowLocalActivityManager.RealActivityGroup.class, ShadowLocalActivityManager.RealTabActivity.class})
    public void cashSaleTakenOnTheCustomerScreenIsSavedWithItsLine() throws Exception {
        StartDriver app = new StartDriver();
        app.startApp();
        app.sync(BackOffice.start(), "alice", "alice123");
        app.tap("Home");
        app.login("alice", "alice123");
        app.back(); // the release notes shown on the first start
        app.tap("btnCustomer");
        app.tap("C0001");
        app.tap("btnCashSales");
        // The cash sale's number is read from the header before leaving it, so the stored rows can
        // be found by inv_code afterwards.
        String code = SalesOrderTest.text(app, "sales_order_code");
        app.tap("Details");
        app.tap("btnNewItem");
        app.tap("DRK-001");
        app.type("prd_qty", "2");
        app.tap("btnSave");
        // The list shows the new line numbered from 1, with its item code.
        assertEquals("1) DRK-001", SalesOrderTest.text(app, "txtItemCode"));
        app.tap("Header");
        app.tap("btnSave");
        // Saving the header closes the sale and returns to the customer screen.
        assertEquals(CustomerActivity.class, app.top().getClass());
        // The join gives one row per stored line. The check wants customer 1, sales type c, item 1
        // and quantity 2.
        try (Cursor c = UserDatabaseFactory.getInstance(app.top()).getWritableDatabase().rawQuery(
                "SELECT h.customer_id, h.sales_type, d.item_id, d.qty FROM do_inv_hdr h JOIN do_inv_dtl d ON d.hdr_id = h.id WHERE h.inv_code = ?", new String[] {code})) {
            assertTrue(c.moveToFirst());
            assertEquals("1 c 1 2", c.getInt(0) + " " + c.getString(1) + " " + c.getInt(2) + " " + c.getInt(3));
            // A count of 1 shows that only the one line typed in was stored.
            assertEquals(1, c.getCount());
        }
    }

    @Test
    public void creditSaleIsSavedUnderTheNextInvoiceNumber() throws Exception {
        signIn();
        Intent start = new Intent().putExtra(CustomerModel.CONTENT_URI.toString(), "1");
        // The tab view is set up before its header, as in the app, where the header runs as one of
        // its tabs.
        Robolectric.buildActivity(SalesCreditTabView.class, start).setup();
        // The details intent carries Type "r", the credit sale's type. INVA1-00007 is the number
        // the header must offer as the next invoice.
        sell(Robolectric.buildActivity(SalesCreditHeaderView.class, start).setup(), new Intent(start).putExtra("Type", "r"), "INVA1-00007", "r");
    }

    @Test
    public void billingDetailsEditTheSalesBillingAddress() throws Exception {
        signIn();
        Intent start = new Intent().putExtra(CustomerModel.CONTENT_URI.toString(), "1");
        Robolectric.buildActivity(SalesCashTabView.class, start).setup();
        SalesCashHeaderView header = Robolectric.buildActivity(SalesCashHeaderView.class, start).setup().get();
        EditText code = header.findViewById(R.id.sales_order_code);
        // The header's number shows its loading is done before the billing button is pressed.
        waitFor(() -> "CSA1-00001".equals(code.getText().toString()));
        header.findViewById(R.id.billing_dtl_btn).performClick();
        // Robolectric records the billing screen's start instead of launching it, so the screen is
        // built here from the header's intent.
        Activity billing = Robolectric.buildActivity(BillingDetailView.class,
                shadowOf(header).getNextStartedActivityForResult().intent).setup().get();
        EditText address = billing.findViewById(R.id.billing_addr_1);
        // The address field starts from the shared BILLING_DETAILS map, and saving writes the
        // edited text back to that same map.
        assertEquals(MyApplication.BILLING_DETAILS.get("bill_address_01"), address.getText().toString());
        address.setText("Lot 7, Jalan Ampang");
        billing.findViewById(R.id.btnSave).performClick();
        // Saving also closes the billing screen.
        assertTrue(billing.isFinishing());
        assertEquals("Lot 7, Jalan Ampang", MyApplication.BILLING_DETAILS.get("bill_address_01"));
    }

    @Test
    public void cashSaleDiscountsEachLevelOnWhatTheLinesNetsLeft() throws Exception {
        signIn();
        // Untaxed lines, so that the lines' nets are their order amounts.
        UserDatabaseFactory.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase().execSQL("UPDATE tax_group SET rate = 0");
        Intent start = new Intent().putExtra(CustomerModel.CONTENT_URI.toString(), "1");
        Robolectric.buildActivity(SalesCashTabView.class, start).setup();
        ActivityController<SalesCashHeaderView> header = Robolectric.buildActivity(SalesCashHeaderView.class, start).setup();
        EditText code = header.get().findViewById(R.id.sales_order_code);
        waitFor(() -> "CSA1-00001".equals(code.getText().toString()));
        header.pause(); // the tab host leaves the header for the details
        // The line list gets Type "c", the cash sale's type, so the line it adds is a cash line.
        SalesProductListView list = Robolectric.buildActivity(SalesProductListView.class, new Intent(start).putExtra("Type", "c")).setup().get();
        list.findViewById(R.id.btnNewItem).performClick();
        SalesProductView line = Robolectric.buildActivity(SalesProductView.class,
                shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
        Bundle item = new Bundle();
        item.putString("id", "1");
        // receiveResult hands the line screen the item picker's answer, item 1, as if it had been
        // picked from the list.
        shadowOf(line).receiveResult(shadowOf(line).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra(ItemModel.CONTENT_URI.toString(), item));
        // 37 at 2.50 gives the line's 92.50, untaxed because every rate is now zero.
        SalesOrderRulesTest.calc(line, R.id.prd_qty, "37");
        line.findViewById(R.id.btnSave).performClick();
        // Resuming the header makes it take in the line the details added.
        header.resume();

        // 10% of the line's net 92.50 (9.25), then 5% of the 83.25 left (4.16).
        SalesOrderRulesTest.calc(header.get(), R.id.disc_1, "10");
        SalesOrderRulesTest.calc(header.get(), R.id.disc_2, "5");
        header.get().findViewById(R.id.btnSave).performClick();
        try (Cursor c = UserDatabaseFactory.getInstance(header.get()).getWritableDatabase().rawQuery(
                "SELECT order_amt, disc_amt FROM do_inv_hdr WHERE inv_code = 'CSA1-00001'", null)) {
            assertTrue(c.moveToFirst());
            // disc_amt is the sum of the two levels, 9.25 + 4.16 = 13.41, not a flat 15% of 92.50
            // (13.875).
            assertEquals("92.5 13.41", c.getDouble(0) + " " + c.getDouble(1));
        }
    }

    @Test
    public void cashAndCreditSalesStoreLocalAmountsAtTheCurrencysRate() throws Exception {
        signIn();
        // Every currency now has a rate of 4, so each local amount must be four times its amount.
        UserDatabaseFactory.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase().execSQL("UPDATE currency_rate SET rate = 4");
        Intent start = new Intent().putExtra(CustomerModel.CONTENT_URI.toString(), "1");
        Robolectric.buildActivity(SalesCashTabView.class, start).setup();
        // The cash and credit sales run one after the other in the same database, each with its
        // own header and number.
        sell(Robolectric.buildActivity(SalesCashHeaderView.class, start).setup(), new Intent(start).putExtra("Type", "c"), "CSA1-00001", "c");
        Robolectric.buildActivity(SalesCreditTabView.class, start).setup();
        sell(Robolectric.buildActivity(SalesCreditHeaderView.class, start).setup(), new Intent(start).putExtra("Type", "r"), "INVA1-00007", "r");
        try (Cursor c = UserDatabaseFactory.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase().rawQuery(
                "SELECT h.net_local_amt / h.net_amt, d.net_local_amt / d.net_amt FROM do_inv_hdr h JOIN do_inv_dtl d ON d.hdr_id = h.id WHERE h.inv_code IN ('CSA1-00001', 'INVA1-00007')", null)) {
            // Two rows, one for each document's single line.
            assertEquals(2, c.getCount());
            while (c.moveToNext()) {
                // Each ratio is checked within 0.001 because the division is done in floating
                // point.
                assertEquals(4, c.getDouble(0), 0.001);
                assertEquals(4, c.getDouble(1), 0.001);
            }
        }
    }

    @Test
    public void cashSaleLineTakesTheCustomersOwnSalesTax() throws Exception {
        signIn();
        // Customer 1 gets tax group 2 as its own sales tax.
        UserDatabaseFactory.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase().execSQL("UPDATE customer SET sales_tax_id = 2 WHERE id = 1");
        SalesCashTabView tabs = Robolectric.buildActivity(SalesCashTabView.class, new Intent().putExtra(CustomerModel.CONTENT_URI.toString(), "1")).setup().get();
        // The Details tab's content intent is what the tab host passes to the line list; building
        // the list from it checks that the customer travels through the tab host.
        Intent details = shadowOf(shadowOf(tabs.getTabHost()).getSpecByTag("Details")).getContentAsIntent();
        SalesProductListView list = Robolectric.buildActivity(SalesProductListView.class, details).setup().get();
        list.findViewById(R.id.btnNewItem).performClick();
        SalesProductView line = Robolectric.buildActivity(SalesProductView.class,
                shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
        Bundle item = new Bundle();
        item.putString("id", "1");
        shadowOf(line).receiveResult(shadowOf(line).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra(ItemModel.CONTENT_URI.toString(), item));
        line.findViewById(R.id.btnSave).performClick();
        // The saved line's TAX_CODE is group 2's code, taken from the customer.
        assertEquals("ZR", MyApplication.SALES_DETAIL_LIST.get(0).get("TAX_CODE"));
    }

    /**
     * Sells two of item 1 through the given header and details intent, then checks the stored
     * document. docCode is the number the header must show, and salesType is the type that must be
     * stored.
     */
    private static void sell(ActivityController<? extends Activity> controller, Intent details, String docCode, String salesType) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Activity header = controller.get();
        EditText code = header.findViewById(R.id.sales_order_code);
        // The header fills its number while loading; the line is added only after that.
        waitFor(() -> docCode.equals(code.getText().toString()));
        controller.pause(); // the tab host leaves the header for the details

        SalesProductListView list = Robolectric.buildActivity(SalesProductListView.class, details).setup().get();
        list.findViewById(R.id.btnNewItem).performClick();
        SalesProductView line = Robolectric.buildActivity(SalesProductView.class,
                shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
        // The line screen starts the item picker for a result as it opens; that request is taken
        // here so it can be answered.
        ShadowActivity.IntentForResult pick = shadowOf(line).getNextStartedActivityForResult();
        Bundle item = new Bundle();
        item.putString("id", "1");
        shadowOf(line).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra(ItemModel.CONTENT_URI.toString(), item));
        ((EditText) line.findViewById(R.id.prd_qty)).setText("2");
        line.findViewById(R.id.btnSave).performClick();
        // SALES_DETAIL_LIST is shared across screens; one entry means the line screen added to the
        // list the header will save.
        assertEquals(1, MyApplication.SALES_DETAIL_LIST.size());
        // Resuming the header lets it take in the new line, as the tab host does on switching
        // back.
        controller.resume();

        header.findViewById(R.id.btnSave).performClick();
        // The header finishes only after a save that passes its checks.
        assertTrue(header.isFinishing());
        try (Cursor c = UserDatabaseFactory.getInstance(app).getWritableDatabase().rawQuery(
                "SELECT h.inv_code, h.sales_type, d.qty, h.order_amt, h.tax_amt, h.net_amt FROM do_inv_hdr h JOIN do_inv_dtl d ON d.hdr_id = h.id WHERE h.inv_code = ?", new String[] {docCode})) {
            assertTrue(c.moveToFirst());
            assertEquals(docCode, c.getString(0));
            assertEquals(salesType, c.getString(1));
            assertEquals(2, c.getInt(2));
            // Two at 2.50 with 6% tax: the header taxes the lines' amounts before their tax, once.
            assertEquals("5.0 0.3 5.3", c.getDouble(3) + " " + c.getDouble(4) + " " + c.getDouble(5));
        }
    }
}
