/*
 * Runs SyncViewModel against the BackOffice server. It writes the sync connection preferences for
 * ssp.db, creates every table named in the server's schema file, and inserts a mobile profile. It
 * then starts the sync and polls the progress LiveData until the sync completes or about 30
 * seconds pass. Teardown stops the server and resets the app state.
 */
package com.ixronex.ssp.sync;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixronex.ssp.stock.StockDbRulesTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Files;
import java.nio.file.Paths;

import ssp.server.BackOffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A sync of the device's database against the back-office stand-in: sign in with the sync profile,
 * start the sync, download every batch, apply it and acknowledge it.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncViewModelTest {

    @After
    public void tearDown() throws Exception {
        BackOffice.stop();
        // The app is reset after the server is stopped so the next test starts with neither the
        // database nor the server left over.
        StockDbRulesTest.resetApp();
    }

    /**
     * Runs a single-value query such as COUNT(*) and returns its first column as an int.
     */
    private static int count(SQLiteDatabase db, String sql) {
        try (Cursor c = db.rawQuery(sql, null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    @Test
    public void syncFillsTheDatabaseFromTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Every preference key carries the "_ssp.db" suffix of the selected database. The sync URL
        // is the server's base address with "index.php" appended, and the connection type is
        // Wi-Fi. commit() writes synchronously, so the view model sees these values.
        app.getSharedPreferences("MyPrefsDbFile", Context.MODE_PRIVATE).edit()
                .putString("DB_SELECTED", "ssp.db")
                .putString("CONNECTION_ssp.db", SyncConnection.CONN_WIFI)
                .putString("WIFI_SYNC_URL_ssp.db", BackOffice.start() + "index.php")
                .putString("SYNC_USERNAME_ssp.db", "alice").putString("SYNC_PASSOWRD_ssp.db", "alice123").commit();
        // Lines of the schema file that are blank or start with "#" are skipped, and the first
        // space-separated word of each remaining line is taken as a table name to create.
        SQLiteDatabase db = StockDbRulesTest.createTables(Files.readAllLines(Paths.get("stubs/server/data/schema.txt")).stream()
                .filter(line -> !line.startsWith("#") && !line.isBlank()).map(line -> line.split(" ")[0]).toArray(String[]::new));
        // The sync runs against a mobile_profile row with id 1 and a device UUID, so the row is
        // inserted before the sync starts.
        db.execSQL("INSERT INTO mobile_profile (id, device_uuid) VALUES (1, 'device-1')");

        SyncViewModel syncVM = new SyncViewModel(app);
        syncVM.sync();
        // Up to 300 rounds of 100 ms each, about 30 s. The loop waits while there is no progress
        // value yet or the status is still below COMPLETED. A status above COMPLETED also ends the
        // loop, but the equality check below then fails.
        for (int i = 0; i < 300 && (syncVM.getSyncProgress().getValue() == null
                || syncVM.getSyncProgress().getValue().getStatus() < SyncStatus.COMPLETED); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }

        assertEquals(SyncStatus.COMPLETED, syncVM.getSyncProgress().getValue().getStatus());
        assertEquals(1, count(db, "SELECT COUNT(*) FROM user WHERE username = 'alice'"));
        assertTrue(count(db, "SELECT COUNT(*) FROM customer") > 0);
    }
}
