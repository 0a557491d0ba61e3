/*
 * Integer constants for the pre-sales sales order and delivery order.
 */
package com.ixronex.ssp.customer.flow;

public class PreSalesFlow {
    public static final int SALES_ORDER = 1;
    public static final int DELIVERY_ORDER = 3;
}
