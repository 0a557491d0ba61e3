/*
 * Empty class with no fields; an instance carries meaning only through its type.
 */
package com.ixronex.ssp.callcard.event;

public class ScanBarcodeEvent {

    public ScanBarcodeEvent() {
        super();
    }
}
