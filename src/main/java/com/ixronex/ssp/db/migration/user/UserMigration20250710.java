/*
 * Fills in salesman_id on sales_odr_hdr rows where it is NULL, using the id taken from the first
 * row read from the user table.
 */
package com.ixronex.ssp.db.migration.user;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixronex.ssp.db.migration.BaseMigration;

public class UserMigration20250710 extends BaseMigration {
    public UserMigration20250710(int newVersion) {
        super(newVersion);
    }

    @Override
    public void onMigrate() {
        Cursor c = db.query("user", new String[]{"id"}, null, null, null, null, null);
        String salesmanId = null;
        // Only the first row is read. If the user table is empty, salesmanId stays null and the
        // method returns before updating, so the orders are left as they are.
        if (c.moveToNext()) {
            salesmanId = c.getString(0);
        }
        c.close();

        if (salesmanId == null) {
            return;
        }

        ContentValues values = new ContentValues();
        values.put("salesman_id", salesmanId);
        // The IS NULL filter leaves any order that already has a salesman_id unchanged.
        db.update("sales_odr_hdr", values, "salesman_id IS NULL", null);
    }
}
