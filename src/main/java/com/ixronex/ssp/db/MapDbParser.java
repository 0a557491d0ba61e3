package com.ixronex.ssp.db;

import android.database.Cursor;

import androidx.collection.ArrayMap;

import java.util.Map;

/**
 * Reads the row into a map keyed by the given column names, in select order.
 */
public class MapDbParser implements DbParser<Map<String, String>> {
	private final String[] columns;

	public MapDbParser(String[] columns) {
		this.columns = columns;
	}

	@Override
	public Map<String, String> parse(Cursor cursor) {
		Map<String, String> map = new ArrayMap<>();
		for (int i = 0; i < columns.length; i++) {
			map.put(columns[i], cursor.getString(i));
		}
		return map;
	}
}
