/*
 * Builds the stock transfer screens on their own with Robolectric over the sample data. Lines
 * saved from the product screen land in the static MyApplication.DOC_DETAIL_LIST, which setup
 * replaces before every test. The line helper answers the product pick the line screen starts when
 * it opens. The list and suggest tests insert their own rows with SQL first. Helpers from other
 * screen tests do the typing, open lists and read row text.
 */
package com.ixronex.ssp.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixronex.ssp.db.factory.UserDatabaseFactory;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.model.StkTransferDtlModel;
import com.ixronex.ssp.printing.SampleData;
import com.ixronex.ssp.util.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Vector;

import static com.ixronex.ssp.activities.SalesReturnTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The stock transfer's detail screens: a line takes the picked product, its quantity and the
 * transfer's two locations, the suggest screen adds the items the van sold lately, and the
 * pending list shows the division's transfers.
 */
@RunWith(RobolectricTestRunner.class)
public class StockTransferLinesTest {
    @Before
    public void newTransfer() throws Exception {
        SampleData.load(RuntimeEnvironment.getApplication());
        // Location 2 is the division's own. It is also the from-location the line helper passes.
        MyApplication.DIVISION_LOCATION_ID = "2";
        // The list is static, so a fresh one keeps lines saved by an earlier test out of this
        // test's checks.
        MyApplication.DOC_DETAIL_LIST = new Vector<>();
    }

    @Test
    public void addsALineBetweenTheTransfersLocations() throws Exception {
        StockTransferProductView line = line("1");
        SalesOrderRulesTest.calc(line, R.id.prd_qty, "5");
        line.findViewById(R.id.btnSave).performClick();

        Map<String, String> added = MyApplication.DOC_DETAIL_LIST.get(0);
        // The fields read item 4, from location 2, to location 1, quantity 5.
        assertEquals("4|2|1|5", added.get("item_id") + "|" + added.get("fr_location_id") + "|" + added.get("to_location_id") + "|" + added.get("qty"));
    }

    @Test
    public void aLineCountsItsUomInBaseUnitsAndNeedsTwoLocations() throws Exception {
        // From and to are both 2 here. Saving must show the same-location error and add nothing.
        line("2").findViewById(R.id.btnSave).performClick();
        assertTrue(LegacyProductScreensTest.texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView()).contains("Err from to location same"));
        assertTrue(MyApplication.DOC_DETAIL_LIST.isEmpty());

        // This is a JVM-wide system property, so it is cleared in the finally block to keep it out
        // of later tests.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        try {
            StockTransferProductView line = line("1");
            ((Spinner) line.findViewById(R.id.uomSpinner)).setSelection(1); // CTN of 30
            // Runs the main-looper work queued by the selection before the quantity is typed.
            ShadowLooper.idleMainLooper();
            SalesOrderRulesTest.calc(line, R.id.prd_qty, "2");
            line.findViewById(R.id.btnSave).performClick();
        } finally {
            System.clearProperty("robolectric.useRealSpinnerSelection");
        }
        Map<String, String> added = MyApplication.DOC_DETAIL_LIST.get(0);
        // Two cartons of 30 are stored as 60 base units. The entered 2 and the rate 30 are kept
        // alongside.
        assertEquals("60|2|30", added.get("qty") + "|" + added.get("uom_qty") + "|" + added.get("uom_rate"));
    }

    /** A new transfer line of item 4 from the van (2) to the given location, as the transfer's details tab starts it. */
    private static StockTransferProductView line(String toId) {
        // The extras give type ST, from location 2 and the given to-location.
        StockTransferProductView line = Robolectric.buildActivity(StockTransferProductView.class, new Intent()
                .putExtra("Type", "ST").putExtra("DefaultFromId", "2").putExtra("DefaultToId", toId)).setup().get();
        // The screen starts a product pick for a result when it opens, and that request is
        // answered here with item 4.
        ShadowActivity.IntentForResult pick = shadowOf(line).getNextStartedActivityForResult();
        Bundle item = new Bundle();
        item.putString("id", "4");
        shadowOf(line).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra(ItemModel.CONTENT_URI.toString(), item));
        return line;
    }

    @Test
    public void pendingListShowsTheDivisionsTransfers() throws Exception {
        // Two pending headers are inserted, one in division 1 and one in division 2. Only the
        // division-1 transfer may appear in the list.
        UserDatabaseFactory.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase().execSQL(
                "INSERT INTO stk_transfer_hdr (id, company_id, division_id, doc_code, doc_date, description, status) VALUES "
                + "(1, 1, 1, 'STA1-00001', '2026-12-16 00:00:00', 'Top up van', 1), (2, 1, 2, 'STB1-00001', '2026-12-16 00:00:00', 'Other', 1)");
        Activity pending = LegacyPickListsTest.open(StockTransferListView.class, new Intent());
        ListView transfers = LegacyPickListsTest.rows(pending, 1);
        assertEquals(1, transfers.getAdapter().getCount());
        String row = LegacyProductScreensTest.texts(LegacyProductScreensTest.row(transfers, 0));
        assertTrue(row, row.contains("STA1-00001") && row.contains("Top up van"));
    }

    @Test
    public void addsTheItemsTheVanSoldLately() throws Exception {
        // The invoice is dated now, so it falls inside any recent-sales window the suggest screen
        // uses.
        String today = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        UserDatabaseFactory.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase().execSQL(
                "INSERT INTO do_inv_hdr (id, inv_code, doc_date, customer_id, salesman_id, order_type, status) VALUES (9, 'VINV-9', ?, 1, 1, 'v', 4)",
                new Object[] {today});
        UserDatabaseFactory.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase().execSQL(
                "INSERT INTO do_inv_dtl (id, hdr_id, line_no, item_id, uom_id, uom_rate, qty, price) VALUES (9, 9, 1, 1, 2, 24, 2, 60.0)");
        StockTransferSuggestView suggest = Robolectric.buildActivity(StockTransferSuggestView.class,
                new Intent().putExtra("Type", "ST")).setup().get();
        ListView items = LegacyPickListsTest.rows(suggest, 1);
        assertEquals(1, items.getAdapter().getCount());
        suggest.findViewById(R.id.btnAdd).performClick();
        // Adding finishes the screen after some work off the main thread, so the test waits before
        // reading the list.
        waitFor(suggest::isFinishing);

        Map<String, String> added = MyApplication.DOC_DETAIL_LIST.get(0);
        // 2 × 24 = 48 base units are suggested for item 1.
        assertEquals("1|48", added.get("item_id") + "|" + added.get("qty"));
    }

    @Test
    public void reopensALineWithItsFractionalQuantity() throws Exception {
        UserDatabaseFactory.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase().execSQL(
                "UPDATE item SET useryesno_01 = 1 WHERE id = 4"); // sold in part units
        StockTransferProductView line = line("1");
        SalesOrderRulesTest.calc(line, R.id.prd_qty, "2.5");
        line.findViewById(R.id.btnSave).performClick();
        // The saved line's UUID is how the edit screen finds it again.
        String uuid = MyApplication.DOC_DETAIL_LIST.get(0).get("UUID");

        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        try {
            // The Update extra and the UUID under StkTransferDtlModel.CONTENT_URI's string open
            // the saved line for editing instead of a new one.
            StockTransferProductView edit = Robolectric.buildActivity(StockTransferProductView.class, new Intent()
                    .putExtra("Type", "ST").putExtra("Update", "Update")
                    .putExtra(StkTransferDtlModel.CONTENT_URI.toString(), uuid)).setup().get();
            TextView code = edit.findViewById(R.id.product_code);
            // The line loads off the main thread, so the test waits until item 4's code shows.
            waitFor(() -> "SNK-001".equals(code.getText().toString()));
            ShadowLooper.idleMainLooper();
            // The fraction must come back as 2.5, not rounded to a whole unit.
            assertEquals("2.5", ((TextView) edit.findViewById(R.id.prd_qty)).getText().toString());
        } finally {
            System.clearProperty("robolectric.useRealSpinnerSelection");
        }
    }
}
