/*
 * Two sort orders: by code or by description.
 */
package com.ixronex.ssp.util;

public enum SortType {
    Code,
    Description
}
