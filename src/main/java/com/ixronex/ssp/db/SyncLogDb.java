/*
 * Writes sync activity to two tables and reads it back. log(json, type) adds raw payload rows to
 * sync_log. The map form of log adds per-record report rows to sync_report_log. purgeOverdue trims
 * both tables to the last STORE_DURATION days. The read methods return rows as string maps, and
 * the write methods log failures instead of throwing them.
 */
package com.ixronex.ssp.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.ArrayMap;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class SyncLogDb extends SspDb
{
	private static final String TAG = SyncLogDb.class.getSimpleName();
	/**
	 * Retention window in days, used by purgeOverdue for both tables.
	 */
	private static final int STORE_DURATION = 7;
	private Context ctx;
	private SimpleDateFormat dbDateFmt;
	
	public SyncLogDb(Context ctx)
	{
		super(ctx);
		this.ctx = ctx;
		dbDateFmt = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
	}
	
	/**
	 * SQLite's date('now', '-7 day') gives a day string seven days back, and rows whose stored
	 * date text sorts before it are deleted. This depends on the stored dates starting with
	 * year-month-day, as dbDateFmt produces.
	 */
	public void purgeOverdue() {
		initDbConnection(ctx);
		try {
			db.execSQL("DELETE FROM sync_log WHERE date < date('now', '-" + STORE_DURATION + " day')");
			db.execSQL("DELETE FROM sync_report_log WHERE date < date('now', '-" + STORE_DURATION + " day')");
		}catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
	}
	
	/**
	 * The date is stamped here from the device clock, not supplied by the caller.
	 */
	public void log(String json, String type) {
		initDbConnection(ctx);
		try {
			ContentValues cv = new ContentValues();
			cv.put("json", json);
			cv.put("type", type);
			cv.put("date", dbDateFmt.format(new Date()));
	    	db.insert("sync_log", null, cv);
		}catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
	}
	
	/**
	 * Only the listed keys are read. A missing key becomes a null column value, and any other keys
	 * are ignored.
	 */
	public void log(Map<String, String> map) {
		initDbConnection(ctx);
		
		try {
			ContentValues cv = new ContentValues();
			cv.put("session_id", map.get("session_id"));
			cv.put("type", map.get("type"));
			cv.put("ref_type", map.get("ref_type"));
			cv.put("ref_code", map.get("ref_code"));
			cv.put("ref_id", map.get("ref_id"));
			cv.put("level", map.get("level"));
			cv.put("message", map.get("message"));
			cv.put("date", dbDateFmt.format(new Date()));
	    	db.insert("sync_report_log", null, cv);
		}catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
	}
	
	/**
	 * Matches sync_log rows of type "UD" whose JSON contains a colon followed by the quoted
	 * docType. For example, docType SO gives the pattern %:"SO"%, which matches a value of exactly
	 * "SO" but not "SOX".
	 */
	public List<Map<String, String>> getRestoreLogs(String docType)
	{
		QueryParams params = new QueryParams();
		params.addParam("%:\""+docType+"\"%");
		params.addParam("UD");
		
		return queryForModels("SELECT sync_log.id, sync_log.json" +
				" FROM sync_log" +
				" WHERE json like ? AND type = ?",  
				params.toParams(),
				(Cursor c) -> {
					Map<String, String> map = new ArrayMap<String, String>();
					map.put("id", c.getString(0));
					map.put("json", c.getString(1));
					return map;
				});
	}
	
	public List<Map<String, String>> findDetails(String sessionId)
	{
		String[] columns = new String[] {"id", "session_id", "type", "ref_type", "ref_id", "ref_code", "level", "message", "date"};
		
		// Returns every report row for one sync session.
		return queryForListMap("sync_report_log", columns, "session_id = ? ",
				new QueryParams(sessionId).toParams(), null);
	}
	
	public List<Map<String, String>> findAll()
	{
		String[] columns = new String[] {"id", "session_id", "type", "ref_type", "ref_id", "ref_code", "level", "message", "date"};
		
		// Returns all report rows with no filter, sorted by session_id descending.
		return queryForListMap("sync_report_log", columns, null, null, "session_id DESC");
	}
}
