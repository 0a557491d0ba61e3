/*
 * Adds a TEXT column location_id to stk_count_hdr, and rows already present read NULL in it.
 */
package com.ixronex.ssp.db.migration.user.year2020;

import com.ixronex.ssp.db.migration.BaseMigration;

public class UserMigration20200610 extends BaseMigration{
    public UserMigration20200610(int version) {
        super(version);
    }

    @Override
    public void onMigrate() {
        db.execSQL("ALTER TABLE stk_count_hdr ADD COLUMN location_id TEXT");
    }
}
