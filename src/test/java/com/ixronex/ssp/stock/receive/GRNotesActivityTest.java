/*
 * Tests GRNotesActivity and GRNoteTabActivity with tables loaded through
 * StockDbRulesTest.loadSample plus rows inserted by hand. The first test opens a saved note from
 * the list, then drives its GRNoteViewModel directly, breaking one field per save, idling the main
 * looper and reading the error code. The second calls SspDb.insertGR with a bare header map and
 * reads back the discount columns it stored.
 */
package com.ixronex.ssp.stock.receive;

import static com.ixronex.ssp.purchaseorder.PurchaseOrdersActivityTest.find;
import static com.ixronex.ssp.purchaseorder.PurchaseOrdersActivityTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.model.DocumentNoModel;
import com.ixronex.ssp.stock.StockDbRulesTest;
import com.ixronex.ssp.util.MyApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Goods received notes: a saved note opens from the list into its tabs with its vendor and term,
 * and saving checks description, vendor, term and lines in that order, showing the tab at fault; a
 * new note keeps its header discounts.
 */
@RunWith(RobolectricTestRunner.class)
public class GRNotesActivityTest {
    @After
    public void tearDown() throws Exception {
        StockDbRulesTest.resetApp();
        // The first test sets this static, so it is cleared for later tests.
        MyApplication.SYSTEM_SETTINGS = null;
    }

    @Test
    public void savedNoteOpensFromTheListAndSaveChecksItsFieldsInOrder() throws Exception {
        SQLiteDatabase db = StockDbRulesTest.loadSample("gr_pi_hdr", "gr_pi_dtl", "vendor", "terms", "terms_type", "currency", "currency_rate", "location", "division_location", "uom", "item");
        // Note 5 with vendor 3 and term 2, the values the label assertions expect.
        db.execSQL("INSERT INTO gr_pi_hdr (id, gr_code, ref_code, doc_date, description, vendor_id, term_id) "
                + "VALUES (5, 'GR-0005', 'INV-77', '2026-12-16 00:00:00', 'Mobile Good Received Note', 3, 2)");
        // One line, so the line check passes until the details are cleared.
        db.execSQL("INSERT INTO gr_pi_dtl (id, hdr_id, line_no, item_id, qty, uom_id) VALUES (1, 5, 1, 7, 12, 1)");
        // Settings and division are set before the list is built.
        MyApplication.SYSTEM_SETTINGS = new HashMap<>();
        MyApplication.SELECTED_DIVISION = "1";

        Activity list = Robolectric.buildActivity(GRNotesActivity.class).setup().get();
        // The first RecyclerView in the list's view tree holds the notes.
        RecyclerView rows = find(list.getWindow().getDecorView(), RecyclerView.class);
        settle(rows);
        assertEquals(1, rows.getAdapter().getItemCount());
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = Shadows.shadowOf(list).getNextStartedActivity();

        GRNoteTabActivity note = Robolectric.buildActivity(GRNoteTabActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        GRNoteViewModel vm = note.grNoteVM;
        // Vendor 3 shows as code and name joined with " - ", term 2 as its code.
        assertEquals("V01 - Sunrise Drinks", vm.getVendor().getValue());
        assertEquals("30D", vm.getTerm().getValue());
        assertEquals("GR-0005", vm.getHeader().getValue().get("gr_code"));

        // Each save breaks one field after restoring the previous one, so each code comes from a
        // different check: empty description gives 0, vendor "0" gives 2, term "0" gives 4, and no
        // lines gives 1.
        vm.setDesc("");
        int[] codes = new int[4];
        vm.save();
        ShadowLooper.idleMainLooper();
        codes[0] = vm.getError().getValue().getCode();
        vm.setDesc("Crates");
        vm.setVendorId("0", false);
        vm.save();
        ShadowLooper.idleMainLooper();
        codes[1] = vm.getError().getValue().getCode();
        vm.setVendorId("3", false);
        vm.setTermId("0");
        vm.save();
        ShadowLooper.idleMainLooper();
        codes[2] = vm.getError().getValue().getCode();
        vm.setTermId("2");
        vm.clearDetails();
        vm.save();
        ShadowLooper.idleMainLooper();
        codes[3] = vm.getError().getValue().getCode();

        assertEquals("[0, 2, 4, 1]", java.util.Arrays.toString(codes));
        // None of the four failing saves is marked as saved.
        assertFalse(vm.getSaved().getValue());
        // A note without lines is sent to the details tab.
        assertEquals(2, find(note.getWindow().getDecorView(), androidx.viewpager2.widget.ViewPager2.class).getCurrentItem());
    }

    @Test
    public void newNoteKeepsItsFourthHeaderDiscount() throws Exception {
        SQLiteDatabase db = StockDbRulesTest.loadSample("gr_pi_hdr", "gr_pi_dtl", "document_no", "mobile_sync");
        // An empty Vector, so insertGR stores the header with no lines.
        MyApplication.DOC_DETAIL_LIST = new Vector<>();
        // The header map as the note's save hands it over, with the third and fourth discounts set.
        Map<String, String> head = new HashMap<>();
        // The running number key is built from DocumentNoModel.CONTENT_URI, as the note's save
        // passes it.
        head.put(DocumentNoModel.CONTENT_URI + "/running_no", "1");
        head.put("disc_percent_03", "3");
        head.put("disc_percent_04", "4");
        new SspDb(ApplicationProvider.getApplicationContext()).insertGR(head);

        // The query uses the id that insertGR put into the head map.
        try (Cursor c = db.rawQuery("SELECT disc_percent_03, disc_percent_04 FROM gr_pi_hdr WHERE id = ?", new String[]{head.get("id")})) {
            c.moveToFirst();
            assertEquals("3 4", c.getString(0) + " " + c.getString(1));
        }
    }
}
