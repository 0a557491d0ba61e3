/*
 * Adds fcm_token and db_uuid to mobile_profile through addColumn; DEFAULT NULL states explicitly
 * what a column without a default would hold anyway.
 */
package com.ixronex.ssp.db.migration.user;

import com.ixronex.ssp.db.migration.BaseMigration;

public class UserMigration20230613 extends BaseMigration {
    public UserMigration20230613(int version) {
        super(version);
    }

    @Override
    public void onMigrate() {
        addColumn("mobile_profile", "fcm_token", "TEXT DEFAULT NULL");
        addColumn("mobile_profile", "db_uuid", "TEXT DEFAULT NULL");
    }
}
