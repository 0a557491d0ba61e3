/*
 * Creates the base user table for a database that has no schema yet.
 */
package com.ixronex.ssp.db.migration.user;

import com.ixronex.ssp.db.migration.BaseMigration;

public class UserMigration0 extends BaseMigration {

    private static final String TAG = UserMigration0.class.getSimpleName();

    public UserMigration0() {
        super(0);
    }
    @Override
    public void onMigrate() {
        db.execSQL("CREATE TABLE user (id INTEGER PRIMARY KEY,username TEXT,password TEXT,created INTEGER,updated INTEGER,local_status TEXT,remote_status TEXT);");
    }

    /**
     * Writes 6 as the version, not the 0 given to the constructor.
     */
    @Override
    protected void postMigrate() {
        db.setVersion(6);
    }
}
