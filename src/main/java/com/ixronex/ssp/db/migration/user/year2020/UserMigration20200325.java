/*
 * Adds a TEXT column dn_before_tax to mobile_dashboard, where rows already present read NULL in
 * it.
 */
package com.ixronex.ssp.db.migration.user.year2020;

import com.ixronex.ssp.db.migration.BaseMigration;

public class UserMigration20200325 extends BaseMigration {
    public UserMigration20200325(int version) {
        super(version);
    }

    @Override
    public void onMigrate() {
        // Unlike later steps this does not check columnExists, so the column must be absent or
        // execSQL throws.
        db.execSQL("ALTER TABLE mobile_dashboard ADD COLUMN dn_before_tax TEXT");
    }
}
