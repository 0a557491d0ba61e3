/*
 * Upgrades the local SQLite schema one numbered step at a time up to version 509. Each step runs
 * only while getVersion() is below its number and calls setVersion() after it succeeds, so a later
 * call skips the finished steps. Step 500 rebuilds debtor_payment_hdr so the amount columns become
 * TEXT. Step 508 changes the column types that AdjColumn lists, and the other steps create tables
 * or seed tax rows. SQLite cannot change a column's type in place, so both kinds of rebuild rename
 * the table, create it again, copy the rows and re-run the index SQL inside a transaction. The db
 * field and the alterFailed flag are shared by updateDB and the helpers.
 */
package com.ixronex.ssp.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.util.AdjColumn;
import com.ixronex.ssp.util.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

//UPGRADE FUNCTION DB
public class DbUpdater extends DbUtil {
	private static final String TAG = "DbUpdater";
	private static String[] tableNames = new String[]{
		"debtor_payment_hdr"
	};
	
	/**
	 * Every column of the rebuilt table whose name matches one of these, ignoring case, is
	 * declared TEXT.
	 */
	private static String[] columnNames = new String[]{
		"price",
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
		"balance_local_amt"
	};
	
	public SQLiteDatabase db = null;
	/**
	 * Reset before step 508 and set by any failed rebuild; each column runs in its own
	 * transaction, so columns already changed stay changed when a later one fails.
	 */
	private boolean alterFailed = false;

	/**
	 * Returns null on every path; the stored version is the only record of how far the upgrade
	 * got.
	 */
	public String updateDB(Context context) {
		db = this.getDbConnection(context);
		
		if (db == null) {
			MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
			return null;
		}
		
		// If the rebuild fails the version stays below 500, so the check below stops the run and
		// the next call tries again.
		if(db.getVersion() < 500){
			if(updateTable(db, "debtor_payment_hdr")){
				db.setVersion(500);	
			}
		}
		
		// Later steps wait until the version 500 rebuild has succeeded.
		if(db.getVersion() < 500){
			return null;
		}
		
		// IF NOT EXISTS keeps this step harmless when the table already exists but the version was
		// never saved.
		if(db.getVersion() < 501){
			String CREATE_MOBILE_DASHBOARD_TABLE 	= "CREATE TABLE IF NOT EXISTS mobile_dashboard (id INTEGER PRIMARY KEY,division_id INTEGER,month INTEGER,year INTEGER,report_name TEXT,group_by TEXT,qty NUMERIC,amt_before_tax TEXT,return_before_tax TEXT);";
			db.execSQL(CREATE_MOBILE_DASHBOARD_TABLE);
			db.setVersion(501);
		}
		
		if(db.getVersion() < 502){
			//SQL_CREATE_ITEM_BARCODE_TABLE
			String SQL_CREATE_ITEM_BARCODE_TABLE 	= "CREATE TABLE IF NOT EXISTS item_barcode (id INTEGER PRIMARY KEY,item_id INTEGER,uom_id INTEGER,barcode TEXT,userfield_01 TEXT,userfield_02 TEXT,userfield_03 TEXT,userfield_04 TEXT,usernumber_01 TEXT,usernumber_02 TEXT,usernumber_03 TEXT,usernumber_04 TEXT,useryesno_01 INTEGER,useryesno_02 INTEGER,useryesno_03 INTEGER,useryesno_04 INTEGER,created TEXT,updated TEXT,createdby INTEGER,updatedby INTEGER);";
			db.execSQL(SQL_CREATE_ITEM_BARCODE_TABLE);
			db.setVersion(502);
		}
		
		if (db.getVersion() < 505) {
			// INSERT ... SELECT ... WHERE NOT EXISTS adds row 99 only when it is absent, so a
			// repeated step adds no duplicates.
			String TAX_GROUP 	= "INSERT INTO `tax_group` (`id`,`code`,`description`,`inclusive`,`rate`,`created`,`createdby`,`updated`,`updatedby`,`userfield_01`,`userfield_02`,`userfield_03`,`userfield_04`,`usernumber_01`,`usernumber_02`,`usernumber_03`,`usernumber_04`,`useryesno_01`,`useryesno_02`,`useryesno_03`,`useryesno_04`,`trans_type`) SELECT 99,'SR-0','STANDARD-RATED 0%',0,'0.00','2018-05-25 00:00:00',1,'2018-05-25 00:00:00',1,'','','','','0.0000','0.0000','0.0000','0.0000',0,0,0,0,'s' WHERE NOT EXISTS(SELECT 1 FROM tax_group WHERE id = 99);";
			String TAX 			= " INSERT INTO `tax` (`id`,`tax_group_id`,`sequence`,`code`,`description`,`gl_account_tax`,`non_taxable`,`tax_on_tax`,`rate`,`created`,`createdby`,`updated`,`updatedby`,`userfield_01`,`userfield_02`,`userfield_03`,`userfield_04`,`usernumber_01`,`usernumber_02`,`usernumber_03`,`usernumber_04`,`useryesno_01`,`useryesno_02`,`useryesno_03`,`useryesno_04`) SELECT 99,99,1,'SR-0','STANDARD-RATED 0%','',0,NULL,'0.00','2018-05-25 00:00:00',1,'2018-05-25 00:00:00',1,'','','','','0.0000','0.0000','0.0000','0.0000',0,0,0,0 WHERE NOT EXISTS(SELECT 1 FROM tax WHERE id = 99);";
			
			db.execSQL(TAX_GROUP);
			// The tax row points at tax_group 99, so it is inserted after the group row.
			db.execSQL(TAX);
			
			db.setVersion(505);
		}
		
		if (db.getVersion() < 506) {
			String SQL = "CREATE TABLE IF NOT EXISTS check_in_image (id INTEGER PRIMARY KEY,check_in_id INTEGER,remark TEXT,thumbnail NONE,picture NONE,type TEXT,userfield_01 TEXT,userfield_02 TEXT,userfield_03 TEXT,userfield_04 TEXT,usernumber_01 TEXT,usernumber_02 TEXT,usernumber_03 TEXT,usernumber_04 TEXT,useryesno_01 INTEGER,useryesno_02 INTEGER,useryesno_03 INTEGER,useryesno_04 INTEGER,userdate_01 NUMERIC,userdate_02 NUMERIC,userdate_03 NUMERIC,userdate_04 NUMERIC,created TEXT,updated TEXT,createdby INTEGER,updatedby INTEGER);";
			db.execSQL(SQL);
			
			db.setVersion(506);
		}
		
		if (db.getVersion() < 507) {
			String SQL = "CREATE TABLE IF NOT EXISTS sync_log (id INTEGER PRIMARY KEY,json TEXT,date TEXT);";
			db.execSQL(SQL);
			
			db.setVersion(507);
		}
		
		if (db.getVersion() < 508) {
			alterFailed = false;
			applyFix508();
			// Returning before setVersion(508) leaves the step to be retried on the next call and
			// skips every later step.
			if (alterFailed) {
				return null;
			}
			
			db.setVersion(508);
		}
		
		if (db.getVersion() < 509) {
			String SQL = "CREATE TABLE IF NOT EXISTS crash_log (id INTEGER PRIMARY KEY,message TEXT,date TEXT);";
			db.execSQL(SQL);
			
			db.setVersion(509);
		}
		
		return null;
	}
	
	private void applyFix508() {
		// Each listed column gets its own rebuild, so a table named twice is rebuilt twice.
		for (AdjColumn adjColumn: AdjColumn.getAdjColumns508()) {
			alterColDataType(adjColumn.getTable(), adjColumn.getColumn(), adjColumn.getDataType());
		}
	}
	
	// Recreates the table with the column's new data type, keeping its rows and indexes
	private void alterColDataType(String table, String col, String dataType) {
		String origDataType = getColDataType(table, col);
		
		if (origDataType == null || dataType.equalsIgnoreCase(origDataType)) {
			return;
		}
		
		String sql = getCreateTableSql(table);
		List<String> indexes = null;
		
		if (sql == null) {
			return;
		}
		
		Log.e(TAG, "Altering table " + table + " column " + col + " data type from " + origDataType + " to " + dataType);
		
		// The index SQL is read before the rename because the indexes stay on the renamed table
		// and are dropped with it.
		indexes = getCreateIndexSql(table);
		
		sql = sql.replace("`" + col + "` " + origDataType, "`" + col + "` " + dataType);
		
		String tmpTable = table + "_temp";
		String qry = "";
		
		try {
			db.beginTransaction();
			
			// This clears any temp table left by an earlier run, so the rename cannot collide with
			// it.
			qry = "DROP TABLE IF EXISTS " + tmpTable;
			db.execSQL(qry);
			
			qry = "ALTER TABLE " + table + " RENAME TO " + tmpTable;
			db.execSQL(qry);
			
			db.execSQL(sql);
			
			// SELECT * copies by position, which works because only a type changed and the column
			// order is the same.
			qry = "INSERT INTO " + table + " SELECT * FROM " + tmpTable;
			db.execSQL(qry);
			
			qry = "DROP TABLE " + tmpTable;
			db.execSQL(qry);
			
			for (String index: indexes) {
				db.execSQL(index);
			}
			
			db.setTransactionSuccessful();
		} catch (SQLiteException e) {
			alterFailed = true;
			Log.e(TAG, e.getMessage(), e);
		} finally {
			// Without setTransactionSuccessful, endTransaction rolls everything back, so a failure
			// leaves the original table as it was.
			db.endTransaction();
		}
	}
	
	private String getColDataType(String table, String col) {
		String qry = "";
		Cursor cursor = null;
		String type = null;
		
		try {
			qry = "PRAGMA table_info(" + table +  ")";
			Log.d(TAG, qry);
			
			cursor = db.rawQuery(qry, null);
			
			while (cursor.moveToNext()) {
				if (cursor.getString(1).equalsIgnoreCase(col)) {
					type = cursor.getString(2);
				}
		    }
		} catch (SQLiteException e) {
			Log.e(TAG, e.getMessage(), e);
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		
		return type;
	}
	
	private String getCreateTableSql(String table) {
		String qry;
		Cursor cursor = null;
		String sql = null;
		
		try {
			qry = "SELECT * FROM sqlite_master WHERE type='table' AND tbl_name = '" + table + "'";
			Log.d(TAG, qry);
			
			cursor = db.rawQuery(qry, null);
			
			if (cursor.moveToNext()) {
				// Column 4 of sqlite_master is the stored CREATE statement.
				sql = cursor.getString(4);
		    }

		} catch (SQLiteException e) {
			Log.e(TAG, e.getMessage(), e);
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		
		return sql;
	}
	
	private List<String> getCreateIndexSql(String table) {
		List<String> sqls = new ArrayList<String>();
		String qry;
		Cursor cursor = null;
		String sql = null;
		
		try {
			qry = "SELECT * FROM sqlite_master WHERE type='index' AND tbl_name = '" + table + "'";
			Log.d(TAG, qry);
			
			cursor = db.rawQuery(qry, null);
			
			while (cursor.moveToNext()) {
				sql = cursor.getString(4);
				
				// Indexes that SQLite builds itself for PRIMARY KEY or UNIQUE have null SQL; they
				// are skipped because the new table brings them back.
				if (sql != null) {
					sqls.add(sql);
				}
		    }
		} catch (SQLiteException e) {
			Log.e(TAG, e.getMessage(), e);
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		
		return sqls;
	}
	
	// Rebuilds the table, turning the amount columns listed in columnNames into TEXT
	private boolean updateTable(SQLiteDatabase dbParam, String tableName){
		String tmpTable;
		Vector<HashMap<String, String>> colList = new Vector<HashMap<String, String>>();
		
		db.beginTransaction();
		int i = 0;
		int j = 0;
		try{
		    colList = getTableColumnInfo(db, tableName);
		    String[] indexes = getTableIndexInfo(db,tableName);
		    tmpTable = "tmp_" + tableName;
		    String rename = "ALTER TABLE " + tableName + " RENAME TO tmp_" + tableName + ";";
		    this.db.execSQL(rename);
		    
		    String tableCol = "";
		    
		    for(i = 0; i < colList.size(); i++){
		    	HashMap<String, String> colDetails = colList.elementAt(i);
		    	
		    	String cName = colDetails.get("name");
		    	String cType = colDetails.get("type");
		    	
		    	// Columns keep their original order, e.g. id INTEGER (pk) followed by price builds
		    	// "`id` INTEGER PRIMARY KEY AUTOINCREMENT,`price` TEXT".
		    	tableCol += "`" + cName + "` ";
		    	
		    	for(j = 0; j < columnNames.length; j++){
		    		if(columnNames[j].equalsIgnoreCase(colDetails.get("name"))){
		    			cType = "TEXT";
		    		}
		    	}
		    	
		    	tableCol += cType;
		    	
		    	String pk = colDetails.get("pk");
		    	
		    	// The key flag is written as AUTOINCREMENT, which SQLite accepts only on an
		    	// INTEGER PRIMARY KEY; any other key makes the CREATE fail and the whole rebuild
		    	// roll back.
		    	if(pk.equalsIgnoreCase("1")){
		    		tableCol += " PRIMARY KEY AUTOINCREMENT";
		    	}
		    	
		    	if(colDetails.get("notnull").equalsIgnoreCase("1")){
		    		tableCol += " NOT NULL";
		    	}

		    	// Every map holds five entries, so in practice the comma goes after each column
		    	// but the last.
		    	if(colDetails.size() > 1 && i != colList.size() - 1){
		    		tableCol += ",";
		    	}
		    }
		    
			String create = "CREATE TABLE `<TABLE_NAME>` (<TABLE_FIELD>);";
			create = create.replace("<TABLE_NAME>", tableName).replace("<TABLE_FIELD>", tableCol);
			
			this.db.execSQL(create);
			
			// The copy is by position and relies on the column order read above.
			String insert = "INSERT INTO " + tableName + " SELECT * FROM " + tmpTable + ";";
			this.db.execSQL(insert);
			
			String drop = "DROP TABLE " + tmpTable + ";";
			this.db.execSQL(drop);
			

			for(i = 0; i < indexes.length; i++){
				String sql = indexes[i];
				if (sql != null) {
					this.db.execSQL(sql);
				}
			}
			
			db.setTransactionSuccessful();
		}catch(Exception e){
			Log.e(TAG, e.getMessage(), e);
			// The finally block still ends the transaction without marking it successful, so the
			// rename is undone and the caller gets false.
			return false;
		}finally{
			if(this.db != null && this.db.isOpen()){
				this.db.endTransaction();				
			}
		}
		
		return true;
	}
	
	private Vector<HashMap<String, String>> getTableColumnInfo(SQLiteDatabase db, String tableName){
		Vector<HashMap<String, String>> tableColumnInfo = new Vector<HashMap<String, String>>();
		
	    String qry = "PRAGMA table_info(" + tableName + ")";
	    
	    Cursor cursor = db.rawQuery(qry, null);
	    
	    while(cursor.moveToNext() ){
	    	HashMap<String, String> colInfo = new HashMap<String, String>();
	    	String name = cursor.getString(1);
	    	String type = cursor.getString(2);
	    	String notnull = cursor.getString(3);
	    	String dfltvalue = cursor.getString(4);
	    	String pk = cursor.getString(5);
	        
	        colInfo.put("name", name);
	        colInfo.put("type", type);
	        colInfo.put("notnull", notnull);
	        colInfo.put("dfltvalue", dfltvalue);
	        colInfo.put("pk", pk);
	        
	        tableColumnInfo.add(colInfo);
	    }
	    
	    cursor.close();
	    return tableColumnInfo;
	}
	
	private String[] getTableIndexInfo(SQLiteDatabase db, String tableName){
		String qry = "SELECT * FROM sqlite_master WHERE type = 'index' AND tbl_name = '" + tableName + "'";
		
		Cursor cursor = db.rawQuery(qry, null);
		// The array is sized by row count, and entries stay null for indexes without stored SQL.
		String[] list = new String[cursor.getCount()];
		int i = 0;
		
		while(cursor.moveToNext()){
			list[i] = cursor.getString(4);
			i++;
		}
		
		cursor.close();
		return list;
	}
}
