/*
 * Creates spec_req_form_attachment when absent and indexes its dtl_id. Each row holds a
 * folder_type, thumbnail and picture columns declared NONE, and ext_thumbnail and ext_picture as
 * TEXT.
 */
package com.ixronex.ssp.db.migration.user;

import com.ixronex.ssp.db.migration.BaseMigration;

public class UserMigration20240124 extends BaseMigration {
    public UserMigration20240124(int version) {
        super(version);
    }

    @Override
    public void onMigrate() {
        // NONE gives NUMERIC affinity in SQLite, so blob image data is kept exactly as bound.
        // Because id is INTEGER PRIMARY KEY without AUTOINCREMENT, ids of deleted top rows may be
        // reused.
        String sql = "CREATE TABLE IF NOT EXISTS spec_req_form_attachment ("+
                "id INTEGER PRIMARY KEY, "+
                "dtl_id INTEGER, "+
                "folder_type INTEGER, "+
                "thumbnail NONE, "+
                "picture NONE, "+
                "ext_thumbnail TEXT, "+
                "ext_picture TEXT, "+
                "userfield_01 TEXT, "+
                "userfield_02 TEXT, "+
                "userfield_03 TEXT, "+
                "userfield_04 TEXT, "+
                "usernumber_01 NUMERIC, "+
                "usernumber_02 NUMERIC, "+
                "usernumber_03 NUMERIC, "+
                "usernumber_04 NUMERIC, "+
                "useryesno_01 INTEGER, "+
                "useryesno_02 INTEGER, "+
                "useryesno_03 INTEGER, "+
                "useryesno_04 INTEGER, "+
                "userdate_01 NUMERIC, "+
                "userdate_02 NUMERIC, "+
                "userdate_03 NUMERIC, "+
                "userdate_04 NUMERIC, "+
                "created NUMERIC, "+
                "createdby INTEGER, "+
                "updated NUMERIC, "+
                "updatedby INTEGER"+
                ")";
        db.execSQL(sql);

        // The index is named spec_req_form_image_dtl_id while the table is
        // spec_req_form_attachment. IF NOT EXISTS checks only this name, so renaming the index
        // later would leave this one in place.
        sql = "CREATE INDEX IF NOT EXISTS spec_req_form_image_dtl_id ON spec_req_form_attachment(dtl_id)";
        db.execSQL(sql);
    }
}
