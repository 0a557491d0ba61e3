/*
 * Intent extra key under which an item scan returns the chosen item's position.
 */
package com.ixronex.ssp.barcode.item;

public class ItemBarcodeExtra {
    public static final String POSITION_EXTRA = "SCAN_POSITION";
}
