/*
 * Creates the user_ref table if it is absent, with an autoincrement id, a username and
 * created/updated audit columns; IF NOT EXISTS lets onMigrate run again without error.
 */
package com.ixronex.ssp.db.migration.user;

import com.ixronex.ssp.db.migration.BaseMigration;

public class UserMigration20220825 extends BaseMigration {
    public UserMigration20220825(int version) {
        super(version);
    }

    @Override
    public void onMigrate() {
        String user_ref = ""+
                "CREATE TABLE IF NOT EXISTS user_ref ("+
                    "id INTEGER PRIMARY KEY AUTOINCREMENT,"+
                    "username TEXT,"+
                    "created NUMERIC,"+
                    "createdby INTEGER,"+
                    "updated NUMERIC,"+
                    "updatedby INTEGER"+
                ");";
        db.execSQL(user_ref);
    }
}
