/*
 * Creates mo_inventory, which holds balance_qty and reserved_qty against item, location, company,
 * shelf, serial, batch and expiry columns. No uniqueness is declared across those columns. It then
 * requests indexes on the three id columns.
 */
package com.ixronex.ssp.db.migration.user.year2024;

import com.ixronex.ssp.db.migration.BaseMigration;

public class UserMigration20241017 extends BaseMigration {
    public UserMigration20241017(int version) {
        super(version);
    }

    @Override
    public void onMigrate(){
        String sql = "CREATE TABLE IF NOT EXISTS mo_inventory (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "item_id INTEGER," +
                "location_id INTEGER," +
                "company_id INTEGER," +
                "shelf_id INTEGER," +
                "serial_no TEXT," +
                "batch_no TEXT," +
                "expiry_date NUMERIC," +
                "balance_qty NUMERIC," +
                "reserved_qty NUMERIC," +
                "created NUMERIC," +
                "createdby INTEGER," +
                "updated NUMERIC," +
                "updatedby INTEGER" +
                ");";

        db.execSQL(sql);
        // This runs after execSQL because the table must exist first. addIndexes receives the
        // table name and the item_id, location_id and company_id column names.
        addIndexes("mo_inventory", new String[]{"item_id", "location_id", "company_id"});
    }
}
