/*
 * Creates the item_barcode table, which maps an item and unit-of-measure pair to a barcode string,
 * along with user-defined fields and audit columns.
 */
package com.ixronex.ssp.db.migration.user.year2017;

import com.ixronex.ssp.db.migration.BaseMigration;

public class UserMigration20170421 extends BaseMigration{

    public UserMigration20170421(int version) {
        super(version);
    }

    @Override
    public void onMigrate() {
        // item_id and uom_id are plain INTEGER columns with no foreign-key constraint, so the
        // schema itself does not check them; IF NOT EXISTS keeps a rerun from failing.
        db.execSQL("CREATE TABLE IF NOT EXISTS item_barcode (id INTEGER PRIMARY KEY," +
                "item_id INTEGER," +
                "uom_id INTEGER," +
                "barcode TEXT," +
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
                "created TEXT," +
                "updated TEXT," +
                "createdby INTEGER," +
                "updatedby INTEGER" +
                ");");
    }
}
