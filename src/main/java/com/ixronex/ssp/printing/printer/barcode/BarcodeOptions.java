/*
 * Holds one mutable layout flag for a barcode: whether it is printed centred.
 */
package com.ixronex.ssp.printing.printer.barcode;

public class BarcodeOptions {
    private boolean isCenter;

    public BarcodeOptions(boolean isCenter){
        this.isCenter = isCenter;
    }

    public boolean isCenter() {
        return isCenter;
    }

    public void setCenter(boolean center) {
        isCenter = center;
    }
}
