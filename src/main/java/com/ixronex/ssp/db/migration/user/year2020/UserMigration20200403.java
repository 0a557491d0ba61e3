/*
 * Adds the TEXT columns def_location_from and def_location_to to stk_transfer_hdr, and existing
 * rows get NULL in both.
 */
package com.ixronex.ssp.db.migration.user.year2020;

import com.ixronex.ssp.db.migration.BaseMigration;

public class UserMigration20200403 extends BaseMigration{
    public UserMigration20200403(int version) {
        super(version);
    }

    @Override
    public void onMigrate() {
        // SQLite's ALTER TABLE adds one column per statement, hence two separate calls.
        db.execSQL("ALTER TABLE stk_transfer_hdr ADD COLUMN def_location_from TEXT");
        db.execSQL("ALTER TABLE stk_transfer_hdr ADD COLUMN def_location_to TEXT");
    }
}
