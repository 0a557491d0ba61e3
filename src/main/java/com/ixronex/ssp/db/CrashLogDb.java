package com.ixronex.ssp.db;

import android.content.ContentValues;
import android.content.Context;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * The crash_log table: crash reports kept on the device for LOG_STORE_DURATION days.
 */
public class CrashLogDb extends SspDb {
	private static final int LOG_STORE_DURATION = 7;

	public CrashLogDb(Context context) {
		super(context);
	}

	/** True when the database is open and holds the crash_log table. */
	public boolean isActive() {
		return initDbConnection() && existsQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?", new String[] {"crash_log"});
	}

	public void log(String message) {
		if (!initDbConnection()) return;
		ContentValues cv = new ContentValues();
		cv.put("message", message);
		cv.put("date", dateFormat.format(new Date()));
		db.insert("crash_log", null, cv);
	}

	public void purgeOverdue() {
		if (!initDbConnection()) return;
		db.delete("crash_log", "date < datetime('now', 'localtime', ?)", new String[] {"-" + LOG_STORE_DURATION + " day"});
	}

	/** Newest first, each row with its id, date and message. */
	public List<Map<String, String>> findAll() {
		return queryForModels("crash_log", new String[] {"id", "date", "message"}, null, null, "date DESC");
	}
}
