/*
 * Logs print output to the Android error log instead of sending it to a device. Text gets a " > "
 * prefix, barcodes and QR codes are framed between asterisk borders, and images are reported by
 * file name or code. initialize and isSupported always return true and every formatting command
 * does nothing, so callers can drive it through the same calls as a device printer without any
 * setup.
 */
package com.ixronex.ssp.printing.printer;

import android.util.Log;

import com.ixronex.ssp.printing.printer.barcode.BarcodeOptions;
import com.ixronex.ssp.printing.usb.PrintFile;

public class ConsolePrinter extends BasePrinter {

    private static final String TAG = "ConsolePrinter";

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public void print(String data) {
        Log.e(TAG, " > "+data);
    }

    @Override
    public void printBarcode(String barcode, BarcodeOptions options) {
        String line = "*** BARCODE: "+barcode+" ***";
        StringBuilder lineBuff = new StringBuilder();
        
        // The border has one asterisk per character of the line: barcode "123" gives a
        // 20-character line and a 20-asterisk border.
        for(int i = 0; i < line.length(); i++) {
            lineBuff.append("*");
        }
        
        String borderLine = lineBuff.toString();
        
        Log.e(TAG, borderLine);
        Log.e(TAG, line);
        Log.e(TAG, borderLine);
    }

    @Override
    public void printImage(PrintFile pf) {
        // Without a file name, the code is logged instead and the image is reported as not found.
        if(pf.getFileName() != null) {
            Log.e(TAG, "*** IMAGE: "+pf.getFileName() +" ***");
        } else {
            Log.e(TAG, "*** IMAGE: NO IMAGE FOUND FOR "+pf.getCode() +" ***");
        }
    }

    @Override
    public void printQRCode(String qrcode, BarcodeOptions options) {
        String line = "*** QRCODE: "+qrcode+" ***";
        StringBuilder lineBuff = new StringBuilder();
        
        // Same framing as printBarcode, sized to the QR line.
        for(int i = 0; i < line.length(); i++) {
            lineBuff.append("*");
        }
        
        String borderLine = lineBuff.toString();
        
        Log.e(TAG, borderLine);
        Log.e(TAG, line);
        Log.e(TAG, borderLine);
    }

    @Override
    public void bold(boolean enable) {

    }

    @Override
    public void carriageReturn() {

    }

    @Override
    public void close() {

    }

    @Override
    public void formFeed() {

    }

    @Override
    public boolean initialize() {
        return true;
    }

    @Override
    public void lineFeed() {

    }

    @Override
    public void papercut() {

    }

    @Override
    public void select10CPI() {

    }

    @Override
    public void select15CPI() {

    }

    @Override
    public void setCharacterSet(char characterSet) {

    }

    @Override
    public void underline(boolean enable) {

    }

}
