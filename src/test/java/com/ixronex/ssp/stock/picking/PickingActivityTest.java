/*
 * Drives PickingActivity under Robolectric on the sample picking with id 4, through a few helpers
 * the tests chain. open loads the data and shows the screen. tab switches the pager, where 0 is
 * the header and 1 the details. lines reads the item codes on the details tab, line opens an
 * item's quantity dialog from it, and type fills a UOM quantity. The tests check saving,
 * confirming and reverting, a round trip through the BackOffice test server, the order summary,
 * the dialog's limits and scanning, and the header's status filters.
 */
package com.ixronex.ssp.stock.picking;

import static com.ixronex.ssp.einvoice.EInvoicesActivityTest.text;
import static com.ixronex.ssp.purchaseorder.PurchaseOrdersActivityTest.find;
import static com.ixronex.ssp.purchaseorder.PurchaseOrdersActivityTest.settle;
import static com.ixronex.ssp.stock.count.StkCountsActivityTest.show;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.db.factory.UserDatabaseFactory;
import com.ixronex.ssp.invoice.InvoiceHistTest;
import com.ixronex.ssp.printing.SampleData;
import com.ixronex.ssp.start.StartDriver;
import com.ixronex.ssp.stock.StockDbRulesTest;
import com.ixronex.ssp.stock.picking.summary.PickingOrderSummaryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.IntStream;

import ssp.server.BackOffice;

/**
 * The picking screen on alice's picking PK-0004 (mode 0: every line of invoices INV-2026-0150 and
 * INV-2026-0160): picking a line's quantity and saving, confirming it and syncing it up, the order
 * summary, and the rules of the line dialog and the status filter.
 */
@RunWith(RobolectricTestRunner.class)
public class PickingActivityTest {

    @After
    public void tearDown() throws Exception {
        // Runs after every test.
        StockDbRulesTest.resetApp();
    }

    /** PK-0004 as its row on the picking tab opens it. */
    private static PickingActivity open() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        SampleData.load(context);
        // The picking id is passed as a string extra, as its row on the picking tab passes it.
        Intent intent = new Intent(context, PickingActivity.class).putExtra("id", "4");
        return show(Robolectric.buildActivity(PickingActivity.class, intent).setup().get());
    }

    private static void tab(PickingActivity activity, int tab) {
        ((ViewPager2) activity.findViewById(R.id.viewPager)).setCurrentItem(tab, false);
        ShadowLooper.idleMainLooper();
    }

    /** The item codes the details tab lists. */
    private static List<String> lines(PickingActivity activity) throws Exception {
        // get() throws if the details fragment has not been created yet, so the pager must have
        // shown tab 1 before this is called.
        PickingDetailsFragment details = (PickingDetailsFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PickingDetailsFragment).findFirst().get();
        RecyclerView rows = details.getView().findViewById(R.id.recycler_view);
        settle(rows);
        List<String> codes = new ArrayList<>();
        // Reads each bound position, which needs every row laid out within the 1600-pixel height
        // that show gives.
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            codes.add(((TextView) rows.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.codeLbl)).getText().toString());
        }
        return codes;
    }

    /** Opens the line of the item in the picking dialog from the details tab. */
    private static Dialog line(PickingActivity activity, String itemCode) throws Exception {
        tab(activity, 1);
        // A code missing from the list gives -1, which has no view holder.
        int position = lines(activity).indexOf(itemCode);
        RecyclerView rows = find(activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PickingDetailsFragment).findFirst().get().getView(), RecyclerView.class);
        rows.findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowLooper.idleMainLooper();
        // The latest dialog is the one the row click just opened.
        return ShadowDialog.getLatestDialog();
    }

    /** Types the quantity of the dialog's UOM line (0 the smallest UOM). */
    private static void type(Dialog dialog, int uom, String qty) {
        // The panel holds one child per UOM of the item, in order, so in these tests index 0 is
        // pieces and index 1 cartons.
        ViewGroup panel = dialog.findViewById(R.id.uomQtyPanel);
        ((EditText) panel.getChildAt(uom).findViewById(R.id.qtyTxt)).setText(qty);
        // Idling runs any work the edit posts before the caller checks the dialog.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void pickedQuantityIsSavedForThePicking() throws Exception {
        PickingActivity activity = open();
        Dialog dialog = line(activity, "DRK-001");
        // This enters 4 in the carton field.
        type(dialog, 1, "4");
        dialog.findViewById(R.id.updateBtn).performClick();
        ShadowLooper.idleMainLooper();
        // The save button is on the header tab.
        tab(activity, 0);
        activity.findViewById(R.id.saveBtn).performClick();
        ShadowLooper.idleMainLooper();

        // Every line of the picking is kept; the picked one holds 4 cartons of 24.
        try (Cursor c = UserDatabaseFactory.getInstance(activity).getWritableDatabase().rawQuery(
                "SELECT item_id, uom_id_02, qty_02, picked_total_qty FROM picking_trans WHERE picking_code = 'PK-0004' AND mode = 0 ORDER BY item_id", null)) {
            // All three lines of the picking are stored, not only the one that was picked.
            assertEquals(3, c.getCount());
            c.moveToFirst();
            // Item 1 keeps UOM 2 with qty 4, and the total in the smallest UOM is 4 × 24 = 96.
            assertEquals("1 2 4 96", c.getString(0) + " " + c.getString(1) + " " + c.getString(2) + " " + c.getString(3));
        }
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void confirmMarksThePickingDoneAndRevertOpensItAgain() throws Exception {
        PickingActivity activity = open();
        activity.findViewById(R.id.confirmBtn).performClick();
        ShadowLooper.idleMainLooper();
        // Confirming adds one 'PI' row for picking 4 to mobile_sync.
        assertEquals(1, confirmations(activity));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        // A confirmed picking opens read-only; its revert drops the confirmation and asks for it to open again.
        Intent intent = new Intent(activity, PickingActivity.class).putExtra("id", "4").putExtra("ViewOnly", true);
        PickingActivity viewOnly = show(Robolectric.buildActivity(PickingActivity.class, intent).setup().get());
        viewOnly.findViewById(R.id.revertBtn).performClick();
        ShadowLooper.idleMainLooper();
        // The revert, made from the view-only screen, removes that row again.
        assertEquals(0, confirmations(viewOnly));
        // The result intent carries the picking id under ReloadId, so the caller can reopen it.
        assertEquals("4", shadowOf(viewOnly).getResultIntent().getStringExtra("ReloadId"));
    }

    @Test
    public void aConfirmedPickingSyncsUpIntoThePickingItNames() throws Exception {
        StartDriver app = new StartDriver();
        app.startApp();
        String url = BackOffice.start();
        try {
            // The first sync brings the server's pickings down to the device.
            app.sync(url, "alice", "alice123");
            Intent intent = new Intent(app.top(), PickingActivity.class).putExtra("id", "4");
            // The screen is built on the driver's top activity, and the picking is confirmed
            // before the second sync sends it up.
            show(Robolectric.buildActivity(PickingActivity.class, intent).setup().get()).findViewById(R.id.confirmBtn).performClick();
            ShadowLooper.idleMainLooper();
            app.sync(url, "alice", "alice123");

            // The server's PK-0004 (id 4) is picked, with the three lines linked to it; no picking is added.
            assertEquals("[1:0, 2:0, 3:2, 4:3, 5:2]", BackOffice.rows("mobile_picking").stream().map(p -> p.get("id") + ":" + p.get("status")).toList().toString());
            // The three pushed lines are sorted as strings, so the comparison does not depend on
            // the server's row order.
            assertEquals("[4 PK-0004 1, 4 PK-0004 2, 4 PK-0004 3]", BackOffice.rows("picking_trans").stream()
                    .map(t -> t.get("picking_id") + " " + t.get("picking_code") + " " + t.get("item_id")).sorted().toList().toString());
            // The device takes the picked status and keeps none of the lines it sent.
            try (Cursor c = UserDatabaseFactory.getInstance(app.top()).getWritableDatabase().rawQuery(
                    "SELECT group_concat(status), (SELECT COUNT(*) FROM picking_trans) FROM mobile_picking WHERE picking_code = 'PK-0004'", null)) {
                c.moveToFirst();
                assertEquals("3 0", c.getString(0) + " " + c.getInt(1));
            }
        } finally {
            // Stopping the server in finally shuts it down even when an assertion fails.
            BackOffice.stop();
        }
    }

    /**
     * Counts the mobile_sync rows of type 'PI' for picking 4. Any context serves, because
     * UserDatabaseFactory gives the same database for each one.
     */
    private static int confirmations(Context context) {
        try (Cursor c = UserDatabaseFactory.getInstance(context).getWritableDatabase().rawQuery(
                "SELECT id FROM mobile_sync WHERE doc_type = 'PI' AND doc_id = 4", null)) {
            return c.getCount();
        }
    }

    @Test
    public void orderSummaryListsThePickingsInvoices() throws Exception {
        PickingActivity activity = open();
        activity.findViewById(R.id.orderSummaryBtn).performClick();
        // The summary is started with a plain start, not for result, so getNextStartedActivity
        // finds it.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PickingOrderSummaryActivity.class.getName(), intent.getComponent().getClassName());
        Activity summary = show(Robolectric.buildActivity(PickingOrderSummaryActivity.class, intent).setup().get());
        RecyclerView rows = find(summary.getWindow().getDecorView(), RecyclerView.class);
        settle(rows);
        assertEquals(2, rows.getAdapter().getItemCount());
        String first = InvoiceHistTest.texts(rows.findViewHolderForAdapterPosition(0).itemView);
        String second = InvoiceHistTest.texts(rows.findViewHolderForAdapterPosition(1).itemView);
        // The row's text is the assertion message, so a failure shows what the row held.
        assertTrue(first, first.contains("INV-2026-0150|") && first.contains("C0001|"));
        assertTrue(second, second.contains("INV-2026-0160|") && second.contains("C0002|"));
    }

    @Test
    public void moreThanTheOrderedQuantityCannotBeKept() throws Exception {
        Dialog dialog = line(open(), "DRK-001");
        ViewGroup panel = dialog.findViewById(R.id.uomQtyPanel);
        long shown = IntStream.range(0, panel.getChildCount())
                .filter(i -> panel.getChildAt(i).findViewById(R.id.qtyTxt).isShown()).count();
        // Only the shown quantity fields are counted, and the item has two UOMs.
        assertEquals("a quantity for each UOM of the item, pieces and cartons", 2, shown);
        // 240 ordered (10 cartons of 24): 11 cartons is too many, 10 is the line in full.
        type(dialog, 1, "11");
        // With 11 cartons the total is 11 × 24 = 264 against 240 ordered. The update button is
        // hidden and the error label shows "264/240".
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.updateBtn).getVisibility());
        assertEquals("264/240", ((TextView) dialog.findViewById(R.id.errorTotalQtyLbl)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.errorTotalQtyLbl).getVisibility());
        type(dialog, 1, "10");
        // With 10 cartons the total is 10 × 24 = 240, the line in full, so update comes back and
        // the success label shows.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.updateBtn).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.successTotalQtyLbl).getVisibility());
    }

    @Test
    public void scannedBarcodeCountsAPieceOrIsNamedUnmatched() throws Exception {
        PickingActivity activity = open();
        Dialog dialog = line(activity, "DRK-001");
        dialog.findViewById(R.id.barcodeBtn).performClick();
        // The scanner is started for result by the activity, not the dialog, so its result is
        // delivered to the activity.
        Intent scanner = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "9555000000011"));
        ShadowLooper.idleMainLooper();
        ViewGroup panel = dialog.findViewById(R.id.uomQtyPanel);
        // A barcode that matches a UOM of the item adds one to that UOM's field, here the pieces
        // field at index 0.
        assertEquals("1", ((EditText) panel.getChildAt(0).findViewById(R.id.qtyTxt)).getText().toString());

        // A barcode of no UOM of the item is PickingError.NO_MATCH_BARCODE, told by a toast.
        dialog.findViewById(R.id.barcodeBtn).performClick();
        scanner = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "9555000000028"));
        ShadowLooper.idleMainLooper();
        // For this barcode the dialog's fields are not checked, only the toast.
        assertEquals(activity.getString(R.string.no_match_barcode), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void headerCountsOpenTheDetailsFilteredByStatus() throws Exception {
        PickingActivity activity = open();
        Dialog dialog = line(activity, "DRK-001");
        type(dialog, 1, "4");
        dialog.findViewById(R.id.updateBtn).performClick();
        dialog = line(activity, "DRK-003");
        // This enters 100 in the pieces field.
        type(dialog, 0, "100");
        dialog.findViewById(R.id.updateBtn).performClick();
        tab(activity, 0);
        // DRK-001, at 96 of 240, counts as partial, and DRK-003 with 100 pieces as full. DRK-002
        // is untouched and stays pending, which gives one of each.
        assertEquals("1 1 1", text(activity, R.id.pendingLbl) + " " + text(activity, R.id.partialLbl) + " " + text(activity, R.id.fullLbl));

        activity.findViewById(R.id.partialPanel).performClick();
        ShadowLooper.idleMainLooper();
        // Clicking a header count panel moves the pager to the details tab.
        assertEquals(1, ((ViewPager2) activity.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals(List.of("DRK-001"), lines(activity));
        // The count panels are on the header tab, so the pager goes back to it before each click.
        tab(activity, 0);
        activity.findViewById(R.id.fullPanel).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("DRK-003"), lines(activity));
        tab(activity, 0);
        activity.findViewById(R.id.pendingPanel).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("DRK-002"), lines(activity));
    }
}
