/*
 * Rebuilds debtor_payment_hdr so the money columns in COLUMN_NAMES are declared TEXT, keeping
 * every other column's name and type and its primary-key and NOT NULL flags. onMigrate calls
 * updateTable, which reads the column and index metadata, renames the table aside, recreates it,
 * copies the rows back, drops the old copy and replays the index SQL, all in one transaction.
 */
package com.ixronex.ssp.db.migration.user.year2017;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixronex.ssp.db.migration.BaseMigration;

import java.util.HashMap;
import java.util.Vector;

public class UserMigration20170208 extends BaseMigration{
    /**
     * Columns whose declared type becomes TEXT in the rebuild; matching ignores case, so a column
     * named PRICE is converted too.
     */
    private static final String[] COLUMN_NAMES = {"price",
                                                  "list_price",
                                                  "disc_amt",
                                                  "disc_local_amt",
                                                  "tax_amt",
                                                  "tax_local_amt",
                                                  "order_amt",
                                                  "net_local_amt",
                                                  "bank_charge_amt",
                                                  "cc_charge_amt",
                                                  "net_payment_amt",
                                                  "payment_amt",
                                                  "payment_local_amt",
                                                  "total_ko_amt",
                                                  "balance_amt",
                                                  "balance_local_amt"};

    public UserMigration20170208(int version) {
        super(version);
    }

    @Override
    public void onMigrate() {
        // updateTable logs any exception and returns false after rolling back, so on failure the
        // table and the SQLite user version both stay unchanged.
        if(updateTable(db, "debtor_payment_hdr")){
            db.setVersion(500);
        }
    }

    private boolean updateTable(SQLiteDatabase db, String tableName ){
        boolean status = true;
        Vector<HashMap<String,String>> infoVec = new Vector<HashMap<String,String>>();
        db.beginTransaction();
        try {
            infoVec = getTableColumnInfo(db, tableName);
            String[] indicesInfo = getTableIndexInfo(db, tableName);

            //tmp_user-table-name
            String tmpTblName = "tmp_" + tableName;

            // rename the table to a temporary table
            String sql = "ALTER TABLE " + tableName + " RENAME TO " + tmpTblName + ";";
            db.execSQL(sql);

            //table-colName datatype PRIMARY KEY AUTOINCREMENT ,table-colName datatype
            String colNames = "";
            // Builds one definition per column in table_info order; e.g. rows (id, INTEGER, pk 1)
            // and (price, REAL, notnull 1) give `id` INTEGER PRIMARY KEY AUTOINCREMENT,`price`
            // TEXT NOT NULL.
            for (int i=0; i<infoVec.size(); i++) {
                HashMap<String,String> infoMap = infoVec.elementAt(i);
                String name = infoMap.get("name");
                String colType = infoMap.get("type");
                colNames+="`"+name+"` ";
                for(int c=0;c<COLUMN_NAMES.length;c++){
                    if(COLUMN_NAMES[c].equalsIgnoreCase(infoMap.get("name"))){
                        colType= "TEXT";
                    }
                }
                colNames+= colType;

                // table_info reports pk as "1" only for the first primary-key column and "0"
                // outside the key; notnull is "1" or "0" in the same way.
                if(infoMap.get("pk").equalsIgnoreCase("1")){
                    colNames+=" PRIMARY KEY AUTOINCREMENT";
                }
                if(infoMap.get("notnull").equalsIgnoreCase("1")){
                    colNames+=" NOT NULL";
                }
                if(infoMap.size()>1){
                    if(i!=infoVec.size()-1)
                        colNames += ",";
                }
            }

            // create a table with the same column names where the
            // primary key column has autoincrement set up

            sql = "CREATE TABLE `<TABLE_NAME>` (<TABLE_FIELD>);".replace("<TABLE_NAME>", tableName).replace("<TABLE_FIELD>", colNames);
            db.execSQL(sql);

            // transfer all the data from the temporary table
            // to the new table
            sql = "INSERT INTO "+tableName+ " SELECT * FROM "+ tmpTblName +";";
            // SELECT * copies by position, which lines up because the new table lists its columns
            // in the same order as the old one.
            db.execSQL(sql);

            // remove the temporary table
            sql = "DROP TABLE "+ tmpTblName +";";
            // Dropping the renamed table also drops the indexes that moved with it in the rename,
            // so they are recreated from the saved SQL afterwards.
            db.execSQL(sql);

            // recreate index for table if exist
            for(int c=0; c<indicesInfo.length; c++){
                // sqlite_master holds NULL sql for indexes SQLite creates itself for PRIMARY KEY
                // or UNIQUE; the new table gets those from its own definition.
                if (indicesInfo[c] != null) {
                    db.execSQL(indicesInfo[c]);
                }
            }

            db.setTransactionSuccessful();

        } catch (Exception e) {
            Log.e("UserMigration20170208", e.getMessage(), e);
            status = false;
        } finally {
            // endTransaction commits only if setTransactionSuccessful was reached; otherwise the
            // rename, create and copy are rolled back together.
            if(db != null && db.isOpen()){
                db.endTransaction();
            }
        }
        return status;
    }

    private Vector<HashMap<String,String>> getTableColumnInfo(SQLiteDatabase db, String tableName){
        Vector<HashMap<String,String>> vecInf = new Vector<HashMap<String,String>>();
        Cursor c = db.rawQuery("PRAGMA table_info("+tableName+")", null);

        while(c.moveToNext()){
            HashMap<String,String> hmap = new HashMap<String,String>();

            String name = c.getString(1);
            String type = c.getString(2);
            String notnull = c.getString(3);
            String dflt_value = c.getString(4);
            String pk = c.getString(5);

            hmap.put("name", name);
            hmap.put("type", type);
            hmap.put("notnull", notnull);
            hmap.put("dfltvalue", dflt_value);
            hmap.put("pk", pk);

            vecInf.add(hmap);
        }

        c.close();
        return vecInf;
    }

    /**
     * Collects the sql column (index 4) of sqlite_master for each index on the table, in cursor
     * order; entries may be null.
     */
    private String[] getTableIndexInfo(SQLiteDatabase db, String tableName){
        String sql = "SELECT * FROM sqlite_master WHERE type = 'index' AND tbl_name = '" + tableName + "'";
        Cursor c = db.rawQuery(sql, null);
        String[] indicesInfo = new String[c.getCount()];
        int counter = 0;
        while(c.moveToNext()){
            indicesInfo[counter++] = c.getString(4);
        }
        c.close();
        return indicesInfo;
    }
}
