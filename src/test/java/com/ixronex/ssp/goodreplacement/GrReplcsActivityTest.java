package com.ixronex.ssp.goodreplacement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import androidx.recyclerview.widget.RecyclerView;

import com.ixronex.ssp.db.factory.UserDatabaseFactory;
import com.ixronex.ssp.invoice.InvoiceHistTest;
import com.ixronex.ssp.printing.SampleData;
import com.ixronex.ssp.purchaseorder.PurchaseOrdersActivityTest;
import com.ixronex.ssp.start.StartDriver;
import com.ixronex.ssp.stock.StockDbRulesTest;
import com.ixronex.ssp.util.MyApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.HashMap;

import ssp.server.BackOffice;

/** Goods replacements: one made through the start is saved and synced; those waiting for upload are listed and opened. */
@RunWith(RobolectricTestRunner.class)
public class GrReplcsActivityTest {
    @After
    public void tearDown() throws Exception {
        BackOffice.stop();
        StockDbRulesTest.resetApp();
        MyApplication.HDR_DISCOUNT_1 = 0; // the header discount a test gave
    }

    @Test
    public void listsTheDivisionsPendingReplacementsAndOpensTheTappedOne() throws Exception {
        SQLiteDatabase db = StockDbRulesTest.loadSample("customer", "currency", "mobile_sync", "goods_replacement_hdr");
        db.execSQL("INSERT INTO goods_replacement_hdr (id, doc_code, doc_date, division_id, order_type, customer_id, currency_id, net_amt) VALUES "
                + "(1, 'IE-0001', '2026-12-01 00:00:00', 1, 'm', 1, 1, 45), (2, 'IE-0002', '2026-12-01 00:00:00', 2, 'm', 1, 1, 9)");
        db.execSQL("INSERT INTO mobile_sync (doc_id, doc_type) VALUES (1, 'IE'), (2, 'IE')");
        MyApplication.SELECTED_DIVISION = "1";
        MyApplication.SELECTED_DIVISION_ALL = false;
        MyApplication.SYSTEM_SETTINGS = new HashMap<>();

        Activity activity = Robolectric.buildActivity(GrReplcsActivity.class).setup().get();
        RecyclerView list = PurchaseOrdersActivityTest.find(activity.getWindow().getDecorView(), RecyclerView.class);
        PurchaseOrdersActivityTest.settle(list);

        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(InvoiceHistTest.texts(list.findViewHolderForAdapterPosition(0).itemView).contains("IE-0001"));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(GrReplcActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("1", opened.getStringExtra("id"));
    }

    /**
     * alice's goods replacement of two lines at C0001, through the start: the lines saved on the
     * Details tab (each saved line was listed with its photos, which crashed) are listed, the header
     * totals them, and the sync uploads the document with both lines.
     */
    @Test
    public void twoLineReplacementSavesWithItsTotalAndReachesTheBackOffice() throws Exception {
        MyApplication.PHOTOS = null; // as on a fresh start, whatever return an earlier test made
        StartDriver app = new StartDriver();
        app.startApp();
        app.sync(BackOffice.start(), "alice", "alice123");
        app.tap("Home");
        app.login("alice", "alice123");
        app.back(); // the release notes shown on the first start
        app.tap("btnCustomer");
        app.tap("C0001");
        app.tap("btnGrReplc");
        app.tap("Details");
        for (String[] line : new String[][] {{"DRK-001", "6"}, {"DRK-002", "2"}}) {
            app.tap("btnNewItem");
            app.tap(line[0]);
            app.type("prd_qty", line[1]);
            app.tap("btnSave");
        }
        assertTrue(app.screen(), app.screen().contains("6 PCS x 2.50") && app.screen().contains("2 PCS x 2.40"));
        app.tap("Header");
        assertTrue(app.screen(), app.screen().contains("[total_amt] «19.80»") && app.screen().contains("[nett_amt] «20.99»"));
        app.tap("btnSave");
        app.back();
        app.back();
        app.tap("Sync");
        app.tap("btnSync");
        app.tap("OK");
        assertEquals("[6, 2]", BackOffice.rows("goods_replacement_dtl").stream().map(d -> d.get("qty")).toList().toString());
    }

    /**
     * alice's replacement with a 10% header discount (the header's discount row shown): a new line of four DRK-001 at
     * 2.50 shows a total discount of 1.00, counted once.
     */
    @Test
    public void aLinesTotalDiscountCountsTheHeaderDiscountOnce() throws Exception {
        MyApplication.PHOTOS = null;
        MyApplication.isResetActivity = false;
        StartDriver app = new StartDriver();
        app.startApp();
        app.sync(BackOffice.start(), "alice", "alice123");
        SampleData.setting(RuntimeEnvironment.getApplication(), "moShowFooterDisc", "0");
        app.tap("Home");
        app.login("alice", "alice123");
        app.back(); // the release notes shown on the first start
        app.tap("btnCustomer");
        app.tap("C0001");
        app.tap("btnGrReplc");
        app.tap("disc_1");
        app.tap("digit1");
        app.tap("digit0");
        app.tap("ok");
        app.tap("Details");
        app.tap("btnNewItem");
        app.tap("DRK-001");
        app.tap("prd_qty");
        app.tap("fourBtn");
        app.tap("okBtn");
        assertEquals("10.00 1.00", text(app, "total_amt") + " " + text(app, "total_disc_amt"));
    }

    /**
     * With invoice reference prices by invoice (invRefPrice 2), alice's line referring to the free carton of an invoice
     * that also sold two cartons at full price (its own line 100% discounted, net 0) takes none of that line's item
     * discounts, as the invoice's average price stands for it.
     */
    @Test
    public void aLineReferringToAFreeInvoiceLineTakesNoneOfItsItemDiscounts() throws Exception {
        MyApplication.PHOTOS = null;
        MyApplication.isResetActivity = false;
        StartDriver app = new StartDriver();
        app.startApp();
        app.sync(BackOffice.start(), "alice", "alice123");
        Application context = RuntimeEnvironment.getApplication();
        SampleData.setting(context, "invRefPrice", "2");
        SampleData.row(context, "do_inv_hdr", "id", 9, "inv_code", "INV-2026-0199", "doc_date", "2026-12-10 00:00:00", "customer_id", 1,
                "branch_id", 0, "division_id", 1, "company_id", 1, "currency_id", 1, "currency_rate", 1, "status", 4);
        for (double[] line : new double[][] {{90, 1, 2, 120, 0, 7.2, 127.2}, {91, 2, 1, 60, 100, 0, 0}}) {
            SampleData.row(context, "do_inv_dtl", "id", (int) line[0], "hdr_id", 9, "line_no", (int) line[1], "item_id", 1, "uom_id", 2, "uom_rate", 24,
                    "qty", (int) line[2], "price", 60, "order_amt", line[3], "order_local_amt", line[3], "disc_percent_01", line[4],
                    "disc_amt", line[3] * line[4] / 100, "disc_local_amt", line[3] * line[4] / 100,
                    "tax_amt", line[5], "tax_local_amt", line[5], "net_amt", line[6], "net_local_amt", line[6], "tax_group_id", 1, "usernumber_01", 0);
        }
        app.tap("Home");
        app.login("alice", "alice123");
        app.back(); // the release notes shown on the first start
        app.tap("btnCustomer");
        app.tap("C0001");
        app.tap("btnGrReplc");
        app.tap("Details");
        app.tap("btnNewItem");
        app.tap("DRK-001");
        app.tap("price_history_btn");
        app.tap("Price qty 60.00: 1, CTN");
        assertTrue(text(app, "refer_invoice"), text(app, "refer_invoice").contains("INV-2026-0199"));
        assertEquals("0", text(app, "disc_1"));
    }

    /** alice's line for a customer with no row for the division (so no division price group) takes the product's own price. */
    @Test
    public void aLineOfACustomerWithNoDivisionRowTakesTheProductsPrice() throws Exception {
        MyApplication.PHOTOS = null;
        MyApplication.isResetActivity = false;
        StartDriver app = new StartDriver();
        app.startApp();
        app.sync(BackOffice.start(), "alice", "alice123");
        app.tap("Home");
        app.login("alice", "alice123");
        app.back(); // the release notes shown on the first start
        app.tap("btnCustomer");
        app.tap("C0001");
        // The customer opened without a row for the division, as the day's route plan (which needs none) opens it.
        UserDatabaseFactory.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase().execSQL("DELETE FROM customer_division WHERE customer_id = 1");
        app.tap("btnGrReplc");
        app.tap("Details");
        app.tap("btnNewItem");
        app.tap("DRK-001");
        assertEquals("DRK-001 2.50", text(app, "product_code") + " " + text(app, "sell_price"));
    }

    /** With the reason setting on and no return reason to pick, alice's line is not saved: the reason is asked for. */
    @Test
    public void aLineSavedWithNoReasonToPickAsksForTheReason() throws Exception {
        MyApplication.PHOTOS = null;
        MyApplication.isResetActivity = false;
        StartDriver app = new StartDriver();
        app.startApp();
        app.sync(BackOffice.start(), "alice", "alice123");
        Application context = RuntimeEnvironment.getApplication();
        SampleData.setting(context, "moNeedGrReplcReason", "1");
        UserDatabaseFactory.getInstance(context).getWritableDatabase().execSQL("DELETE FROM reason");
        app.tap("Home");
        app.login("alice", "alice123");
        app.back(); // the release notes shown on the first start
        app.tap("btnCustomer");
        app.tap("C0001");
        app.tap("btnGrReplc");
        app.tap("Details");
        app.tap("btnNewItem");
        app.tap("DRK-001");
        app.type("prd_qty", "6");
        app.tap("btnSave");
        assertTrue(app.screen(), app.screen().contains("Reason req") && MyApplication.SALES_DETAIL_LIST.isEmpty());
    }

    private static String text(StartDriver app, String id) {
        return ((android.widget.TextView) app.find(id)).getText().toString();
    }

    /**
     * alice's saved line opened again for edit shows its product, quantity and reason, also when the screen is up
     * before the line is read, as when the load takes longer than the start.
     */
    @Test
    public void aSavedLineOpensForEditWithItsValues() throws Exception {
        MyApplication.PHOTOS = null;
        MyApplication.isResetActivity = false; // as on a fresh start, whatever credit note line an earlier test made
        StartDriver app = new StartDriver();
        app.startApp();
        app.sync(BackOffice.start(), "alice", "alice123");
        app.tap("Home");
        app.login("alice", "alice123");
        app.back(); // the release notes shown on the first start
        app.tap("btnCustomer");
        app.tap("C0001");
        app.tap("btnGrReplc");
        app.tap("Details");
        app.tap("btnNewItem");
        app.tap("DRK-001");
        app.type("prd_qty", "6");
        app.tap("btnSave");
        // The same lines in a Vector, whose reads wait while the test holds it: the edit screen is up before its line is read.
        MyApplication.SALES_DETAIL_LIST = new java.util.Vector<>(MyApplication.SALES_DETAIL_LIST);
        synchronized (MyApplication.SALES_DETAIL_LIST) {
            app.tap("1) DRK-001");
        }
        app.settle();
        assertTrue(app.screen(), app.screen().contains("[product_code] DRK-001") && app.screen().contains("[prd_qty] «6»")
                && app.screen().contains("[spinnerReturnReason] ▾ EXP - Expired") && app.screen().contains("[tax_group] «SST6»"));
    }
}
