/*
 * One-letter string codes that select the dashboard mode, including one that turns the dashboard
 * off.
 */
package com.ixronex.ssp.util;

public class DashboardModeType {
    public static final String DASHBOARD_MODE_CURRENT = "C";

    public static final String DASHBOARD_MODE_MONTHLY = "M";

    public static final String DASHBOARD_MODE_FULL = "F";

    public static final String DASHBOARD_MODE_DISABLED = "D";
}
