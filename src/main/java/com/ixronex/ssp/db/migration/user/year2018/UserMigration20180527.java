/*
 * Migration step whose onMigrate runs no statements, so applying it changes neither schema nor
 * data.
 */
package com.ixronex.ssp.db.migration.user.year2018;

import com.ixronex.ssp.db.migration.BaseMigration;

public class UserMigration20180527 extends BaseMigration{

    public UserMigration20180527(int version) {
        super(version);
    }

    @Override
    public void onMigrate() {
    }
}
