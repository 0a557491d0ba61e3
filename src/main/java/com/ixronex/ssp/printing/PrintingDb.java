/*
 * Reads and writes printing data in the local database: display formats and other settings from
 * van_sales_settings, and print templates in mo_print_template. Each settings read connects
 * through initDbConnection first and returns null if that fails, if no row matches, or if the
 * query throws. Query errors are logged and never rethrown. getEffVanSalesSetting layers a
 * fallback to division "0" over getVanSalesSetting, and PrintingUtil uses the two format getters
 * to pick its date patterns.
 */
package com.ixronex.ssp.printing;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import androidx.collection.ArrayMap;

import com.ixronex.ssp.db.QueryParams;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.PrinterType;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class PrintingDb extends SspDb {
	private static final String TAG = "PrintingDb";

	public PrintingDb(Context context) {
		super(context);
	}
	
	/**
	 * Reads the VAN_DATE_FORMAT setting with no division or user filter and keeps only the first
	 * row returned.
	 */
	public String getVanDateFormat() {
		String val = null;
		if (initDbConnection(context)) {
			Cursor cur = null;
			
			try {
				String sql = "SELECT setting FROM van_sales_settings WHERE code = ? ";
				String[] params = new String[] {"VAN_DATE_FORMAT"};
				
				logQuery(sql, (Object[]) params);
				cur = db.rawQuery(sql, params);
				
				if (cur.moveToNext()) {
					val = cur.getString(0);
				}
				
			} catch (Exception ex) {
				Log.e(TAG, ex.getMessage(), ex);
			} finally {
				if (cur != null && !cur.isClosed()) {
					cur.close();
				}
			}
		}
		
		return val;
	}
	
	/**
	 * Works like getVanDateFormat, but reads VAN_TIMESTAMP_FORMAT; PrintingUtil substitutes its
	 * own default pattern when this returns null.
	 */
	public String getVanTimestampFormat() {
		String val = null;
		if (initDbConnection(context)) {
			Cursor cur = null;
			
			try {
				String sql = "SELECT setting FROM van_sales_settings WHERE code = ? ";
				String[] params = new String[] {"VAN_TIMESTAMP_FORMAT"};
				
				logQuery(sql, (Object[]) params);
				cur = db.rawQuery(sql, params);
				
				if (cur.moveToNext()) {
					val = cur.getString(0);
				}
				
			} catch (Exception ex) {
				Log.e(TAG, ex.getMessage(), ex);
			} finally {
				if (cur != null && !cur.isClosed()) {
					cur.close();
				}
			}
		}
		
		return val;
	}
	
	/**
	 * Tries the given division first and retries with "0" only when that gives null. For example,
	 * if there is no row for division "12" but there is one for "0", the "0" value is returned. A
	 * null divId first searches across all divisions.
	 */
	public String getEffVanSalesSetting(String code, String divId) {
		String val = getVanSalesSetting(code, divId);
		if (val == null) {
			val = getVanSalesSetting(code, "0");
		}
		return val;
	}
	
	public String getVanSalesSetting(String code, String divId) {
		String val = null;
		if (initDbConnection()) {
			Cursor cur = null;
			
			try {
				// With a null divId the division filter is dropped, so a row from any division can
				// match. Since only the first row is read, ORDER BY user_id DESC makes the highest
				// user_id win among several matches.
				String sql = "SELECT setting FROM van_sales_settings WHERE code = ? "+
						(divId != null ? "AND division_id = ? " : " ")+
						"ORDER BY user_id DESC";
				QueryParams params = new QueryParams(code);
				// Bind order must follow placeholder order: code first, then divId.
				if (divId != null) {
					params.addParam(divId);
				}
				
				logQuery(sql, params);
				cur = db.rawQuery(sql, params.toParams());
	
				if (cur.moveToNext()) {
					val = cur.getString(0);
				}
			} catch (Exception ex) {
				Log.e(TAG, ex.getMessage(), ex);
			} finally {
				closeCursors(cur);
			}
		}
		
		return val;
	}
	
	/**
	 * Inserts only when no template with this name exists, so repeating the call with the same
	 * name keeps the first row's type and code unchanged. Both created and updated columns get the
	 * current time and user. Insert errors are logged, not thrown.
	 */
	public void insertPrintTemplates(String name, String doc_type, String printer_type, String code) {
		if (initDbConnection()) {
			if (!existsPrintTemplates(name)) {
				try {
					ContentValues values = new ContentValues();
					values.put("name", name);
					values.put("doc_type", doc_type);
					values.put("printer_type", printer_type);
					values.put("code", code);
					values.put("created_date", dateFormat.format(new Date()));
					values.put("created_by", MyApplication.USER_ID);
					values.put("updated_date", dateFormat.format(new Date()));
					values.put("updated_by", MyApplication.USER_ID);
					
					db.insert("mo_print_template", null, values);
				} catch (Exception e) {
					Log.e(TAG, e.getMessage(), e);
				}
			}
		}
	}
	
	/**
	 * Matches on name alone; doc_type and printer_type play no part in this uniqueness check.
	 */
	protected boolean existsPrintTemplates(String name) {
		String sql = "SELECT count(*) FROM mo_print_template WHERE name = ? ";
		QueryParams params = new QueryParams(name);
		int count = count(sql, params.toParams());
		
		return count > 0;
	}
	
	/**
	 * Each matching row becomes a map keyed "name" and "code". The enum is first converted to the
	 * single letter stored in printer_type.
	 */
	public List<Map<String, String>> getPrintTemplates(String docType, PrinterType printerType) {
		String sql = "SELECT name, code FROM mo_print_template h WHERE doc_type = ? AND printer_type = ? ";
		String[] params = new String[] {docType, getPrinterType(printerType)};
		
		return queryForListMap(sql, params, (Cursor cur) -> {
			Map<String, String> map = new ArrayMap<>();
			
			map.put("name", cur.getString(0));
			map.put("code", cur.getString(1));
			
			return map;
		});
	}
	
	/**
	 * PDF maps to "P" and BLUETOOTH_THERMAL to "T"; every other value, including null, falls
	 * through to "D".
	 */
	protected String getPrinterType(PrinterType printerType) {
		String type = "D";
		if (printerType == PrinterType.PDF) {
			type = "P";
		} else if (printerType == PrinterType.BLUETOOTH_THERMAL) {
			type = "T";
		}
		
		return type;
	}
}
