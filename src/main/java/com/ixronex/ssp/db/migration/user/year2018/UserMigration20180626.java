/*
 * Creates check_in_image, holding image data, a remark and a type for a check-in, plus
 * user-defined fields and audit columns.
 */
package com.ixronex.ssp.db.migration.user.year2018;

import com.ixronex.ssp.db.migration.BaseMigration;

public class UserMigration20180626 extends BaseMigration{

    public UserMigration20180626(int version) {
        super(version);
    }

    @Override
    public void onMigrate() {
        // A declared type of NONE matches none of SQLite's affinity keywords, so thumbnail and
        // picture get NUMERIC affinity; BLOB values are still stored unchanged. The userdate
        // columns are NUMERIC as well, while created and updated are TEXT.
        db.execSQL("CREATE TABLE IF NOT EXISTS check_in_image (id INTEGER PRIMARY KEY," +
                "check_in_id INTEGER," +
                "remark TEXT," +
                "thumbnail NONE," +
                "picture NONE," +
                "type TEXT," +
                "userfield_01 TEXT," +
                "userfield_02 TEXT," +
                "userfield_03 TEXT," +
                "userfield_04 TEXT," +
                "usernumber_01 TEXT," +
                "usernumber_02 TEXT," +
                "usernumber_03 TEXT," +
                "usernumber_04 TEXT," +
                "useryesno_01 INTEGER," +
                "useryesno_02 INTEGER," +
                "useryesno_03 INTEGER," +
                "useryesno_04 INTEGER," +
                "userdate_01 NUMERIC," +
                "userdate_02 NUMERIC," +
                "userdate_03 NUMERIC," +
                "userdate_04 NUMERIC," +
                "created TEXT," +
                "updated TEXT," +
                "createdby INTEGER," +
                "updatedby INTEGER" +
                ");");
    }
}
