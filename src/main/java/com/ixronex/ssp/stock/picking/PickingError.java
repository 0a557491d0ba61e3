/*
 * Defines int error codes for picking; one exists, for unmatched barcodes.
 */
package com.ixronex.ssp.stock.picking;

public class PickingError {
    public final static int NO_MATCH_BARCODE = 0x000001;
}
