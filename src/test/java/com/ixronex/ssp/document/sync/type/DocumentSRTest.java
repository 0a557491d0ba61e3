/*
 * Builds a minimal in-memory schema with two sales returns, each with detail lines, line images
 * and a document field row. It then runs the upload's after-step for return 1 and counts the rows
 * left. Only return 2's rows should remain in every table.
 */
package com.ixronex.ssp.document.sync.type;

import static org.junit.Assert.assertEquals;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What stays on the device once a sales return is uploaded. */
@RunWith(RobolectricTestRunner.class)
public class DocumentSRTest {

    @Test
    public void uploadedReturnLeavesNoneOfItsRowsButOthersStay() {
        // A null path makes SQLiteDatabase.create open an in-memory database, so nothing persists
        // between runs.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE sales_ret_hdr (id INTEGER PRIMARY KEY)");
        db.execSQL("CREATE TABLE sales_ret_dtl (id INTEGER PRIMARY KEY, hdr_id INTEGER)");
        db.execSQL("CREATE TABLE sales_ret_image (id INTEGER PRIMARY KEY, dtl_id INTEGER)");
        db.execSQL("CREATE TABLE doc_hdr_field (id INTEGER PRIMARY KEY, table_name TEXT, doc_id INTEGER)");
        db.execSQL("INSERT INTO sales_ret_hdr VALUES (1), (2)");
        // Return 1 owns details 10 and 11, and return 2 owns detail 20; images hang off details,
        // not headers.
        db.execSQL("INSERT INTO sales_ret_dtl VALUES (10, 1), (11, 1), (20, 2)");
        db.execSQL("INSERT INTO sales_ret_image VALUES (100, 10), (101, 11), (200, 20)");
        db.execSQL("INSERT INTO doc_hdr_field VALUES (1, 'sales_ret_hdr', 1), (2, 'sales_ret_hdr', 2)");

        // The return id is passed as a string.
        new DocumentSR().onPostUpload(db, "1");

        assertEquals(1, DatabaseUtils.queryNumEntries(db, "sales_ret_hdr"));
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "sales_ret_dtl"));
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "sales_ret_image"));
        // The one image left must be the one of detail 20, so images are removed through their
        // detail's header and not by count.
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "sales_ret_image", "dtl_id = 20"));
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "doc_hdr_field"));
    }
}
