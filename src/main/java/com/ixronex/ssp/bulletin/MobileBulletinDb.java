/*
 * Reads and updates the mobile_bulletin table. It lists a division's bulletins newest first, loads
 * one bulletin or its photo column, marks a bulletin read, and counts bulletins matching a read
 * flag and a creation date. The useryesno_01 column acts as the read flag: "1" is written when a
 * bulletin is read, and the stats view model counts "0" as unread.
 */
package com.ixronex.ssp.bulletin;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import com.ixronex.ssp.date.DateFormatter;
import com.ixronex.ssp.db.QueryParams;
import com.ixronex.ssp.db.SspDb;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MobileBulletinDb extends SspDb {
	private static final String TAG = MobileBulletinDb.class.getSimpleName();
	
	public MobileBulletinDb(Context context) {
		super(context);
	}
	
	public List<Map<String, String>> loadBulletin(String divisionId) {
		String[] cols = {"id", "subject", "urgent", "note_01", "note_02", "note_03", "note_04", "useryesno_01", "created"};
		// Bulletins for the given division and for division "0" are both returned, bound to the
		// two IN placeholders.
		QueryParams params = new QueryParams(divisionId, "0");
		String where = "division_id IN (" + inPlaceholders(2) + ")";
		return queryForModels("mobile_bulletin", 
				cols, 
				where, 
				params.toParams(), 
				"created DESC");
	}
	
	/**
	 * Returns false only when no connection can be opened; once it is open, an update exception is
	 * logged and true is returned.
	 */
	public boolean updateIsRead(String id) {
		if (!initDbConnection(context)) {
			return false;
		}
		
		try {
			ContentValues values = new ContentValues();
			values.put("useryesno_01", "1");
			
			String where = "id = ?";
			QueryParams params = new QueryParams(id);
			
			db.update("mobile_bulletin", values, where, params.toParams());
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
		
		return true;
	}
	
	public Map<String, String> findBulletin(String id) {
		return queryForModel("mobile_bulletin", 
				new String[] {"id", "subject", "note_01", "note_02", "note_03", "note_04", "created"},
				"id = ?", 
				new QueryParams(id).toParams(), 
				null);
	}
	
	public List<Map<String, String>> findBulletinPhotos(String id) {
		return queryForModels("mobile_bulletin", 
				new String[] {"id", "photo_01"},
				"id= ?", 
				new QueryParams(id).toParams(), 
				null);
	}
	
	/**
	 * Conditions and bind values are appended in step, so with both filters set the parameters are
	 * the read flag, then the formatted date. With neither filter set, every bulletin is counted.
	 */
	public int countBulletins(MobileBulletinCriteria cri) {
		List<String> cnds = new ArrayList<>();
		QueryParams params = new QueryParams();
		
		if (cri.getReadStatus() != null) {
			cnds.add("useryesno_01 = ?");
			params.addParam(cri.getReadStatus());
		}
		
		if (cri.getAfterDate() != null) {
			cnds.add("created >= ?");
			params.addParam(DateFormatter.formatDbDate(cri.getAfterDate()));
		}
		
		String sql = "SELECT COUNT(*) FROM mobile_bulletin ";
		
		String where = cnds.isEmpty() ? "" : "WHERE " + String.join(" AND ", cnds); 
		
		return count(sql + where, params.toParams());
	}
	
}
