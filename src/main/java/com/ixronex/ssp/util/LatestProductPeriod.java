/*
 * Period choices stored as strings of day counts from 1 to 30; ONE_MONTH is fixed at 30 days.
 */
package com.ixronex.ssp.util;

public class LatestProductPeriod {
	public static final String ONE_DAY = "1";
    public static final String THREE_DAY = "3";
    public static final String ONE_WEEK = "7";
    public static final String TWO_WEEK = "14";
    public static final String THREE_WEEK = "21";
    public static final String ONE_MONTH = "30";
}
