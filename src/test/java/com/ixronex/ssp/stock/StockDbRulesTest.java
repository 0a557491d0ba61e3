/*
 * Checks the app's stock rules against a real SQLite database that is built for each test.
 * createTables turns a plain-text schema into CREATE TABLE statements, and loadSample fills tables
 * from pipe-separated sample files; other test classes reuse both. Each test seeds inventory rows
 * through stock(), runs one DAO or service call obtained from SFADatabase, and reads the result
 * back with balance() or a raw query. setUp sets the static user and division before it builds the
 * tables, and resetApp runs after each test so the next one can start a new application.
 */
package com.ixronex.ssp.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.test.core.app.ApplicationProvider;

import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.db.factory.UserDatabaseFactory;
import com.ixronex.ssp.stock.consignment.ConsignmentDb;
import com.ixronex.ssp.stock.consignmentreturn.ConsignmentRetDb;
import com.ixronex.ssp.stock.transfer.StkTransferDb;
import com.ixronex.ssp.util.MyApplication;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.acra.ACRA;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Stock balances as the app keeps them: deltas on the inventory row of a location, item and batch,
 * opening plus balance quantities, a consignment moving stock out of the van and back on void, and
 * a consignment return void taking back the batch it brought.
 */
@RunWith(RobolectricTestRunner.class)
public class StockDbRulesTest {
    /**
     * Database of the current test, which stock() writes into; a test that builds its own set of
     * tables reassigns it.
     */
    private SQLiteDatabase db;

    /** Creates the given tables (all, when none is named) in the app's database from the back-office stand-in's schema. */
    public static SQLiteDatabase createTables(String... tables) throws Exception {
        UserDatabaseFactory.resetInstance();
        SQLiteDatabase db = UserDatabaseFactory.getInstance(ApplicationProvider.getApplicationContext()).getWritableDatabase();
        for (String line : Files.readAllLines(Paths.get("stubs/server/data/schema.txt"))) {
            String[] words = line.split(" ");
            // && binds tighter than ||, so a line is skipped when it is a comment, or when tables
            // were named and its table is not among them; with no names, every table is created.
            if (line.startsWith("#") || tables.length > 0 && !List.of(tables).contains(words[0])) {
                continue;
            }
            List<String> columns = new ArrayList<>();
            for (int i = 1; i < words.length; i++) {
                String[] col = words[i].split(":");
                String type = col.length == 1 ? "TEXT" : col[1].equals("A") ? "INTEGER PRIMARY KEY AUTOINCREMENT"
                        : col[1].equals("I") ? "INTEGER" : col[1].equals("N") ? "NUMERIC" : "BLOB";
                // An id column that is not autoincrement still becomes the primary key, so the
                // table rejects a second row with the same id.
                columns.add(col[0] + " " + (col[0].equals("id") && !type.endsWith("AUTOINCREMENT") ? type + " PRIMARY KEY" : type));
            }
            // IF NOT EXISTS lets this run again on a database that already has some of the tables;
            // an existing table keeps its old columns.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + words[0] + " (" + String.join(", ", columns) + ")");
        }
        // The served schema is that of the newest migration, so none runs on it.
        db.setVersion(558);
        return db;
    }

    /**
     * Creates the given tables and fills them with the stand-in server's sample rows, as a sync
     * writes them ("''" is an empty text, an empty field null).
     */
    public static SQLiteDatabase loadSample(String... tables) throws Exception {
        SQLiteDatabase db = createTables(tables);
        String table;
        String[] columns = null;
        java.util.Set<String> known = null;
        // schema.txt sits in the same folder but has no [table] line, so table stays null and all
        // of its lines are ignored.
        for (java.io.File file : new java.io.File("stubs/server/data").listFiles()) {
            table = null;
            for (String line : Files.readAllLines(file.toPath())) {
                if (line.startsWith("[")) {
                    // A [name] line starts a new table section, and columns is reset so that the
                    // next data line is read as that section's header.
                    table = line.substring(1, line.length() - 1);
                    // With no names given, every table except those prefixed srv_ is loaded; a
                    // named table is loaded even when it has that prefix.
                    table = tables.length == 0 && !table.startsWith("srv_") || List.of(tables).contains(table) ? table : null;
                    columns = null;
                } else if (table != null && !line.isEmpty() && !line.startsWith("#")) {
                    // The -1 limit keeps trailing empty fields, so field i stays aligned with
                    // column i even when the last values are empty; each row needs at least as
                    // many fields as the header.
                    String[] fields = line.split("\\|", -1);
                    if (columns == null) {
                        columns = fields;
                        known = new java.util.HashSet<>();
                        try (Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
                            while (c.moveToNext()) {
                                known.add(c.getString(1));
                            }
                        }
                        continue;
                    }
                    ContentValues values = new ContentValues();
                    for (int i = 0; i < columns.length; i++) {
                        // Columns the app's schema lacks stay on the server.
                        if (!known.contains(columns[i])) {
                            continue;
                        } else if (fields[i].equals("''")) {
                            values.put(columns[i], "");
                        } else if (!fields[i].isEmpty()) {
                            values.put(columns[i], fields[i]);
                        }
                    }
                    // Another user's settings rows (bob's van sales) stay on the server.
                    if (!known.isEmpty() && !(table.equals("system_settings") && values.containsKey("user_id") && !"1".equals(values.getAsString("user_id")))) {
                        db.insert(table, null, values);
                    }
                }
            }
        }
        return db;
    }

    /**
     * Seeds a row for company 1, the only company balance() counts.
     */
    private void stock(String locationId, String itemId, String batchNo, double obQty, double balanceQty) {
        stock("1", locationId, itemId, batchNo, obQty, balanceQty);
    }

    /**
     * Inserts one inventory row with both an opening and a running quantity; every rule test seeds
     * its stock this way, and other columns keep their defaults.
     */
    private void stock(String companyId, String locationId, String itemId, String batchNo, double obQty, double balanceQty) {
        ContentValues values = new ContentValues();
        values.put("location_id", locationId);
        values.put("company_id", companyId);
        values.put("item_id", itemId);
        values.put("batch_no", batchNo);
        values.put("ob_qty", obQty);
        values.put("balance_qty", balanceQty);
        db.insert("inventory", null, values);
    }

    /**
     * Sums balance_qty over every batch of an item at a location, counting only company 1, so
     * another company's rows never change the result.
     */
    private double balance(String locationId, String itemId) {
        try (Cursor c = db.rawQuery("SELECT SUM(balance_qty) FROM inventory WHERE company_id = 1 AND location_id = ? AND item_id = ?", new String[]{locationId, itemId})) {
            c.moveToFirst();
            return c.getDouble(0);
        }
    }

    @Before
    public void setUp() throws Exception {
        // Static session values are set before anything touches the database, so this test does
        // not inherit an earlier test's user or division.
        MyApplication.USER_ID = "1";
        MyApplication.SELECTED_DIVISION = "1";
        // Only the tables these rules touch are created; the batch transfer test builds its own
        // set.
        db = createTables("inventory", "mo_inventory", "stk_consignment_hdr", "stk_consignment_dtl", "stk_consignment_ret_hdr", "stk_consignment_ret_dtl", "mobile_sync", "document_no", "item", "location", "uom");
    }

    /** MyApplication starts ACRA, which refuses a second start in the same process: each test makes a new application. */
    @After
    public void tearDown() throws Exception {
        resetApp();
    }

    /**
     * The other stock and consignment tests share this in their tearDown. Nulling ACRA's private
     * static application field through reflection is what lets the next test's MyApplication start
     * ACRA again.
     */
    public static void resetApp() throws Exception {
        UserDatabaseFactory.resetInstance();
        Field application = ACRA.class.getDeclaredField("mApplication");
        application.setAccessible(true);
        application.set(null, null);
    }

    @Test
    public void balanceChangesByDeltaAndMissingRowBecomesTempRow() {
        // Location 2 holds 10 of batch B1, while location 5 has no row for the item.
        stock("2", "7", "B1", 0, 10);
        StkDb stkDb = SFADatabase.getDao(StkDb.class, true);

        // The first call gives 10 - 3 = 7 at location 2. The second finds no row at location 5 and
        // creates one holding the delta of 4, in company 1, since balance() reads only that
        // company.
        stkDb.updateInvBal("2", "1", "7", "B1", null, null, -3);
        stkDb.updateInvBal("5", "1", "7", "B1", null, null, 4);

        assertEquals(7, balance("2", "7"), 0);
        assertEquals(4, balance("5", "7"), 0);
        // The created row is flagged is_temp = 1 and gets an empty serial_no rather than NULL.
        try (Cursor c = db.rawQuery("SELECT is_temp, serial_no FROM inventory WHERE location_id = 5", null)) {
            c.moveToFirst();
            assertEquals(1, c.getInt(0));
            assertEquals("", c.getString(1));
        }
    }

    @Test
    public void balanceMapAddsOpeningQuantityPerItemAndBatch() {
        // Location 2 has batch B1 with 5 opening and 12 balance, and B2 with 0 and 3; location 3's
        // 50 of B1 must not be counted.
        stock("2", "7", "B1", 5, 12);
        stock("2", "7", "B2", 0, 3);
        stock("3", "7", "B1", 0, 50);
        InventoryCriteria criteria = new InventoryCriteria();
        criteria.setLocationId("2");

        SFADatabase.init(true);
        InventoryService service = new InventoryService();
        Map<String, Double> balances = service.getInvBalMap(criteria);

        // There are two keys, built by getInvBalKey: B1 = 5 + 12 = 17 and B2 = 0 + 3 = 3. No key
        // exists for the item without a batch.
        assertEquals(2, balances.size());
        assertEquals(17.0, balances.get(service.getInvBalKey("7", "B1")), 0);
        assertEquals(3.0, balances.get(service.getInvBalKey("7", "B2")), 0);
        assertNull(balances.get(service.getInvBalKey("7", null)));
    }

    @Test
    public void consignmentMovesStockAndVoidPutsItBack() throws Exception {
        // Another company's stock of the item at the van: the void must not touch it.
        stock("2", "2", "7", "", 0, 100);
        // Company 1's stock at the van is 10 of item 7 with an empty batch.
        stock("2", "7", "", 0, 10);
        ConsignmentDb consignmentDb = SFADatabase.getDao(ConsignmentDb.class, true);
        Map<String, String> header = new HashMap<>();
        header.put("company_id", "1");
        header.put("division_id", "1");
        header.put("customer_id", "1");
        header.put("doc_code", "CGA1-00001");
        header.put("doc_date", "2026-12-17");
        for (String key : new String[]{"del_address_01", "del_address_02", "del_address_03", "del_address_04", "del_postcode"}) {
            header.put(key, "");
        }
        Map<String, String> line = new HashMap<>();
        line.put("item_id", "7");
        line.put("fr_location_id", "2");
        line.put("to_location_id", "9");
        line.put("fr_batch_no", "");
        line.put("qty", "4");

        // Moves 4 from location 2 to location 9 under doc type ID, giving 10 - 4 = 6 at the van
        // and 4 at location 9, which had no row. insert puts the new header id into the header
        // map, which invalidate and findById then read.
        consignmentDb.insert("ID", header, List.of(line));

        assertEquals(6, balance("2", "7"), 0);
        assertEquals(4, balance("9", "7"), 0);

        // Voiding reverses the line, giving 6 + 4 = 10 at the van and 4 - 4 = 0 at location 9, and
        // sets status to 1. Had it added to the company-2 row instead, company 1's balance would
        // stay at 6.
        consignmentDb.invalidate(header.get("id"));

        assertEquals(10, balance("2", "7"), 0);
        assertEquals(0, balance("9", "7"), 0);
        assertEquals("1", consignmentDb.findById(header.get("id")).get("status"));
    }

    @Test
    public void consignmentReturnVoidTakesBackItsOwnBatch() {
        // The return brought 4 of batch B2 from the customer's store (9) into the van (2).
        stock("2", "7", "B1", 0, 10);
        stock("2", "7", "B2", 0, 4);
        // Header and line are inserted directly with status 0, so the void starts from an active
        // return whose line names B2 as its batch.
        db.execSQL("INSERT INTO stk_consignment_ret_hdr (id, company_id, status) VALUES (1, 1, 0)");
        db.execSQL("INSERT INTO stk_consignment_ret_dtl (id, hdr_id, line_no, item_id, fr_location_id, to_location_id, fr_batch_no, qty)"
                + " VALUES (1, 1, 1, 7, 9, 2, 'B2', 4)");

        // The void takes 4 of batch B2 from the van (location 2) and leaves B1's 10 untouched;
        // ordering by batch_no reads B1 first and B2 second.
        SFADatabase.getDao(ConsignmentRetDb.class, true).invalidate("1");

        try (Cursor c = db.rawQuery("SELECT balance_qty FROM inventory WHERE location_id = 2 ORDER BY batch_no", null)) {
            c.moveToFirst();
            assertEquals(10, c.getDouble(0), 0);
            c.moveToNext();
            assertEquals(0, c.getDouble(0), 0);
        }
    }

    @Test
    public void batchTransferListsAnItemStockedOnlyElsewhere() throws Exception {
        // Builds a separate set of tables in which item 7 has a unit of measure, a sales account
        // on that unit and a row for division 1.
        db = createTables("item", "item_uom", "uom", "item_division", "inventory");
        db.execSQL("INSERT INTO item (id, code, description, type, status) VALUES (7, 'DRK-007', 'Drink', 'i', 'a')");
        db.execSQL("INSERT INTO uom (id, code) VALUES (1, 'CTN')");
        db.execSQL("INSERT INTO item_uom (id, item_id, uom_id, uom_rate, gl_account_sales) VALUES (1, 7, 1, 1, '500-000')");
        db.execSQL("INSERT INTO item_division (id, item_id, division_id, useryesno_01) VALUES (1, 7, 1, 0)");
        // Stock of the item is held only at the store (3), none at the van (2).
        stock("3", "7", "B1", 0, 10);
        InventoryCriteria criteria = new InventoryCriteria();
        criteria.setCompanyId("1");
        criteria.setLocationId("2");
        criteria.setDivisionId("1");

        // Asked for the van (location 2), which holds none of the item, the query still returns
        // item 7 once, with no batch_no.
        List<Map<String, String>> products = SFADatabase.getDao(StkTransferDb.class, true).findBatchProducts(criteria);

        assertEquals(1, products.size());
        assertEquals("7", products.get(0).get("id"));
        assertNull(products.get(0).get("batch_no"));
    }
}
