/*
 * Creates edit_item, holding item ids, and edit_item_barcode, holding a hdr_id, a unit id and a
 * barcode per row.
 */
package com.ixronex.ssp.db.migration.user.year2020;

import com.ixronex.ssp.db.migration.BaseMigration;

public class UserMigration20201126 extends BaseMigration {
    public UserMigration20201126(int version) {
        super(version);
    }

    @Override
    public void onMigrate() {
        db.execSQL("CREATE TABLE IF NOT EXISTS edit_item(" +
                "id INTEGER PRIMARY KEY," +
                "item_id INTEGER" +
                ");");

        // hdr_id is a plain INTEGER with no foreign-key constraint, so nothing in the schema ties
        // it to edit_item; IF NOT EXISTS keeps a rerun from failing.
        db.execSQL("CREATE TABLE IF NOT EXISTS edit_item_barcode(" +
                "id INTEGER PRIMARY KEY," +
                "hdr_id INTEGER," +
                "uom_id INTEGER," +
                "barcode TEXT" +
                ");");
    }
}
