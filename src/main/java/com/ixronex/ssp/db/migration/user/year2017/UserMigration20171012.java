/*
 * Sets thumbnail to NULL on every item_image row, leaving all other columns and the rows
 * themselves in place.
 */
package com.ixronex.ssp.db.migration.user.year2017;

import com.ixronex.ssp.db.migration.BaseMigration;

public class UserMigration20171012 extends BaseMigration{

    public UserMigration20171012(int version) {
        super(version);
    }

    @Override
    public void onMigrate() {
        db.execSQL("UPDATE item_image SET thumbnail = null;");
    }
}
