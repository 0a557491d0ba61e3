package com.ixronex.ssp.db;

import android.content.ContentValues;
import android.content.Context;

import com.ixronex.ssp.location.photo.CheckInPhotoEvent;
import com.ixronex.ssp.util.MyApplication;

import java.util.ArrayList;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * The photos of a location check-in (check_in_image).
 */
public class CheckInDb extends SspDb {
	private static final String[] IMAGE_COLUMNS = {"id", "remark", "type", "thumbnail", "picture", "userfield_01"};

	public CheckInDb(Context context) {
		super(context);
	}

	/** The check-in's photos of one type, oldest first. */
	public List<Map<String, String>> getCheckInImages(Context context, String checkInId, String type) {
		return queryForModels("check_in_image", IMAGE_COLUMNS, "check_in_id = ? AND type = ?", new String[] {checkInId, type}, "id");
	}

	/** Saves the remark and event of each stored photo. */
	public void updateImages(List<Map<String, String>> images) {
		if (!initDbConnection()) return;
		for (Map<String, String> image : images) {
			if (image.get("id") == null) continue;
			ContentValues cv = new ContentValues();
			cv.put("remark", image.get("remark"));
			cv.put("userfield_01", image.get("userfield_01"));
			cv.put("updated", dateFormat.format(new Date()));
			cv.put("updatedby", MyApplication.USER_ID);
			db.update("check_in_image", cv, "id = ?", new String[] {image.get("id")});
		}
	}

	/**
	 * The events a photo can be taken for: the active reasons of type "P" (photo), like the check-in
	 * reasons of type "L", in code order.
	 */
	public List<CheckInPhotoEvent> getCheckInPhotoEvents() {
		List<CheckInPhotoEvent> events = new ArrayList<>();
		for (Map<String, String> row : queryForModels("reason", new String[] {"id", "code", "description"}, "type = ? AND status = ?", new String[] {"P", "1"}, "code")) {
			events.add(new CheckInPhotoEvent(row.get("id"), row.get("code"), row.get("description")));
		}
		return events;
	}
}
