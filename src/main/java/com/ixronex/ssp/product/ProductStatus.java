/*
 * One-letter product status codes, with STATUSES listing all four in the order active, inactive,
 * blocked, deleted.
 */
package com.ixronex.ssp.product;

public class ProductStatus {
    public static final String ACTIVE = "a";
    public static final String INACTIVE = "i";
    public static final String BLOCKED = "b";
    public static final String DELETED = "d";

    public static final String[] STATUSES = {ACTIVE, INACTIVE, BLOCKED, DELETED};
}
