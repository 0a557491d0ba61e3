/*
 * Collects bind values in the order their placeholders appear. Non-null values go through
 * String.valueOf and nulls stay null. toParams hands the list to SQLite as a String array.
 */
package com.ixronex.ssp.db;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The values bound to a query's "?" placeholders, in order, as the strings SQLite binds.
 */
public class QueryParams {
	private final List<String> params = new ArrayList<>();

	public QueryParams(Object... params) {
		addParams(params);
	}

	public void addParam(Object param) {
		params.add(param == null ? null : String.valueOf(param));
	}

	public void addParams(Object... params) {
		for (Object param : params) {
			addParam(param);
		}
	}

	public void addParams(Collection<?> params) {
		addParams(params.toArray());
	}

	/**
	 * Appends the other's values after this one's, keeping their order.
	 */
	public void addParams(QueryParams other) {
		params.addAll(other.params);
	}

	public String[] toParams() {
		return params.toArray(new String[0]);
	}
}
