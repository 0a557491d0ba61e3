package com.ixronex.ssp.ams;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.test.core.app.ApplicationProvider;

import com.ixronex.ssp.db.DbUtil;
import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.db.factory.UserDatabaseFactory;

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
        DateTime month = DateTime.now().withDayOfMonth(1);
        // history: 30 and 30 units (the second through the item whose ref_code is A1); this month: 10, and a voided 50
        invoice(db, 1, month.minusMonths(1), 4, 1, 3);
        invoice(db, 2, month.minusMonths(3), 4, 2, 3);
        invoice(db, 3, month.minusMonths(4), 4, 1, 9);
        invoice(db, 4, month, 4, 1, 1);
        invoice(db, 5, month, 1, 1, 5);

        AmsInfo info = new AmsDb(context).getAmsInfo("7", "A1", 1.5);

        assertEquals(30, info.getAmsQty());
        assertEquals(10, info.getMonthlyQty());
        assertEquals(20, info.getAmsBal());
        assertEquals("2", new AmsDb(context).findItemByCode("A2").get("id"));
    }

    private static void invoice(SQLiteDatabase db, int id, DateTime date, int status, int itemId, int qty) {
        db.execSQL("INSERT INTO do_inv_hdr VALUES (?, 7, ?, ?, ?)", new Object[]{id, status, date.toString("yyyy-MM-dd HH:mm:ss"), "INV" + id});
        db.execSQL("INSERT INTO do_inv_dtl VALUES (?, ?, ?, ?, 10)", new Object[]{id, id, itemId, qty});
    }
}
