/*
 * Creates promotion_users, pairing a promotion_hdr_id with a user_id, alongside generic text,
 * number and yes/no user fields and audit columns.
 */
package com.ixronex.ssp.db.migration.user.year2025;

import com.ixronex.ssp.db.migration.BaseMigration;

public class UserMigration20250401 extends BaseMigration {
    public UserMigration20250401(int version) {
        super(version);
    }

    @Override
    public void onMigrate() {
        // Neither id column is unique or a foreign key, so one promotion and user pair can appear
        // more than once and ids are not checked. The blank lines inside the concatenation add
        // nothing to the SQL.
        String sql = "CREATE TABLE IF NOT EXISTS promotion_users (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "promotion_hdr_id INTEGER," +
                "user_id INTEGER," +

                "userfield_01 TEXT," +
                "userfield_02 TEXT," +
                "userfield_03 TEXT," +
                "userfield_04 TEXT," +

                "usernumber_01 NUMERIC," +
                "usernumber_02 NUMERIC," +
                "usernumber_03 NUMERIC," +
                "usernumber_04 NUMERIC," +

                "useryesno_01 INTEGER," +
                "useryesno_02 INTEGER," +
                "useryesno_03 INTEGER," +
                "useryesno_04 INTEGER," +

                "created NUMERIC," +
                "createdby INTEGER," +
                "updated NUMERIC," +
                "updatedby INTEGER" +
                ");";
        db.execSQL(sql);
    }
}
