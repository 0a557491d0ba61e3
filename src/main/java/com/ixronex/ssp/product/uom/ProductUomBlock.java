/*
 * Five single-letter string codes named for sales, purchase, consignment, return and transfer
 * blocks.
 */
package com.ixronex.ssp.product.uom;

public class ProductUomBlock {
    public static final String SALES = "S";
    public static final String PURCHASE = "P";
    public static final String CONSIGNMENT = "C";
    public static final String RETURN = "R";
    public static final String TRANSFER = "T";
}
