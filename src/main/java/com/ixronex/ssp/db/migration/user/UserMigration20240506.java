/*
 * Creates stk_consignment_ret_hdr and stk_consignment_ret_dtl, with an hdr_id index on the detail,
 * each only if absent. Both column lists match stk_consignment_hdr and stk_consignment_dtl as
 * first created by UserMigration20230221, column for column, including voidby.
 * UserMigration20240507 adds def_location_from and def_location_to to this header. The customer,
 * branch, area and del_ columns that UserMigration20240214 adds to stk_consignment_hdr have no
 * counterpart among these migrations.
 */
package com.ixronex.ssp.db.migration.user;

import com.ixronex.ssp.db.migration.BaseMigration;

public class UserMigration20240506 extends BaseMigration { 
    public UserMigration20240506(int version) {
        super(version);
    }
    @Override
    public void onMigrate() {
        String sql;

        // AUTOINCREMENT keeps return header ids increasing across deletions. SQLite tracks the
        // highest id in sqlite_sequence.
        sql = "CREATE TABLE IF NOT EXISTS stk_consignment_ret_hdr ("+
                "id INTEGER PRIMARY KEY AUTOINCREMENT,"+
                "doc_code TEXT,"+
                "ref_code TEXT,"+
                "doc_date NUMERIC,"+
                "company_id INTEGER,"+
                "storekeeper_id INTEGER,"+
                "division_id INTEGER,"+
                "reason_id INTEGER,"+
                "description TEXT,"+
                "currency_rate NUMERIC,"+
                "currency_id INTEGER,"+
                "net_amt NUMERIC,"+
                "net_local_amt NUMERIC,"+
                "is_printed INTEGER,"+
                "is_exported INTEGER,"+
                "status INTEGER,"+
                "remark_01 TEXT,"+
                "remark_02 TEXT,"+
                "voided NUMERIC,"+
                "voidby INTEGER,"+
                "void_reason_id INTEGER,"+
                "void_remark TEXT,"+
                "userfield_01 TEXT,"+
                "userfield_02 TEXT,"+
                "userfield_03 TEXT,"+
                "userfield_04 TEXT,"+
                "usernumber_01 NUMERIC,"+
                "usernumber_02 NUMERIC,"+
                "usernumber_03 NUMERIC,"+
                "usernumber_04 NUMERIC,"+
                "useryesno_01 INTEGER,"+
                "useryesno_02 INTEGER,"+
                "useryesno_03 INTEGER,"+
                "useryesno_04 INTEGER,"+
                "userdate_01 NUMERIC,"+
                "userdate_02 NUMERIC,"+
                "userdate_03 NUMERIC,"+
                "userdate_04 NUMERIC,"+
                "created NUMERIC,"+
                "createdby INTEGER,"+
                "updated NUMERIC,"+
                "updatedby INTEGER"+
            ");";
        db.execSQL(sql);

        // Lines point to their return header through hdr_id with no foreign key, so deleting a
        // header does not remove its lines. No column has a default, so omitted values are NULL.
        sql = "CREATE TABLE IF NOT EXISTS stk_consignment_ret_dtl ("+
                "id INTEGER PRIMARY KEY AUTOINCREMENT,"+
                "hdr_id INTEGER,"+
                "line_no INTEGER,"+
                "item_id INTEGER,"+
                "description TEXT,"+
                "fr_location_id INTEGER,"+
                "fr_shelf_id INTEGER,"+
                "fr_serial_no TEXT,"+
                "fr_batch_no TEXT,"+
                "fr_stock_rotation_id INTEGER,"+
                "fr_expiry_date NUMERIC,"+
                "to_location_id INTEGER,"+
                "to_shelf_id INTEGER,"+
                "uom_id INTEGER,"+
                "uom_rate NUMERIC,"+
                "uom_qty NUMERIC,"+
                "price NUMERIC,"+
                "qty NUMERIC,"+
                "net_amt NUMERIC,"+
                "net_local_amt NUMERIC,"+
                "remark TEXT,"+
                "userfield_01 TEXT,"+
                "userfield_02 TEXT,"+
                "userfield_03 TEXT,"+
                "userfield_04 TEXT,"+
                "usernumber_01 NUMERIC,"+
                "usernumber_02 NUMERIC,"+
                "usernumber_03 NUMERIC,"+
                "usernumber_04 NUMERIC,"+
                "useryesno_01 INTEGER,"+
                "useryesno_02 INTEGER,"+
                "useryesno_03 INTEGER,"+
                "useryesno_04 INTEGER,"+
                "userdate_01 NUMERIC,"+
                "userdate_02 NUMERIC,"+
                "userdate_03 NUMERIC,"+
                "userdate_04 NUMERIC,"+
                "created NUMERIC,"+
                "createdby INTEGER,"+
                "updated NUMERIC,"+
                "updatedby INTEGER"+
            ");";
        db.execSQL(sql);

        // Indexes hdr_id so all lines of one return header can be found without a full scan. As
        // with the consignment header, the return header itself gets no secondary index.
        sql = "CREATE INDEX IF NOT EXISTS stk_consignment_ret_dtl_hdr_id ON stk_consignment_ret_dtl(hdr_id);";
        db.execSQL(sql);
    }
}
