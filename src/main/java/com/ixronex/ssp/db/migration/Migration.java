package com.ixronex.ssp.db.migration;

import android.database.sqlite.SQLiteDatabase;

public interface Migration {

    /**
     * Returning the migration version.
     */
    public int getVersion();

    /**
     * Start migrating
     */
    public void migrate(SQLiteDatabase db);
}
