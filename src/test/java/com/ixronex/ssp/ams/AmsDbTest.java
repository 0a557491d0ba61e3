/*
 * Checks the AMS balance of an item code for one customer against small item, invoice-header and
 * invoice-detail tables. Each test resets UserDatabaseFactory and calls SFADatabase.init(true)
 * before opening the connection and creating its tables. Invoices go in through the invoice
 * helper, which fixes customer 7 and a uom_rate of 10. The first test reads AmsDb directly; the
 * second runs LoadAmsBalTask on the test thread and reads the text it adds to a panel.
 */
package com.ixronex.ssp.ams;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.ixronex.ssp.db.DbUtil;
import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.db.factory.UserDatabaseFactory;
import com.ixronex.ssp.util.LoadAmsBalTask;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The AMS balance that limits a call card's order of an item code. */
@RunWith(RobolectricTestRunner.class)
public class AmsDbTest {

    @Test
    public void balanceIsTheScaledMonthlyAverageLessThisMonthsPostedInvoices() {
        Context context = ApplicationProvider.getApplicationContext();
        UserDatabaseFactory.resetInstance();
        SFADatabase.init(true);
        SQLiteDatabase db = new DbUtil().getDbConnection(context);
        db.execSQL("CREATE TABLE item (id INTEGER PRIMARY KEY, code TEXT, ref_code TEXT, description TEXT)");
        db.execSQL("CREATE TABLE do_inv_hdr (id INTEGER PRIMARY KEY, customer_id INTEGER, status INTEGER, doc_date TEXT, inv_code TEXT)");
        db.execSQL("CREATE TABLE do_inv_dtl (id INTEGER PRIMARY KEY, hdr_id INTEGER, item_id INTEGER, qty NUMERIC, uom_rate NUMERIC)");
        db.execSQL("INSERT INTO item VALUES (1, 'A1', '', 'Soap'), (2, 'A2', 'A1', 'Soap twin pack')");
        // Dates are set relative to the first day of the current month, so the expected figures
        // hold whatever today's date is.
        DateTime month = DateTime.now().withDayOfMonth(1);
        // history: 30 and 30 units (the second through the item whose ref_code is A1); this month: 10, and a voided 50
        invoice(db, 1, month.minusMonths(1), 4, 1, 3);
        invoice(db, 2, month.minusMonths(3), 4, 2, 3);
        invoice(db, 3, month.minusMonths(4), 4, 1, 9);
        invoice(db, 4, month, 4, 1, 1);
        invoice(db, 5, month, 1, 1, 5);

        // Worked numbers for code A1, factor 1.5: history is (30 + 30) / 3 months = 20 a month,
        // times 1.5 gives 30. This month's posted 10 leaves 20. Invoice 3's 90 units, four months
        // back, fall outside the average, and status-1 invoice 5 is not counted.
        AmsInfo info = new AmsDb(context).getAmsInfo("7", "A1", 1.5);

        assertEquals(30, info.getAmsQty());
        assertEquals(10, info.getMonthlyQty());
        assertEquals(20, info.getAmsBal());
        // findItemByCode returns the item's row as a map, and A2's id is 2.
        assertEquals("2", new AmsDb(context).findItemByCode("A2").get("id"));
    }

    @Test
    public void balanceOfTheReferencedCodeIsSummedInTheReferencedItemsUnits() {
        Context context = ApplicationProvider.getApplicationContext();
        UserDatabaseFactory.resetInstance();
        SFADatabase.init(true);
        SQLiteDatabase db = new DbUtil().getDbConnection(context);
        db.execSQL("CREATE TABLE item (id INTEGER PRIMARY KEY, code TEXT, ref_code TEXT, description TEXT)");
        db.execSQL("CREATE TABLE do_inv_hdr (id INTEGER PRIMARY KEY, customer_id INTEGER, status INTEGER, doc_date TEXT, inv_code TEXT)");
        db.execSQL("CREATE TABLE do_inv_dtl (id INTEGER PRIMARY KEY, hdr_id INTEGER, item_id INTEGER, qty NUMERIC, uom_rate NUMERIC)");
        db.execSQL("CREATE TABLE uom (id INTEGER PRIMARY KEY, code TEXT, description TEXT)");
        db.execSQL("CREATE TABLE item_uom (id INTEGER PRIMARY KEY, item_id INTEGER, uom_id INTEGER, uom_rate NUMERIC)");
        db.execSQL("INSERT INTO item VALUES (1, 'A1', '', 'Soap'), (2, 'A2', 'A1', 'Soap twin pack')");
        db.execSQL("INSERT INTO uom VALUES (1, 'PCS', 'Pieces'), (2, 'CTN', 'Carton')");
        // the soap is also sold by the carton of 10; the twin pack only by the piece
        db.execSQL("INSERT INTO item_uom VALUES (1, 1, 1, 1), (2, 1, 2, 10), (3, 2, 1, 1)");
        DateTime month = DateTime.now().withDayOfMonth(1);
        invoice(db, 1, month.minusMonths(1), 4, 1, 3);
        invoice(db, 2, month.minusMonths(3), 4, 2, 3);
        invoice(db, 3, month, 4, 1, 1);
        // The task shows its result as a TextView added to this panel.
        LinearLayout panel = new LinearLayout(context);

        // Runnable::run as the executor does the background work on the test thread. Idling the
        // main looper then delivers the step that fills the panel.
        new LoadAmsBalTask().executeOnExecutor(Runnable::run, context, "2", "7", panel, 1.5);
        shadowOf(Looper.getMainLooper()).idle();

        // A2: 30 units over three months, times 1.5; A1 (with A2's 30): 30 a month, less this month's 10
        assertEquals("15 PCS (A2), 2 CTN (A1)", ((TextView) panel.getChildAt(0)).getText().toString());
    }

    /**
     * Each invoice has a single line whose id equals its header's, for customer 7 with a uom_rate
     * of 10, so qty 3 counts as 30 units. Dates are written as yyyy-MM-dd HH:mm:ss.
     */
    private static void invoice(SQLiteDatabase db, int id, DateTime date, int status, int itemId, int qty) {
        db.execSQL("INSERT INTO do_inv_hdr VALUES (?, 7, ?, ?, ?)", new Object[]{id, status, date.toString("yyyy-MM-dd HH:mm:ss"), "INV" + id});
        db.execSQL("INSERT INTO do_inv_dtl VALUES (?, ?, ?, ?, 10)", new Object[]{id, id, itemId, qty});
    }
}
