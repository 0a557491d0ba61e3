/*
 * Holds only the mobile_route_plan_summary table name and its date, scheduled, unscheduled,
 * effective and completed column keys, with no content URI or BaseModel parent.
 */
package com.ixronex.ssp.model;

public class MobileRoutePlanSummaryModel {
    public static final String TABLE_NAME = "mobile_route_plan_summary";

    public static final String ID = "id";
    public static final String DATE = "date";
    public static final String SCHEDULED = "scheduled";
    public static final String UNSCHEDULED = "unscheduled";
    public static final String EFFECTIVE = "effective";
    public static final String COMPLETED = "completed";
}
