/*
 * Implements every printer operation as a no-op, so subclasses override only the commands their
 * device supports. Both initialize and isSupported return false here, so a subclass that does not
 * override them reports itself as unready and unsupported.
 */
package com.ixronex.ssp.printing.printer;

import com.ixronex.ssp.printing.printer.barcode.BarcodeOptions;
import com.ixronex.ssp.printing.usb.PrintFile;

public class BasePrinter implements PrinterInterface {

    @Override
    public boolean initialize() {
    	// A subclass that does not override this reports a failed start to its callers.
    	return false;
    }

    @Override
    public void close() {

    }

    @Override
    public boolean isSupported() {
    	return false;
    }

    @Override
    public void setCharacterSet(char characterSet) {

    }

    @Override
    public void print(String data) {

    }

    @Override
    public void lineFeed() {

    }

    @Override
    public void carriageReturn() {

    }

    @Override
    public void select10CPI() {

    }

    @Override
    public void select15CPI() {

    }
    
    @Override
    public void formFeed() {

    }

    @Override
    public void bold(boolean enable) {

    }

    @Override
    public void underline(boolean enable) {

    }

    @Override
    public void papercut() {

    }

    @Override
    public void printBarcode(String barcode, BarcodeOptions options) {

    }

    @Override
    public void printImage(PrintFile pf) {

    }

    @Override
    public void printQRCode(String qrcode, BarcodeOptions options) {

    }
}
