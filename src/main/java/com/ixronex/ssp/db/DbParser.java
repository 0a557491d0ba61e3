package com.ixronex.ssp.db;

import android.database.Cursor;

import java.util.function.Function;

/**
 * Turns the row under the cursor into one model.
 */
public interface DbParser<T> extends Function<Cursor, T> {
	T parse(Cursor cursor);

	@Override
	default T apply(Cursor cursor) {
		return parse(cursor);
	}
}
