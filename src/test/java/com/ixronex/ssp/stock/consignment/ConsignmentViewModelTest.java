/*
 * Drives ConsignmentViewModel through three saves against a real database. The first two must fail
 * with a validation code, and the third must write the document, move stock and queue the upload.
 * Tables and rows are seeded by hand, the static user, division and company are set, and
 * SFADatabase is initialised before the view model is created. After each save the test idles the
 * main looper before reading the error or the saved flag.
 */
package com.ixronex.ssp.stock.consignment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.test.core.app.ApplicationProvider;

import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.stock.StockDbRulesTest;
import com.ixronex.ssp.util.MyApplication;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Saving a consignment: a document number, both locations and at least one line are required, in
 * that order; a saved one moves the stock to the customer and is queued for upload.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsignmentViewModelTest {
    @After
    public void tearDown() throws Exception {
        StockDbRulesTest.resetApp();
    }

    /**
     * Returns the first column of the first row as text, or null when the query finds no rows.
     */
    private static String scalar(SQLiteDatabase db, String sql) {
        try (Cursor c = db.rawQuery(sql, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    @Test
    public void saveChecksLocationsAndLinesThenMovesStock() throws Exception {
        SQLiteDatabase db = StockDbRulesTest.createTables("customer", "customer_branch", "customer_category", "customer_category_1",
                "customer_category_2", "area", "document_no", "location", "user_division", "inventory", "mo_inventory",
                "stk_consignment_hdr", "stk_consignment_dtl", "mobile_sync", "item", "uom");
        db.execSQL("INSERT INTO customer (id, code, company_name) VALUES (1, 'C001', 'Kedai Ahmad')");
        db.execSQL("INSERT INTO location (id, code, description) VALUES (2, 'VAN-A', 'Van A'), (9, 'CG-C001', 'Kedai Ahmad consignment')");
        db.execSQL("INSERT INTO user_division (id, user_id, division_id, usernumber_01) VALUES (1, 1, 1, 2)");
        // Doc type ID with prefix CGA1- and running number 1 padded to 5 digits gives CGA1-00001;
        // after the save, the running number has moved on to 2.
        db.execSQL("INSERT INTO document_no (id, doc_type, doc_prefix, doc_suffix, running_no, running_no_length, division_id, salesman_id, remark)"
                + " VALUES (1, 'ID', 'CGA1-', '', 1, 5, 1, 1, '')");
        // The van (location 2) holds 10 of item 7 with an empty batch.
        db.execSQL("INSERT INTO inventory (id, company_id, location_id, item_id, batch_no, ob_qty, balance_qty) VALUES (1, 1, 2, 7, '', 0, 10)");
        MyApplication.USER_ID = "1";
        MyApplication.SELECTED_DIVISION = "1";
        MyApplication.SELECTED_COMPANY = "1";
        SFADatabase.init(true);

        ConsignmentViewModel vm = new ConsignmentViewModel(ApplicationProvider.<Application>getApplicationContext());
        // The first save already passes the document-number and from-location checks, so the
        // missing to-location is the first error reported.
        vm.init("1", null);
        vm.save();
        ShadowLooper.idleMainLooper();
        assertEquals(ConsignmentError.NO_TO_LOC, vm.getError().getValue().getCode());

        // Once a to-location is set, the empty line list is the next check to fail.
        vm.setLocationTo("9");
        vm.save();
        ShadowLooper.idleMainLooper();
        assertEquals(ConsignmentError.NO_ITEMS, vm.getError().getValue().getCode());

        Map<String, String> line = new HashMap<>();
        line.put("UUID", "u1");
        line.put("item_id", "7");
        line.put("fr_location_id", "2");
        line.put("to_location_id", "9");
        line.put("fr_batch_no", "");
        line.put("qty", "4");
        line.put("net_amt", "7.50");
        Vector<Map<String, String>> details = new Vector<>();
        details.add(line);
        // setDetails also builds the stock transactions, so the line's qty of 4 shows up as a unit
        // quantity of 4.
        vm.setDetails(details);
        assertEquals(4, vm.getStkTransactions().get(0).getUnitQty());
        vm.save();
        ShadowLooper.idleMainLooper();

        assertTrue(vm.getSaved().getValue());
        assertEquals("CGA1-00001", vm.getHeader().getValue().get("doc_code"));
        // The van ends with 10 - 4 = 6 and location 9 with 4. scalar reads values back as text, so
        // the net_amt of 7.50 reads as 7.5, and the upload queue row is found by the view model's
        // new id.
        assertEquals("6", scalar(db, "SELECT balance_qty FROM inventory WHERE location_id = 2"));
        assertEquals("4", scalar(db, "SELECT balance_qty FROM inventory WHERE location_id = 9"));
        assertEquals("7.5", scalar(db, "SELECT net_amt FROM stk_consignment_hdr"));
        assertEquals("ID", scalar(db, "SELECT doc_type FROM mobile_sync WHERE doc_id = " + vm.getId()));
        assertEquals("2", scalar(db, "SELECT running_no FROM document_no"));
    }
}
