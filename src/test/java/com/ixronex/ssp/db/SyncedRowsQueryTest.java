/*
 * Feeds rows through the sync's download paths and reads them back with the app's queries. Each
 * test starts from a fresh database holding three hand-made tables: user, tax_group and
 * do_inv_dtl. Commands are parsed with Gson into SyncCommandPayload and executed by SyncDb against
 * the target table's columns. The older JSONObject path is also exercised. Login, the user-table
 * migration, NULL handling and the invoice tax summary are then checked against the stored rows.
 */
package com.ixronex.ssp.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.test.core.app.ApplicationProvider;

import com.google.gson.Gson;
import com.ixronex.ssp.db.factory.UserDatabaseFactory;
import com.ixronex.ssp.db.migration.user.UserMigration0;
import com.ixronex.ssp.model.TaxGroupModel;
import com.ixronex.ssp.sync.api.SyncCommandPayload;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;

/** Rows arrive as the sync's download commands and are read back through the app's queries. */
@RunWith(RobolectricTestRunner.class)
public class SyncedRowsQueryTest {
    private Context context;
    private SyncDb syncDb;

    @Before
    public void openFreshDatabase() {
        context = ApplicationProvider.getApplicationContext();
        UserDatabaseFactory.resetInstance();
        SFADatabase.init(true);
        SQLiteDatabase db = new DbUtil().getDbConnection(context);
        db.execSQL("CREATE TABLE user (id INTEGER PRIMARY KEY, username TEXT, password TEXT)");
        db.execSQL("CREATE TABLE tax_group (id INTEGER PRIMARY KEY, code TEXT, description TEXT, rate NUMERIC, inclusive INTEGER)");
        db.execSQL("CREATE TABLE do_inv_dtl (id INTEGER PRIMARY KEY, hdr_id INTEGER, order_amt NUMERIC, disc_amt NUMERIC, tax_amt NUMERIC, tax_group_id INTEGER)");
        syncDb = new SyncDb(context);
    }

    /**
     * Executes a command the way the sync does, matching it to the columns of the table named in
     * the command. Action 1 inserts the data; action 3 removes the row with the given id.
     */
    private void download(String json) throws Exception {
        SyncCommandPayload command = new Gson().fromJson(json, SyncCommandPayload.class);
        syncDb.executeCommand(command, syncDb.getTableColumns(command.getName()));
    }

    /**
     * Lower-case hex MD5. BigInteger drops leading zero digits, and %032x pads them back to 32.
     */
    private static String md5(String text) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))));
    }

    @Test
    public void loginFindsTheUserByNameAndMd5Password() throws Exception {
        download("{\"mobile_download_id\":1,\"name\":\"user\",\"action\":1,\"id\":7,\"data\":{\"id\":\"7\",\"username\":\"alice\",\"password\":\"" + md5("alice123") + "\"}}");
        SspDb sspDb = SFADatabase.getDao(SspDb.class);

        // The stored value is the hash. The right hash finds id 7, while a wrong hash or the plain
        // password finds nothing.
        assertEquals("7", sspDb.findUserByCredentials("alice", md5("alice123")));
        assertNull(sspDb.findUserByCredentials("alice", md5("wrong")));
        assertNull(sspDb.findUserByCredentials("alice", "alice123"));
    }

    @Test
    public void newUserTableHoldsNoAccountThatClaimsTheDatabase() {
        SQLiteDatabase db = new DbUtil().getDbConnection(context);
        db.execSQL("DROP TABLE user");
        // The migration recreates the user table empty, so no stored account conflicts with the
        // given name and password.
        new UserMigration0().migrate(db);

        assertFalse(syncDb.checkIsMobileDbConflict("alice", "alice123"));
    }

    @Test
    public void legacyDownloadStoresANullValueAsNull() throws Exception {
        // A JSON null for description is checked to come back as SQL NULL.
        syncDb.performDatabaseOperation(new JSONObject("{\"action\":1,\"id\":1,\"name\":\"tax_group\",\"data\":{\"id\":\"1\",\"code\":\"SST6\",\"description\":null}}"));

        try (Cursor c = new DbUtil().getDbConnection(context).rawQuery("SELECT code, description FROM tax_group WHERE id = 1", null)) {
            c.moveToFirst();
            assertEquals("SST6", c.getString(0));
            assertNull(c.getString(1));
        }
    }

    @Test
    public void invoiceTaxSummaryGroupsLinesByTaxGroup() throws Exception {
        download("{\"mobile_download_id\":1,\"name\":\"tax_group\",\"action\":1,\"id\":1,\"data\":{\"id\":\"1\",\"code\":\"SST6\",\"description\":\"Sales tax\",\"rate\":\"6\",\"inclusive\":\"0\"}}");
        download("{\"mobile_download_id\":2,\"name\":\"do_inv_dtl\",\"action\":1,\"id\":1,\"data\":{\"id\":\"1\",\"hdr_id\":\"5\",\"order_amt\":\"100\",\"disc_amt\":\"10\",\"tax_amt\":\"5.4\",\"tax_group_id\":\"1\"}}");
        download("{\"mobile_download_id\":3,\"name\":\"do_inv_dtl\",\"action\":1,\"id\":2,\"data\":{\"id\":\"2\",\"hdr_id\":\"5\",\"order_amt\":\"90\",\"disc_amt\":\"0\",\"tax_amt\":\"5.4\",\"tax_group_id\":\"1\"}}");
        download("{\"mobile_download_id\":4,\"name\":\"do_inv_dtl\",\"action\":1,\"id\":3,\"data\":{\"id\":\"3\",\"hdr_id\":\"6\",\"order_amt\":\"50\",\"disc_amt\":\"0\",\"tax_amt\":\"3\",\"tax_group_id\":\"1\"}}");
        download("{\"mobile_download_id\":5,\"name\":\"do_inv_dtl\",\"action\":3,\"id\":2,\"data\":{}}");

        List<Map<String, String>> summary = SFADatabase.getDao(CallCardV2Db.class).getGstSummary("5");

        assertEquals(1, summary.size());
        assertEquals("90.00", summary.get(0).get(TaxGroupModel.CONTENT_URI + "/_taxable"));
        assertEquals("5.40", summary.get(0).get(TaxGroupModel.CONTENT_URI + "/_tax_amt"));
        assertEquals("SST6", summary.get(0).get(TaxGroupModel.CONTENT_URI + "/_tax_code"));
    }
}
