/*
 * Holds the string tag used to mark a sync barcode.
 */
package com.ixronex.ssp.barcode;

public class BarcodeType {
    public static final String SYNC_BARCODE = "SYNC";
}
