/*
 * Adds def_location_from and def_location_to text columns to stk_consignment_ret_hdr with
 * unguarded ALTER TABLE statements. The table must already exist and must not yet have either
 * column, or SQLite throws.
 */
package com.ixronex.ssp.db.migration.user.year2024;

import com.ixronex.ssp.db.migration.BaseMigration;

public class UserMigration20240507 extends BaseMigration {
    public UserMigration20240507(int version) {
        super(version);
    }

    @Override
    public void onMigrate(){
        String sql = "ALTER TABLE stk_consignment_ret_hdr ADD COLUMN def_location_from TEXT";
        db.execSQL(sql);

        sql = "ALTER TABLE stk_consignment_ret_hdr ADD COLUMN def_location_to TEXT";
        db.execSQL(sql);
    }
}
