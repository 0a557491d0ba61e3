/*
 * Creates promotion_users, where each row pairs a promotion_hdr_id with a user_id and carries four
 * text, four numeric and four integer generic fields plus created and updated audit columns.
 */
package com.ixronex.ssp.db.migration.user;

import com.ixronex.ssp.db.migration.BaseMigration;

public class UserMigration20250401 extends BaseMigration {
  public UserMigration20250401(int newVersion) {
    super(newVersion);
  }

  @Override
  public void onMigrate() {
    String query = "CREATE TABLE IF NOT EXISTS promotion_users (" +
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
    // IF NOT EXISTS keeps an existing promotion_users table untouched, so any column added to this
    // statement would not reach databases that already ran it.
    db.execSQL(query);
  }
}
