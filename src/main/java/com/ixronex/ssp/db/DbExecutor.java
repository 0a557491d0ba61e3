package com.ixronex.ssp.db;

import android.database.Cursor;

/**
 * Handles the row under the cursor; called once per row.
 */
public interface DbExecutor {
	void execute(Cursor cursor);
}
