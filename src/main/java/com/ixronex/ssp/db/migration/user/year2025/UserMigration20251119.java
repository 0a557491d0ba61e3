/*
 * Creates doc_hdr_field, which keeps ten slots each of usertext, userfield, number, yes/no, date
 * and attachment values per row, keyed by a table_name and doc_id pair. It then indexes that pair.
 * The table is created before the index that needs it. Both statements use IF NOT EXISTS, so a
 * rerun leaves an existing schema untouched.
 */
package com.ixronex.ssp.db.migration.user.year2025;

import com.ixronex.ssp.db.migration.BaseMigration;

public class UserMigration20251119 extends BaseMigration {
    public UserMigration20251119(int version) {
        super(version);
    }

    @Override
    public void onMigrate() {
        // usertext columns default to NULL but userfield columns default to an empty string, so an
        // insert omitting them stores different values. Number, yes/no and date columns read NULL
        // when omitted. Attachment columns are declared NONE, which SQLite treats as NUMERIC
        // affinity, and blob values stay unchanged.
        String sql = "CREATE TABLE IF NOT EXISTS doc_hdr_field (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "table_name TEXT," +
                "doc_id INTEGER," +

                "usertext_01 TEXT DEFAULT NULL," +
                "usertext_02 TEXT DEFAULT NULL," +
                "usertext_03 TEXT DEFAULT NULL," +
                "usertext_04 TEXT DEFAULT NULL," +
                "usertext_05 TEXT DEFAULT NULL," +
                "usertext_06 TEXT DEFAULT NULL," +
                "usertext_07 TEXT DEFAULT NULL," +
                "usertext_08 TEXT DEFAULT NULL," +
                "usertext_09 TEXT DEFAULT NULL," +
                "usertext_10 TEXT DEFAULT NULL," +

                "userfield_01 TEXT DEFAULT ''," +
                "userfield_02 TEXT DEFAULT ''," +
                "userfield_03 TEXT DEFAULT ''," +
                "userfield_04 TEXT DEFAULT ''," +
                "userfield_05 TEXT DEFAULT ''," +
                "userfield_06 TEXT DEFAULT ''," +
                "userfield_07 TEXT DEFAULT ''," +
                "userfield_08 TEXT DEFAULT ''," +
                "userfield_09 TEXT DEFAULT ''," +
                "userfield_10 TEXT DEFAULT ''," +

                "usernumber_01 NUMERIC," +
                "usernumber_02 NUMERIC," +
                "usernumber_03 NUMERIC," +
                "usernumber_04 NUMERIC," +
                "usernumber_05 NUMERIC," +
                "usernumber_06 NUMERIC," +
                "usernumber_07 NUMERIC," +
                "usernumber_08 NUMERIC," +
                "usernumber_09 NUMERIC," +
                "usernumber_10 NUMERIC," +

                "useryesno_01 INTEGER," +
                "useryesno_02 INTEGER," +
                "useryesno_03 INTEGER," +
                "useryesno_04 INTEGER," +
                "useryesno_05 INTEGER," +
                "useryesno_06 INTEGER," +
                "useryesno_07 INTEGER," +
                "useryesno_08 INTEGER," +
                "useryesno_09 INTEGER," +
                "useryesno_10 INTEGER," +

                "userdate_01 NUMERIC," +
                "userdate_02 NUMERIC," +
                "userdate_03 NUMERIC," +
                "userdate_04 NUMERIC," +
                "userdate_05 NUMERIC," +
                "userdate_06 NUMERIC," +
                "userdate_07 NUMERIC," +
                "userdate_08 NUMERIC," +
                "userdate_09 NUMERIC," +
                "userdate_10 NUMERIC," +

                "attachment_01 NONE," +
                "attachment_02 NONE," +
                "attachment_03 NONE," +
                "attachment_04 NONE," +
                "attachment_05 NONE," +
                "attachment_06 NONE," +
                "attachment_07 NONE," +
                "attachment_08 NONE," +
                "attachment_09 NONE," +
                "attachment_10 NONE," +

                "created NUMERIC," +
                "createdby INTEGER," +
                "updated NUMERIC," +
                "updatedby INTEGER" +
                ");";
        db.execSQL(sql);

        // With table_name first, the index serves lookups by table_name alone or by table_name and
        // doc_id, but not by doc_id alone. No uniqueness is declared, so one pair can match
        // several rows.
        sql = "CREATE INDEX IF NOT EXISTS doc_hdr_field_tbl_doc_id " +
                "ON doc_hdr_field(table_name, doc_id)";
        db.execSQL(sql);
    }
}
