/*
 * Holds the string codes for active, inactive and blocked inventory status.
 */
package com.ixronex.ssp.stock;

public class InventoryStatus {
    public static final String ACTIVE = "0";
    public static final String INACTIVE = "1";
    public static final String BLOCK = "2";
}
