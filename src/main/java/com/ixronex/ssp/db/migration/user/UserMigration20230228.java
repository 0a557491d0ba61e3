/*
 * Adds TEXT columns def_location_from and def_location_to to stk_consignment_hdr with no existence
 * check, so the table must exist and lack both columns, since SQLite rejects a duplicate ADD
 * COLUMN.
 */
package com.ixronex.ssp.db.migration.user;

import com.ixronex.ssp.db.migration.BaseMigration;

public class UserMigration20230228 extends BaseMigration {
    public UserMigration20230228(int version) {
        super(version);
    }

    @Override
    public void onMigrate() {
        String sql;

        sql = "ALTER TABLE stk_consignment_hdr ADD COLUMN def_location_from TEXT";
        db.execSQL(sql);

        sql = "ALTER TABLE stk_consignment_hdr ADD COLUMN def_location_to TEXT";
        db.execSQL(sql);
    }
}
