package com.ixronex.ssp.db;

import java.util.Map;
import java.util.Vector;
import java.util.List;
import java.util.ArrayList;
import java.util.HashMap;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixronex.ssp.db.factory.UserDatabaseFactory;

/**
 * Base of the database access classes: holds the connection to the user's selected database
 * (shared preference "DB_SELECTED" of "MyPrefsDbFile", opened by UserDatabaseFactory).
 */
public class DbUtil {
	private static final String TAG = "DbUtil";
	protected Context context;
	protected SQLiteDatabase db;

	public DbUtil() {
	}

	public DbUtil(Context context) {
		this.context = context;
	}

	/**
	 * Makes the given database the one every later connection opens.
	 */
	public static void setDefaultDbPath(String path, SharedPreferences prefs) {
		prefs.edit().putString("DB_SELECTED", path).commit();
		UserDatabaseFactory.resetInstance();
	}

	/**
	 * Null when the database cannot be opened.
	 */
	public SQLiteDatabase getDbConnection(Context context) {
		try {
			return UserDatabaseFactory.getInstance(context).getWritableDatabase();
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
			return null;
		}
	}

	protected boolean initDbConnection() {
		return initDbConnection(context);
	}

	protected boolean initDbConnection(Context context) {
		return (db = getDbConnection(context)) != null;
	}

	/**
	 * "col LIKE '%a%' AND col LIKE '%b%'": every word of the keyword, anywhere in the column.
	 */
	public static String getLikeKeyword(String column, String keyword) {
		StringBuilder sql = new StringBuilder();
		for (String word : words(keyword)) {
			sql.append(sql.length() == 0 ? "" : " AND ").append(column).append(" LIKE '%").append(word).append("%'");
		}
		return sql.length() == 0 ? column + " LIKE '%%'" : "(" + sql + ")";
	}

	/**
	 * "col LIKE '%a%b%'": the words of the keyword in the order given.
	 */
	public static String getLikeKeywordWithSeq(String column, String keyword) {
		return column + " LIKE '%" + String.join("%", words(keyword)) + "%'";
	}

	private static String[] words(String keyword) {
		String trimmed = keyword == null ? "" : keyword.replace("'", "''").trim();
		return trimmed.isEmpty() ? new String[0] : trimmed.split("\\s+");
	}

	/**
	 * Throws any throwable unchecked; declared to return one so that callers can write "throw rethrow(t)".
	 */
	@SuppressWarnings("unchecked")
	protected static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
		throw (T) t;
	}

	/**
	 * A row in the HashMap form that the legacy screens declare; null stays null.
	 */
	public static HashMap<String, String> toHashMap(Map<String, String> row) {
		return row == null ? null : new HashMap<>(row);
	}

	/**
	 * Rows in the list form that the legacy screens declare (into: an empty ArrayList or Vector);
	 * null stays null.
	 */
	public static <L extends List<HashMap<String, String>>> L toHashMaps(List<Map<String, String>> rows, L into) {
		if (rows == null) {
			return null;
		}
		for (Map<String, String> row : rows) {
			into.add(toHashMap(row));
		}
		return into;
	}

	/**
	 * The list as the ArrayList that the legacy screens declare; null stays null.
	 */
	public static <T> ArrayList<T> toArrayList(List<T> list) {
		return list == null ? null : new ArrayList<>(list);
	}

	/**
	 * Rows as HashMaps in a Vector of the element type that the caller declares (HashMap or Map),
	 * as the legacy screens hand them on to MyApplication's lists; null stays null.
	 */
	@SuppressWarnings("unchecked")
	public static <M extends Map<String, String>> Vector<M> toVector(List<Map<String, String>> rows) {
		return (Vector<M>) (Vector<?>) toHashMaps(rows, new Vector<>());
	}
}
