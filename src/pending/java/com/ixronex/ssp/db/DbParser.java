package com.ixronex.ssp.db;

import android.database.Cursor;

/**
 * Turns the row under the cursor into one model.
 */
public interface DbParser<T> {
	T parse(Cursor cursor);
}
