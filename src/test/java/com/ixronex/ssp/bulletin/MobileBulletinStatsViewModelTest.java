/*
 * Creates only the mobile_bulletin table, inserts three bulletins and checks that the view model's
 * unread count is 1. The unread bulletin from today counts. The read one from yesterday and the
 * unread one from ten days ago do not.
 */
package com.ixronex.ssp.bulletin;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.ixronex.ssp.stock.StockDbRulesTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;

/**
 * The home screen's bulletin badge: bulletins not yet read and created in the last three days.
 */
@RunWith(RobolectricTestRunner.class)
public class MobileBulletinStatsViewModelTest {

    @After
    public void tearDown() throws Exception {
        StockDbRulesTest.resetApp();
    }

    /**
     * useryesno_01 holds the read flag ("1" read, "0" unread). created is the date with a fixed
     * 08:00:00 time.
     */
    private static void bulletin(SQLiteDatabase db, int id, LocalDate created, String read) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("subject", "Bulletin " + id);
        values.put("created", created + " 08:00:00");
        values.put("useryesno_01", read);
        db.insert("mobile_bulletin", null, values);
    }

    @Test
    public void badgeCountsUnreadBulletinsOfTheLastThreeDays() throws Exception {
        SQLiteDatabase db = StockDbRulesTest.createTables("mobile_bulletin");
        bulletin(db, 1, LocalDate.now(), "0");
        bulletin(db, 2, LocalDate.now().minusDays(1), "1");
        bulletin(db, 3, LocalDate.now().minusDays(10), "0");

        MobileBulletinStatsViewModel statsVM = new MobileBulletinStatsViewModel(RuntimeEnvironment.getApplication());
        statsVM.load();
        // load() publishes the count asynchronously. The test sleeps and idles the main looper
        // until the LiveData holds a value, for at most 50 rounds of 100 ms.
        for (int i = 0; i < 50 && statsVM.getUnread().getValue() == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }

        assertEquals(Integer.valueOf(1), statsVM.getUnread().getValue());
    }
}
