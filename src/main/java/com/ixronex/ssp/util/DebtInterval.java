/*
 * Debt age buckets, from under 30 up to 150 or more, in steps of 30.
 */
package com.ixronex.ssp.util;

public enum DebtInterval {
    LESS_30, LESS_60, LESS_90, LESS_120, LESS_150, MORE_OR_EQUAL_150
}
