/*
 * Adds status to reason as INTEGER defaulting to 1, so every existing reason row reads 1.
 */
package com.ixronex.ssp.db.migration.user;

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
