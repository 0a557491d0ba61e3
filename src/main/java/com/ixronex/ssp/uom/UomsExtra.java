/*
 * Two string key constants, each equal to its field name.
 */
package com.ixronex.ssp.uom;

public class UomsExtra {
    public static final String EXCLUDE_IDS = "ExcludeIds";
    public static final String INCLUDE_IDS = "IncludeIds";
}
