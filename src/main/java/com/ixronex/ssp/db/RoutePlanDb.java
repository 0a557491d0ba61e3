package com.ixronex.ssp.db;

import android.content.Context;

import com.ixronex.ssp.routeplan.RoutePlanStats;

import org.joda.time.DateTime;

/**
 * Route plan results from the summary the back office sends (mobile_route_plan_summary).
 */
public class RoutePlanDb extends SspDb {
	public RoutePlanDb(Context context) {
		super(context);
	}

	/** The summary days from one date to the other, both included, added up. */
	public RoutePlanStats getStats(DateTime from, DateTime to) {
		String sql = "SELECT COUNT(*), SUM(scheduled), SUM(unscheduled), SUM(effective), SUM(completed) "
				+ "FROM mobile_route_plan_summary WHERE DATE(date) BETWEEN ? AND ?";
		return queryForModel(sql, new QueryParams(from.toString("yyyy-MM-dd"), to.toString("yyyy-MM-dd")).toParams(), (DbParser<RoutePlanStats>) c -> {
			RoutePlanStats stats = new RoutePlanStats();
			stats.setCount(c.getInt(0));
			stats.setScheduledVisit(c.getInt(1));
			stats.setUnscheduledCalls(c.getInt(2));
			stats.setEffectiveCalls(c.getInt(3));
			stats.setCompletedCalls(c.getInt(4));
			return stats;
		});
	}
}
