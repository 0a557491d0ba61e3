/*
 * Chooses whether entries are shown grouped by customer or by date.
 */
package com.ixronex.ssp.util;

public enum DisplayType {
    ByCustomer, ByDate
}
