/*
 * Tests stock transfers under Robolectric with the sample data loaded and company 1 selected. The
 * first three tests open a new transfer from the list, build the batch or transfer-all screen from
 * the intent the transfer started, finish it, and then check the saved rows or the shared
 * DOC_DETAIL_LIST. The last drives the whole app through StartDriver, synced with a BackOffice
 * started in that test, and checks the print screen's text after saving.
 */
package com.ixronex.ssp.stock.transfer;

import static com.ixronex.ssp.purchaseorder.PurchaseOrdersActivityTest.settle;
import static com.ixronex.ssp.stock.count.StkCountsActivityTest.show;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.db.factory.UserDatabaseFactory;
import com.ixronex.ssp.printing.PrintJobsTest;
import com.ixronex.ssp.printing.SampleData;
import com.ixronex.ssp.printing.billing.stock.transfer.PrintStkTransferActivity;
import com.ixronex.ssp.start.StartDriver;
import com.ixronex.ssp.stock.StockDbRulesTest;
import com.ixronex.ssp.util.MyApplication;
import com.rallevia.frameworkui.numberpicker.NumberPicker;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import ssp.server.BackOffice;

/**
 * Stock transfer: a new transfer from the list goes from the division's store to the salesman's
 * van; quantities typed on the batch screen become its lines, and saving stores it for upload.
 */
@RunWith(RobolectricTestRunner.class)
public class StkTransfersActivityTest {
    /**
     * BackOffice is stopped here because the print test starts it; the statics set by the tests
     * are cleared too.
     */
    @After
    public void tearDown() throws Exception {
        BackOffice.stop();
        StockDbRulesTest.resetApp();
        MyApplication.SELECTED_COMPANY = null;
        MyApplication.DIVISION_LOCATION_ID = null;
    }

    @Test
    public void newTransferTakesTypedQuantitiesFromStoreToVan() throws Exception {
        SampleData.load(ApplicationProvider.getApplicationContext());
        // The company must be set before the list is built.
        MyApplication.SELECTED_COMPANY = "1";
        Activity list = show(Robolectric.buildActivity(StkTransfersActivity.class).setup().get());
        list.findViewById(R.id.action_btn).performClick();
        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();

        Activity transfer = show(Robolectric.buildActivity(StkTransferTabActivity.class, started.intent).setup().get());
        transfer.findViewById(R.id.btnAddBatch).performClick();
        ShadowActivity.IntentForResult batch = shadowOf(transfer).getNextStartedActivityForResult();
        // The batch screen gets from-location 1 and to-location 2 as defaults.
        assertEquals("1 2", batch.intent.getStringExtra("DefaultFromId") + " " + batch.intent.getStringExtra("DefaultToId"));

        Activity qtys = show(Robolectric.buildActivity(StkTransferQtysActivity.class, batch.intent).setup().get());
        RecyclerView rows = qtys.findViewById(R.id.recycler_view);
        settle(rows);
        // The first row's quantity is typed into its NumberPicker.
        NumberPicker qty = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.qtyTxt);
        qty.setText("3");
        qtys.findViewById(R.id.btnSave).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(qtys.isFinishing());

        // Answered with RESULT_CANCELED and no data, yet the saved row below still holds the typed
        // line.
        shadowOf(transfer).receiveResult(batch.intent, Activity.RESULT_CANCELED, null);
        transfer.findViewById(R.id.btnSave).performClick();
        assertTrue(transfer.isFinishing());
        // Expected: code TRA1-00001, item 1, from 1 to 2, quantity 3 as typed.
        try (Cursor c = UserDatabaseFactory.getInstance(list).getWritableDatabase().rawQuery(
                "SELECT h.doc_code, d.item_id, d.fr_location_id, d.to_location_id, d.qty FROM stk_transfer_hdr h JOIN stk_transfer_dtl d ON d.hdr_id = h.id", null)) {
            c.moveToFirst();
            assertEquals("TRA1-00001 1 1 2 3", c.getString(0) + " " + c.getString(1) + " " + c.getString(2) + " " + c.getString(3) + " " + c.getInt(4));
        }
        // Feeding the transfer's result back to the list refreshes it to one row.
        shadowOf(list).receiveResult(started.intent, shadowOf(transfer).getResultCode(), null);
        rows = list.findViewById(R.id.recycler_view);
        settle(rows);
        assertEquals(1, rows.getAdapter().getItemCount());
    }

    @Test
    public void transferAllTakesTheCheckedVanStockToTheStore() throws Exception {
        SampleData.load(ApplicationProvider.getApplicationContext());
        MyApplication.SELECTED_COMPANY = "1";
        // This test sets a division location; the next one leaves it unset.
        MyApplication.DIVISION_LOCATION_ID = "1";
        Activity list = show(Robolectric.buildActivity(StkTransfersActivity.class).setup().get());
        list.findViewById(R.id.action_btn).performClick();
        Activity transfer = show(Robolectric.buildActivity(StkTransferTabActivity.class, shadowOf(list).getNextStartedActivityForResult().intent).setup().get());
        transfer.findViewById(R.id.btnTransferAll).performClick();
        ShadowActivity.IntentForResult all = shadowOf(transfer).getNextStartedActivityForResult();

        Activity stock = show(Robolectric.buildActivity(StkTransferAllActivity.class, all.intent).setup().get());
        RecyclerView rows = stock.findViewById(R.id.recycler_view);
        settle(rows);
        // Every van row starts checked; all but the first are unticked.
        assertEquals(5, rows.getAdapter().getItemCount());
        for (int i = 1; i < 5; i++) {
            rows.findViewHolderForAdapterPosition(i).itemView.performClick();
        }
        ShadowLooper.idleMainLooper();
        // Add closes the screen with the checked rows.
        stock.findViewById(R.id.btnAdd).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(stock.isFinishing());

        shadowOf(transfer).receiveResult(all.intent, Activity.RESULT_CANCELED, null);
        transfer.findViewById(R.id.btnSave).performClick();
        // COUNT(*) with the columns of that single line: one line of item 1 from 2 to 1 with
        // quantity 240, the reverse of the typed transfer's direction.
        try (Cursor c = UserDatabaseFactory.getInstance(list).getWritableDatabase().rawQuery(
                "SELECT COUNT(*), d.item_id, d.fr_location_id, d.to_location_id, d.qty FROM stk_transfer_dtl d", null)) {
            c.moveToFirst();
            assertEquals("1 1 2 1 240", c.getInt(0) + " " + c.getString(1) + " " + c.getString(2) + " " + c.getString(3) + " " + c.getInt(4));
        }
    }

    @Test
    public void transferAllWithoutADivisionLocationAddsLinesToLocationZero() throws Exception {
        // No customer chosen, so there is no division location: the lines go to location 0.
        SampleData.load(ApplicationProvider.getApplicationContext());
        MyApplication.SELECTED_COMPANY = "1";
        Activity list = show(Robolectric.buildActivity(StkTransfersActivity.class).setup().get());
        list.findViewById(R.id.action_btn).performClick();
        Activity transfer = show(Robolectric.buildActivity(StkTransferTabActivity.class, shadowOf(list).getNextStartedActivityForResult().intent).setup().get());
        transfer.findViewById(R.id.btnTransferAll).performClick();

        Activity stock = show(Robolectric.buildActivity(StkTransferAllActivity.class, shadowOf(transfer).getNextStartedActivityForResult().intent).setup().get());
        RecyclerView rows = stock.findViewById(R.id.recycler_view);
        settle(rows);
        // Every row after the first is unticked, however many there are.
        for (int i = 1; i < rows.getAdapter().getItemCount(); i++) {
            rows.findViewHolderForAdapterPosition(i).itemView.performClick();
        }
        ShadowLooper.idleMainLooper();
        stock.findViewById(R.id.btnAdd).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(stock.isFinishing());
        // The last line added to the shared DOC_DETAIL_LIST.
        Map<String, String> line = MyApplication.DOC_DETAIL_LIST.get(MyApplication.DOC_DETAIL_LIST.size() - 1);
        // "0 " means to_location_id is "0" and TO_LOCATION_CODE an empty string; a null code would
        // give "0 null".
        assertEquals("0 ", line.get("to_location_id") + " " + line.get("TO_LOCATION_CODE"));
    }

    /**
     * kim prints stock transfers (moPrintStkTransfer): saving a new one of two lines opens its print screen,
     * through the start, which prints the transfer (its code, lines and total) to a network printer here.
     */
    @Test
    public void aSavedTransferPrints() throws Exception {
        StartDriver app = new StartDriver();
        // StartDriver drives the app from its start screen: sync with the server started here,
        // open Home and log in.
        app.startApp();
        app.sync(BackOffice.start(), "kim", "kim12345");
        app.tap("Home");
        app.login("kim", "kim12345");
        app.back(); // the release notes shown on the first start

        app.tap("Stock Transfer");
        app.tap("action_btn");
        // The code is read before lines are added, to find it in the print later.
        String code = ((TextView) app.find("stock_transfer_code")).getText().toString();
        app.tap("Details");
        // Each line: pick the item, set to-location BAD, type the quantity, save.
        for (String[] line : new String[][] {{"DRK-001", "24"}, {"DRK-003", "12"}}) {
            app.tap("btnNewItem");
            app.tap(line[0]);
            app.tap("to_location_btn");
            app.tap("BAD");
            app.type("prd_qty", line[1]);
            app.tap("btnSave");
        }
        app.tap("Header");
        app.tap("btnSave");
        assertEquals(PrintStkTransferActivity.class, app.top().getClass());
        String text = PrintJobsTest.printShown(app);
        // The printed text is the assertion message; (?s) lets . cross line breaks so the total
        // can be matched anywhere.
        assertTrue(text, text.contains("No.     : " + code) && text.contains("1 DRK-001") && text.contains("2 DRK-003")
                && text.matches("(?s).*Total +0\\.00.*"));
    }
}
