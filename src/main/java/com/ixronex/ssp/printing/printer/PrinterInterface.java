package com.ixronex.ssp.printing.printer;

import com.ixronex.ssp.printing.printer.barcode.BarcodeOptions;
import com.ixronex.ssp.printing.usb.PrintFile;

/**
 * These are the operations shared by every output target. PDFPrinter draws them on PDF pages, and
 * USBESCPrinter sends them as ESC/P bytes.
 */
public interface PrinterInterface {
    public boolean isSupported();
    /** Initialize the printer. */
    public boolean initialize();
    public void select15CPI();
    public void select10CPI();
    public void setCharacterSet(char charType);
    /** Set printer to beginning of index. */
    public void carriageReturn();
    public void lineFeed();
    /** Moves forward to the next page. */
    public void formFeed();
    public void bold(boolean on);
    public void underline(boolean on);
    public void papercut();
    /** Releases printer and other resources. */
    public void close();
    public void print(String text);
    public void printImage(PrintFile printFile);
    public void printQRCode(String data, BarcodeOptions options);
    public void printBarcode(String data, BarcodeOptions options);
}
