/*
 * Builds a market visit across its screens. The tab activity is set up first, then the header, the
 * details list and the note editor are built as separate activities from copies of one start
 * intent. A visit's lines live in the static MyApplication.SALES_DETAIL_LIST: the header's save
 * reads them from there and shows an error alert when the list is null. Tests that skip the note
 * screen fill the list with oneNote. Saved visits are read back from visit_hdr joined to
 * visit_dtl, and validation is checked through the latest alert dialog and whether the screen
 * finished.
 */
package com.ixronex.ssp.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.EditText;

import com.ixronex.ssp.db.factory.UserDatabaseFactory;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.MarketVisitDtlModel;
import com.ixronex.ssp.printing.SampleData;
import com.ixronex.ssp.util.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import static com.ixronex.ssp.activities.LegacyPickListsTest.open;
import static com.ixronex.ssp.activities.LegacyPickListsTest.rows;
import static com.ixronex.ssp.activities.LegacyProductScreensTest.row;
import static com.ixronex.ssp.activities.LegacyProductScreensTest.texts;
import static com.ixronex.ssp.activities.SalesReturnTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A market visit from the customer screen: the header takes the customer, the details tab adds a
 * visit note, saving stores the visit with its note, and the pending list shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketVisitTest {
    @Test
    public void savesAVisitWithItsNoteAndListsIt() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SampleData.load(app);
        Intent start = new Intent().putExtra(CustomerModel.CONTENT_URI.toString(), "1");
        // Only set up, not kept: the header and details screens are then built on their own with
        // copies of the same start intent.
        Robolectric.buildActivity(MarketVisitTabView.class, start).setup();
        Activity header = open(MarketVisitHdrView.class, new Intent(start));
        EditText custCode = header.findViewById(R.id.cust_code);
        // The header fills the customer code after setup, so the test waits until it shows
        // customer 1's code.
        waitFor(() -> "C0001".equals(custCode.getText().toString()));

        ActivityController<MarketVisitDtlListView> details = Robolectric.buildActivity(MarketVisitDtlListView.class, new Intent(start)).setup();
        details.get().findViewById(R.id.btnNewItem).performClick();
        // The note editor is started for a result and built from the captured intent, so it gets
        // the same extras.
        Activity note = Robolectric.buildActivity(MarketVisitDtlView.class,
                shadowOf(details.get()).getNextStartedActivityForResult().intent).setup().get();
        ((EditText) note.findViewById(R.id.content_01)).setText("Shelf space doubled");
        note.findViewById(R.id.btnAdd).performClick();
        assertTrue(note.isFinishing());
        // Pausing and resuming the details list makes it show the note just added.
        details.pause().resume();
        assertEquals(1, rows(details.get(), 1).getAdapter().getCount());

        ((EditText) header.findViewById(R.id.desc)).setText("Monthly visit");
        header.findViewById(R.id.btnSave).performClick();
        assertTrue(header.isFinishing());
        // The join pairs each detail with its header through hdr_id, so a row proves the note was
        // stored under the saved visit.
        try (Cursor c = UserDatabaseFactory.getInstance(app).getWritableDatabase().rawQuery(
                "SELECT h.customer_id, h.description, d.content_01 FROM visit_hdr h JOIN visit_dtl d ON d.hdr_id = h.id", null)) {
            assertTrue(c.moveToFirst());
            assertEquals("1|Monthly visit|Shelf space doubled", c.getString(0) + "|" + c.getString(1) + "|" + c.getString(2));
        }

        Activity pending = open(MarketVisitListView.class, new Intent());
        // The pending list's first row shows the saved visit's customer code.
        assertTrue(texts(row(rows(pending, 1), 0)).contains("C0001"));
    }

    @Test
    public void aVisitNeedsANoteADescriptionAndALine() throws Exception {
        SampleData.load(RuntimeEnvironment.getApplication());
        Intent start = new Intent().putExtra(CustomerModel.CONTENT_URI.toString(), "1");
        Robolectric.buildActivity(MarketVisitTabView.class, start).setup();
        Activity header = open(MarketVisitHdrView.class, new Intent(start));
        waitFor(() -> "C0001".equals(((EditText) header.findViewById(R.id.cust_code)).getText().toString()));
        ActivityController<MarketVisitDtlListView> details = Robolectric.buildActivity(MarketVisitDtlListView.class, new Intent(start)).setup();
        details.get().findViewById(R.id.btnNewItem).performClick();
        Activity note = Robolectric.buildActivity(MarketVisitDtlView.class,
                shadowOf(details.get()).getNextStartedActivityForResult().intent).setup().get();
        // Adding a note with no text shows an "Empty list" alert and leaves the editor open.
        note.findViewById(R.id.btnAdd).performClick();
        // The dialog's texts are read by walking its decor view with the shared texts helper.
        assertTrue(!note.isFinishing() && texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView()).contains("Empty list"));

        // Clears the recorded dialogs so the checks below see only dialogs raised after this
        // point.
        ShadowAlertDialog.reset();
        ((EditText) header.findViewById(R.id.desc)).setText("");
        header.findViewById(R.id.btnSave).performClick(); // a blank description stops the save before any check of the lines
        // Neither a finish nor any alert follows the blank description.
        assertTrue(!header.isFinishing() && ShadowAlertDialog.getLatestAlertDialog() == null);
        ((EditText) header.findViewById(R.id.desc)).setText("Monthly visit");
        header.findViewById(R.id.btnSave).performClick();
        // The note was never added, so once a description is given the save stops at the lines and
        // shows "No item selected".
        assertTrue(!header.isFinishing() && texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView()).contains("No item selected"));
    }

    @Test
    public void editingALineAddedInThisVisitKeepsOneLine() throws Exception {
        SampleData.load(RuntimeEnvironment.getApplication());
        Intent start = new Intent().putExtra(CustomerModel.CONTENT_URI.toString(), "1");
        Robolectric.buildActivity(MarketVisitTabView.class, start).setup();
        ActivityController<MarketVisitDtlListView> details = Robolectric.buildActivity(MarketVisitDtlListView.class, new Intent(start)).setup();
        details.get().findViewById(R.id.btnNewItem).performClick();
        Activity note = Robolectric.buildActivity(MarketVisitDtlView.class,
                shadowOf(details.get()).getNextStartedActivityForResult().intent).setup().get();
        ((EditText) note.findViewById(R.id.content_01)).setText("Shelf space doubled");
        note.findViewById(R.id.btnAdd).performClick();
        details.pause().resume();

        LegacyPickListsTest.tap(rows(details.get(), 1), 0); // the unsaved line opens for editing
        // A tap on a line starts the editor without asking for a result, so it is read with
        // getNextStartedActivity.
        Activity edit = Robolectric.buildActivity(MarketVisitDtlView.class,
                shadowOf(details.get()).getNextStartedActivity()).setup().get();
        ((EditText) edit.findViewById(R.id.content_01)).setText("Shelf space tripled");
        edit.findViewById(R.id.btnAdd).performClick();
        assertTrue(edit.isFinishing());
        details.pause().resume();
        // Saving the edit replaces the line instead of appending one, so the list still has one
        // row.
        assertEquals(1, rows(details.get(), 1).getAdapter().getCount());
    }

    /**
     * Builds the shared detail list in the shape the header's save accepts: a Vector of maps, each
     * keyed by the detail model's content URI plus "/content_01".
     */
    private static Vector<Map<String, String>> oneNote() {
        Map<String, String> note = new HashMap<>();
        note.put(MarketVisitDtlModel.CONTENT_URI + "/content_01", "Shelf space doubled");
        Vector<Map<String, String>> lines = new Vector<>();
        lines.add(note);
        return lines;
    }

    @Test
    public void aFailedSaveCanBeTriedAgain() throws Exception {
        SampleData.load(RuntimeEnvironment.getApplication());
        Intent start = new Intent().putExtra(CustomerModel.CONTENT_URI.toString(), "1");
        Robolectric.buildActivity(MarketVisitTabView.class, start).setup();
        Activity header = open(MarketVisitHdrView.class, new Intent(start));
        waitFor(() -> "C0001".equals(((EditText) header.findViewById(R.id.cust_code)).getText().toString()));
        ((EditText) header.findViewById(R.id.desc)).setText("Monthly visit");

        MyApplication.SALES_DETAIL_LIST = null; // the save throws, and shows the error
        header.findViewById(R.id.btnSave).performClick();
        assertTrue(!header.isFinishing() && texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView()).contains("Error"));
        // After the failed save the button is clickable again, which the retry below depends on.
        assertTrue(header.findViewById(R.id.btnSave).isClickable());

        // With a valid line in the shared list, the same screen saves and finishes.
        MyApplication.SALES_DETAIL_LIST = oneNote();
        header.findViewById(R.id.btnSave).performClick();
        assertTrue(header.isFinishing());
    }

    @Test
    public void thePickedBranchIsShownAndSaved() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SampleData.load(app);
        Intent start = new Intent().putExtra(CustomerModel.CONTENT_URI.toString(), "2");
        Robolectric.buildActivity(MarketVisitTabView.class, start).setup();
        Activity header = open(MarketVisitHdrView.class, new Intent(start));
        EditText branch = header.findViewById(R.id.branch);
        EditText area = header.findViewById(R.id.area);
        waitFor(() -> "C0002".equals(((EditText) header.findViewById(R.id.cust_code)).getText().toString()));
        // Before a branch is picked, the area field does not show that branch's area code.
        assertFalse("SA".equals(area.getText().toString()));

        branch.performClick();
        // Tapping the branch field starts the delivery-address list for a result.
        Intent picker = shadowOf(header).getNextStartedActivityForResult().intent;
        assertEquals(DeliveryAddrListView.class.getName(), picker.getComponent().getClassName());
        Bundle picked = new Bundle();
        picked.putString("BranchID", "2"); // MM-SA, Mega Mart Shah Alam, as the branch list hands it back
        // The picker's answer is handed back by hand: RESULT_OK with a Bundle under the customer
        // content-URI key holding only BranchID.
        shadowOf(header).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(CustomerModel.CONTENT_URI.toString(), picked));
        // From the branch id alone, the header fills in the branch's name and its area code.
        assertEquals("Mega Mart Shah Alam", branch.getText().toString());
        assertEquals("SA", area.getText().toString());

        // A line goes straight into the shared list, so the save has one without the note screen.
        MyApplication.SALES_DETAIL_LIST = oneNote();
        ((EditText) header.findViewById(R.id.desc)).setText("Monthly visit");
        header.findViewById(R.id.btnSave).performClick();
        assertTrue(header.isFinishing());
        try (Cursor c = UserDatabaseFactory.getInstance(app).getWritableDatabase().rawQuery(
                "SELECT branch_id, branch_code, area_code FROM visit_hdr WHERE customer_id = '2'", null)) {
            assertTrue(c.moveToFirst());
            // The stored header carries the picked branch's id and code and its area code.
            assertEquals("2|MM-SA|SA", c.getString(0) + "|" + c.getString(1) + "|" + c.getString(2));
        }
    }
}
