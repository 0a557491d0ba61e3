/*
 * Reads the divisions assigned to a user from the local database, leaves out a given set of
 * division ids, and returns each row as a string map sorted by division code. The connection and
 * the db handle come from SspDb through initDbConnection.
 */
package com.ixronex.ssp.division;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import androidx.collection.ArrayMap;

import com.ixronex.ssp.db.SspDb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class DivisionDb extends SspDb {
	private static final String TAG = DivisionDb.class.getSimpleName();
	
	public DivisionDb(Context context) {
		super(context);
	}
	
	/**
	 * Returns null when the connection cannot be opened or the query throws, and an empty list
	 * when no rows match. excludeIds must not be null, because its size builds both the
	 * placeholders and the argument array.
	 */
	public List<Map<String, String>> findDivisions(String userId, List<String> excludeIds) {
		if(!initDbConnection(context)) {
			return null;
		}
		
		List<Map<String,String>> divisions = new ArrayList<>();
		
		// Excluded ids are bound as parameters, one placeholder each
		String sql = "SELECT ud.division_id, d.code, d.description, "
				+ "d.company_id, ud.username, d.location_id, "
				+ "ud.usernumber_01, ud.usernumber_02 FROM user_division ud "
				+ "LEFT JOIN division d ON ud.division_id = d.id WHERE ud.user_id = ? "
				+ "AND d.id NOT IN (" + TextUtils.join(", ", Collections.nCopies(excludeIds.size(), "?")) + ") ORDER BY d.code ";
		// The user id always goes first to match the first placeholder. For example, userId "u1"
		// and excludeIds ["5","9"] give "NOT IN (?, ?)" with args ["u1","5","9"].
		String[] args = new String[excludeIds.size() + 1];
		args[0] = userId;
		for (int i = 0; i < excludeIds.size(); i++) {
			args[i + 1] = excludeIds.get(i);
		}
		Cursor c = null;
		try {
			logQuery(sql, args);
			c = db.rawQuery(sql,args);
			while (c.moveToNext()) {
				// Keys follow the SELECT column order. DivisionsFragment reads "id", "code" and
				// "description" from these maps.
				Map<String, String> division = new ArrayMap<>();
				division.put("id", c.getString(0));
				division.put("code", c.getString(1));
				division.put("description", c.getString(2));
				division.put("company_id", c.getString(3));
				division.put("username", c.getString(4));
				division.put("location_id", c.getString(5));
				division.put("usernumber_01", c.getString(6));
				division.put("usernumber_02", c.getString(7));
				
				divisions.add(division);
			}
		} catch (Exception e) {			
			Log.e(TAG, e.getMessage(), e);
			return null;
		} finally {
			// Runs on both the normal return and the null return from the catch, so the cursor is
			// closed either way.
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
		
		return divisions;
	}
}
