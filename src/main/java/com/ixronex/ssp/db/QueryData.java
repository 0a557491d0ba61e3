package com.ixronex.ssp.db;

import java.util.List;

/**
 * WHERE conditions and the values bound to their placeholders, kept in the same order.
 */
public class QueryData {
	private final List<String> filters;
	private final QueryParams params;

	public QueryData(List<String> filters, QueryParams params) {
		this.filters = filters;
		this.params = params;
	}

	public List<String> getFilters() {
		return filters;
	}

	public QueryParams getParams() {
		return params;
	}
}
