/*
 * Creates the mo_inventory table, with item, location, company and shelf ids, serial, batch and
 * expiry fields, balance and reserved quantities, and audit columns, then indexes three of its id
 * columns. Because the CREATE uses IF NOT EXISTS, a rerun keeps an existing table as it is.
 */
package com.ixronex.ssp.db.migration.user;

import com.ixronex.ssp.db.migration.BaseMigration;

public class UserMigration20241017 extends BaseMigration {
    public UserMigration20241017(int newVersion) {
        super(newVersion);
    }

    @Override
    public void onMigrate() {
        String query = "CREATE TABLE IF NOT EXISTS mo_inventory (" +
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

        db.execSQL(query);
        // addIndexes is a BaseMigration helper, and it must run after execSQL because the table
        // has to exist before indexes can be built on it.
        addIndexes("mo_inventory", new String[] {
                "item_id",
                "location_id",
                "company_id"
        });
    }
}
