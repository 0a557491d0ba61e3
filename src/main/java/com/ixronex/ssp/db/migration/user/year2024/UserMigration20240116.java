/*
 * Adds an integer status column, declared with default 1, to the reason table through the
 * inherited addColumn helper.
 */
package com.ixronex.ssp.db.migration.user.year2024;

import com.ixronex.ssp.db.migration.BaseMigration;

public class UserMigration20240116 extends BaseMigration {
    public UserMigration20240116(int version) {
        super(version);
    }

    @Override
    public void onMigrate() {
        addColumn("reason", "status", "INTEGER DEFAULT 1");
    }
}
