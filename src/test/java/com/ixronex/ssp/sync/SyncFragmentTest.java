/*
 * Runs a full sync through StartDriver against the BackOffice server and then reads the resulting
 * database file directly. It checks that user alice arrived, that customers exist, that the
 * dashboard total for October 2026 in division 1 is 248, and how many route plan summary rows
 * there are. The server is stopped after each test.
 */
package com.ixronex.ssp.sync;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixronex.ssp.start.StartDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ssp.server.BackOffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SyncFragmentTest {

    @After
    public void stopServer() {
        // Stopping the server after each test means the next BackOffice.start() begins from a
        // fresh server.
        BackOffice.stop();
    }

    @Test
    public void syncFillsTheDatabaseFromTheServer() throws Exception {
        StartDriver app = new StartDriver();
        app.startApp();
        app.sync(BackOffice.start(), "alice", "alice123");

        // The database is opened read-only from the path of the top activity's ssp.db, so the
        // checks see exactly what the sync wrote to disk.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.top().getDatabasePath("ssp.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor users = db.rawQuery("SELECT COUNT(*) FROM user WHERE username = ?", new String[] {"alice"});
             Cursor customers = db.rawQuery("SELECT COUNT(*) FROM customer", null);
             // alice's October invoice: 248.00 before tax in division FB; and the route plan's last seven days.
             Cursor october = db.rawQuery("SELECT SUM(amt_before_tax) FROM mobile_dashboard WHERE report_name = 'item_group'"
                     + " AND division_id = 1 AND month = 10 AND year = 2026", null);
             Cursor summary = db.rawQuery("SELECT COUNT(*) FROM mobile_route_plan_summary", null)) {
            // Each query returns a single aggregate row, and the cursor has to be moved onto it
            // before it can be read.
            users.moveToFirst();
            customers.moveToFirst();
            october.moveToFirst();
            summary.moveToFirst();
            // Exactly one alice row must exist; the customer table only has to be non-empty.
            assertTrue(users.getInt(0) == 1 && customers.getInt(0) > 0);
            assertEquals(248.0, october.getDouble(0), 0.001);
            assertEquals(7, summary.getInt(0));
        }
    }
}
