/*
 * Four ranges for time since the last sale, from under a week to over a month.
 */
package com.ixronex.ssp.util;

public enum LastSalesDayDiff {
	LESS_ONE_WEEK,
	LESS_TWO_WEEK,
	LESS_ONE_MONTH,
	MORE_ONE_MONTH;
}
