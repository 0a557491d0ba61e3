/*
 * Adds a TEXT column location_id to gr_pi_hdr, and rows already present read NULL in it.
 */
package com.ixronex.ssp.db.migration.user.year2020;

import com.ixronex.ssp.db.migration.BaseMigration;

public class UserMigration20200805 extends BaseMigration{
    public UserMigration20200805(int version) {
        super(version);
    }

    @Override
    public void onMigrate() {
        db.execSQL("ALTER TABLE gr_pi_hdr ADD COLUMN location_id TEXT");
    }
}
