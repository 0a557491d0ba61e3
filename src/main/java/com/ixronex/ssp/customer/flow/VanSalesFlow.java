/*
 * Integer constant for the van-sales sales order.
 */
package com.ixronex.ssp.customer.flow;

public class VanSalesFlow {
    public static final int SALES_ORDER = 14;
}
