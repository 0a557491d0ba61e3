/*
 * Sets salesman_id to the id of the first user row on every sales_odr_hdr row where it is NULL. It
 * stops early if no id is found.
 */
package com.ixronex.ssp.db.migration.user.year2025;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixronex.ssp.db.migration.BaseMigration;

public class UserMigration20250710 extends BaseMigration {
    public UserMigration20250710(int version) {
        super(version);
    }

    @Override
    public void onMigrate() {
        //fixed data
        Cursor c = db.query("user", new String[] { "id" },
                null, null, null, null, null);

        String user_id = null;
        // The query has no ORDER BY, so with several users the chosen id follows SQLite's scan
        // order. For example, one user with id 7 sets each NULL salesman_id to 7, while rows
        // holding 0 are left alone.
        if (c.moveToNext())
            user_id = c.getString(0);
        // The cursor is closed before the early return, so neither path leaves it open.
        c.close();
        if (user_id == null)
            return;

        ContentValues data = new ContentValues();
        data.put("salesman_id", user_id);
        db.update("sales_odr_hdr", data, "salesman_id IS NULL" , null);
    }
}
