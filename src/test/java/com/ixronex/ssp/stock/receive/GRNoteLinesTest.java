/*
 * Tests building a goods received note under Robolectric with the sample data loaded. newNote
 * opens the note screen from the list's add button; each test then builds the child screens from
 * the intents the note started, feeds their outcome back with receiveResult, saves the note and
 * reads the stored header and lines through saved(). The last test makes the insert fail and
 * checks that nothing is stored and the screen stays open.
 */
package com.ixronex.ssp.stock.receive;

import static com.ixronex.ssp.purchaseorder.PurchaseOrdersActivityTest.settle;
import static com.ixronex.ssp.stock.count.StkCountsActivityTest.show;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.db.factory.UserDatabaseFactory;
import com.ixronex.ssp.invoice.InvoiceHistTest;
import com.ixronex.ssp.model.DocumentNoModel;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.printing.SampleData;
import com.ixronex.ssp.stock.StockDbRulesTest;
import com.ixronex.ssp.util.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Lines of a new goods received note, added from its details tab: a product picked and counted on
 * the product screen, or, with moGrPoDtl, quantities taken against the linked purchase order.
 */
@RunWith(RobolectricTestRunner.class)
public class GRNoteLinesTest {
    @After
    public void tearDown() throws Exception {
        StockDbRulesTest.resetApp();
    }

    /** A new note from the list's add button, laid out with its tabs. */
    private static GRNoteTabActivity newNote() {
        // The list's action button starts the note for a result, and that intent builds the note
        // screen.
        Activity list = show(Robolectric.buildActivity(GRNotesActivity.class).setup().get());
        list.findViewById(R.id.action_btn).performClick();
        return show(Robolectric.buildActivity(GRNoteTabActivity.class, shadowOf(list).getNextStartedActivityForResult().intent).setup().get());
    }

    /**
     * Joins each gr_pi_hdr row to its gr_pi_dtl lines ordered by line_no, one "code vendor
     * location item uom qty;" group per line; the inner join means a header without lines adds
     * nothing, so an empty string means no lines were stored.
     */
    private static String saved(Context context) {
        StringBuilder rows = new StringBuilder();
        try (Cursor c = UserDatabaseFactory.getInstance(context).getWritableDatabase().rawQuery(
                "SELECT h.gr_code, h.vendor_id, h.location_id, d.item_id, d.uom_id, d.qty FROM gr_pi_hdr h JOIN gr_pi_dtl d ON d.hdr_id = h.id ORDER BY d.line_no", null)) {
            while (c.moveToNext()) {
                rows.append(c.getString(0)).append(' ').append(c.getInt(1)).append(' ').append(c.getInt(2)).append(' ')
                        .append(c.getInt(3)).append(' ').append(c.getInt(4)).append(' ').append(c.getInt(5)).append(';');
            }
        }
        return rows.toString();
    }

    @Test
    public void productLineIsAddedAndSavedWithTheNote() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        SampleData.load(context);
        GRNoteTabActivity note = newNote();
        // The vendor picked on the vendor tab brings its term.
        note.findViewById(R.id.vendorBtn).performClick();
        // The vendor picker is answered with vendor id 3.
        shadowOf(note).receiveResult(shadowOf(note).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("id", "3"));

        // The details tab's new item button starts GRNoteProductActivity for a result, checked
        // just below.
        note.findViewById(R.id.btnNewItem).performClick();
        ShadowActivity.IntentForResult add = shadowOf(note).getNextStartedActivityForResult();
        assertEquals(GRNoteProductActivity.class.getName(), add.intent.getComponent().getClassName());
        GRNoteProductActivity line = Robolectric.buildActivity(GRNoteProductActivity.class, add.intent).setup().get();
        // The chosen item is returned as a Bundle stored under the string form of
        // ItemModel.CONTENT_URI.
        Bundle item = new Bundle();
        item.putString("id", "3");
        shadowOf(line).receiveResult(shadowOf(line).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra(ItemModel.CONTENT_URI.toString(), item));
        // Tapping the quantity starts a calculator, answered with "12".
        line.findViewById(R.id.prdQty).performClick();
        shadowOf(line).receiveResult(shadowOf(line).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("CALCULATOR", "12"));
        line.findViewById(R.id.btnSave).performClick();
        // The product screen's own result code goes back to the note, with no data intent.
        shadowOf(note).receiveResult(add.intent, shadowOf(line).getResultCode(), null);
        ShadowLooper.idleMainLooper();
        note.findViewById(R.id.btnSave).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(Activity.RESULT_OK, shadowOf(note).getResultCode());
        // Expected: vendor 3 and item 3 as picked, location 1, uom 1 and quantity 12 from the
        // calculator.
        assertEquals("GNA1-00001 3 1 3 1 12;", saved(context));
    }

    @Test
    public void quantitiesTakenAgainstThePurchaseOrderBecomeLines() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        SampleData.load(context);
        // With moGrPoDtl set to 1 the note's add button leads to the purchase order quantities
        // instead of the product screen.
        SampleData.setting(context, "moGrPoDtl", "1");
        GRNoteTabActivity note = newNote();
        // The purchase order picked on the header tab (its list has a test of its own) brings its vendor and term.
        note.findViewById(R.id.po_btn).performClick();
        // The purchase order picker is answered with doc_code PO-0001.
        shadowOf(note).receiveResult(shadowOf(note).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("doc_code", "PO-0001"));
        ShadowLooper.idleMainLooper();

        note.findViewById(R.id.btnNewItem).performClick();
        ShadowActivity.IntentForResult add = shadowOf(note).getNextStartedActivityForResult();
        // The add button hands the linked order's code on under "PO".
        assertEquals("PO-0001", add.intent.getStringExtra("PO"));
        PODetailQtysActivity qtys = show(Robolectric.buildActivity(PODetailQtysActivity.class, add.intent).setup().get());
        RecyclerView rows = qtys.findViewById(R.id.recycler_view);
        settle(rows);
        // Clicking the first order line opens a quantity dialog, read as the latest dialog.
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // One carton (12) and 6 bottles against the order's 24 bottles.
        List<EditText> qtyTxts = new ArrayList<>();
        // collect walks the dialog's view tree in order, so index 0 and 1 are the shown qtyTxt
        // fields in layout order.
        collect(dialog.getWindow().getDecorView(), qtyTxts);
        qtyTxts.get(0).setText("6");
        qtyTxts.get(1).setText("1");
        dialog.findViewById(R.id.updateBtn).performClick();
        ShadowLooper.idleMainLooper();
        // 1 carton of 12 plus 6 bottles is 18, shown as "|18/24|" against the order's 24.
        assertTrue(InvoiceHistTest.texts(rows.findViewHolderForAdapterPosition(0).itemView).contains("|18/24|"));
        // Backing out ends the quantities screen; its result code goes back to the note.
        qtys.onBackPressed();
        shadowOf(note).receiveResult(add.intent, shadowOf(qtys).getResultCode(), null);
        ShadowLooper.idleMainLooper();
        note.findViewById(R.id.btnSave).performClick();
        ShadowLooper.idleMainLooper();

        // The dialog's two quantities are saved as two lines: 6 in uom 1 and 1 in uom 2.
        assertEquals("GNA1-00001 3 1 3 1 6;GNA1-00001 3 1 3 2 1;", saved(context));
    }

    @Test
    public void noteWhoseInsertFailsIsNotShownAsSaved() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        SampleData.load(context);
        GRNoteTabActivity note = newNote();
        note.findViewById(R.id.vendorBtn).performClick();
        shadowOf(note).receiveResult(shadowOf(note).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("id", "3"));
        // A mutable copy, since Map.of gives an immutable map; it goes into the shared
        // DOC_DETAIL_LIST and addDetail is called without the product screen.
        Map<String, String> line = new HashMap<>(Map.of("item_id", "3", "uom_id", "1", "uom_rate", "1", "qty", "12"));
        MyApplication.DOC_DETAIL_LIST.add(line);
        note.grNoteVM.addDetail();
        // Without its running number the insert throws and rolls back.
        note.grNoteVM.getHeader().getValue().remove(DocumentNoModel.CONTENT_URI + "/running_no");
        note.findViewById(R.id.btnSave).performClick();
        ShadowLooper.idleMainLooper();

        // The screen stays open, and saved() returns "" because the rollback left neither header
        // nor lines.
        assertFalse(note.isFinishing());
        assertEquals("", saved(context));
    }

    /**
     * Depth-first over the view tree, adding each shown view whose id is qtyTxt; isShown leaves
     * out fields that are hidden or inside hidden parents.
     */
    private static void collect(View view, List<EditText> found) {
        if (view.getId() == R.id.qtyTxt && view.isShown()) {
            found.add((EditText) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), found);
        }
    }
}
