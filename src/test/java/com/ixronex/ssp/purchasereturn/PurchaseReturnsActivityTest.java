/*
 * Two Robolectric tests of purchase returns. The first creates only the tables the list reads and
 * inserts one return for each of two divisions. It then checks that division 1's list shows
 * PR-0001 alone and that a tap opens PurchaseReturnActivity for that return. The second drives the
 * whole app through StartDriver against a BackOffice server started in the test: sync, login,
 * navigation by labels and view ids, and a line save that must be refused. tearDown stops the
 * server before resetting the app.
 */
package com.ixronex.ssp.purchasereturn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import androidx.recyclerview.widget.RecyclerView;

import com.ixronex.ssp.db.factory.UserDatabaseFactory;
import com.ixronex.ssp.invoice.InvoiceHistTest;
import com.ixronex.ssp.model.PurchaseRetHdrModel;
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

/** Purchase returns, from the home screen: the division's returns are listed and the tapped one opened; a new line asks for its reason. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseReturnsActivityTest {
    @After
    public void tearDown() throws Exception {
        BackOffice.stop();
        StockDbRulesTest.resetApp();
    }

    @Test
    public void listsTheDivisionsReturnsAndOpensTheTappedOne() throws Exception {
        // createTables makes only the named tables, and they start empty, so the rows below are
        // all the list can show.
        SQLiteDatabase db = StockDbRulesTest.createTables("prch_ret_hdr", "vendor", "currency");
        // Return 1 belongs to division 1 and return 2 to division 2, so only the first one should
        // be listed.
        db.execSQL("INSERT INTO prch_ret_hdr (id, doc_code, doc_date, company_id, division_id, order_type, net_amt, vendor_id) VALUES "
                + "(1, 'PR-0001', '2026-12-01 00:00:00', 1, 1, 'm', 120, 3), (2, 'PR-0002', '2026-12-02 00:00:00', 1, 2, 'm', 80, 3)");
        MyApplication.SELECTED_DIVISION = "1";
        // An empty settings map opens the screen with no setting switched on.
        MyApplication.SYSTEM_SETTINGS = new HashMap<>();

        Activity activity = Robolectric.buildActivity(PurchaseReturnsActivity.class).setup().get();
        RecyclerView list = PurchaseOrdersActivityTest.find(activity.getWindow().getDecorView(), RecyclerView.class);
        PurchaseOrdersActivityTest.settle(list);

        assertEquals(1, list.getAdapter().getItemCount());
        // The row's shown text must include the document code, not just the row count matching.
        assertTrue(InvoiceHistTest.texts(list.findViewHolderForAdapterPosition(0).itemView).contains("PR-0001"));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(PurchaseReturnActivity.class.getName(), opened.getComponent().getClassName());
        // The header id travels as the string "1" under the PurchaseRetHdrModel URI key.
        assertEquals("1", opened.getStringExtra(PurchaseRetHdrModel.CONTENT_URI.toString()));
    }

    /** With the reason setting on and no return reason to pick, kim's line is not saved: the reason is asked for. */
    @Test
    public void aLineSavedWithNoReasonToPickAsksForTheReason() throws Exception {
        StartDriver app = new StartDriver();
        app.startApp();
        // The app syncs kim's data from the server this call starts, and tearDown stops that
        // server.
        app.sync(BackOffice.start(), "kim", "kim12345");
        Application context = RuntimeEnvironment.getApplication();
        SampleData.setting(context, "moNeedReturnReason", "1");
        // With every reason row deleted, the reason picker has nothing to offer.
        UserDatabaseFactory.getInstance(context).getWritableDatabase().execSQL("DELETE FROM reason");
        app.tap("Home");
        app.login("kim", "kim12345");
        app.back(); // the release notes shown on the first start
        // Opens purchase returns from home, starts a new return, picks vendor V01, then adds item
        // DRK-003 with quantity 2 and saves it.
        app.tap("btnPurchaseReturn");
        app.tap("action_btn");
        app.tap("Vendor");
        app.tap("vendorBtn");
        app.tap("V01");
        app.tap("Details");
        app.tap("btnNewItem");
        app.tap("DRK-003");
        app.type("prd_qty", "2");
        app.tap("btnSave");
        // The screen text is the failure message. The prompt must show and the detail list must
        // stay empty, so the line was not saved.
        assertTrue(app.screen(), app.screen().contains("Reason req") && MyApplication.PURCHASE_RETURN_DETAIL_LIST.isEmpty());
    }
}
