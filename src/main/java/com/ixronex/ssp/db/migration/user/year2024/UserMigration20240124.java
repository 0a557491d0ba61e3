/*
 * Creates the spec_req_form_attachment table and then an index on its dtl_id column. The table
 * holds a thumbnail and a picture per dtl_id, along with generic user fields and audit columns.
 * The index needs the table to exist, so the order matters. Both statements use IF NOT EXISTS, so
 * a rerun changes nothing.
 */
package com.ixronex.ssp.db.migration.user.year2024;

import com.ixronex.ssp.db.migration.BaseMigration;

public class UserMigration20240124 extends BaseMigration {
    public UserMigration20240124(int version) {
        super(version);
    }

    @Override
    public void onMigrate(){
        final String tblName = "spec_req_form_attachment";

        // thumbnail and picture are declared NONE, which SQLite's affinity rules treat as NUMERIC,
        // and blob values bound to them are stored unchanged. The id has no AUTOINCREMENT, so it
        // aliases the rowid, and the id of a deleted top row can be handed out again.
        db.execSQL("CREATE TABLE IF NOT EXISTS "+ tblName +" (" +
                "id INTEGER PRIMARY KEY, " +
                "dtl_id INTEGER, " +
                "folder_type INTEGER, " +
                "thumbnail NONE, " +
                "picture NONE, " +
                "ext_thumbnail TEXT, " +
                "ext_picture TEXT, " +
                "userfield_01 TEXT, " +
                "userfield_02 TEXT, " +
                "userfield_03 TEXT, " +
                "userfield_04 TEXT, " +
                "usernumber_01 NUMERIC, " +
                "usernumber_02 NUMERIC, " +
                "usernumber_03 NUMERIC, " +
                "usernumber_04 NUMERIC, " +
                "useryesno_01 INTEGER, " +
                "useryesno_02 INTEGER, " +
                "useryesno_03 INTEGER, " +
                "useryesno_04 INTEGER, " +
                "userdate_01 NUMERIC, " +
                "userdate_02 NUMERIC, " +
                "userdate_03 NUMERIC, " +
                "userdate_04 NUMERIC, " +
                "created NUMERIC, " +
                "createdby INTEGER, " +
                "updated NUMERIC, " +
                "updatedby INTEGER" +
                ")");

        // IF NOT EXISTS compares index names only, and those are shared by the whole schema, so an
        // index of this name on any table skips creation.
        db.execSQL("CREATE INDEX IF NOT EXISTS spec_req_form_image_dtl_id ON "+ tblName +"(dtl_id)");
    }
}
