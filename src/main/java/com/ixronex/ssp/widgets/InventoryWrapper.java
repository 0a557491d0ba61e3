/*
 * Carries preformatted quantity text from a background inventory lookup to the code that displays
 * it.
 */
package com.ixronex.ssp.widgets;

public class InventoryWrapper {
    public String strBalanceQty;
    public String strReservedQty;
    public String strUom;
    public String locationCode;
}
