package com.ixronex.ssp.util;

import android.content.Context;

import com.ixronex.ssp.intrface.PrinterInterface;

/**
 * The legacy print screens' USB ESC/P printer: the printing package's USBESCPrinter on 11-inch
 * dot-matrix paper, driven through the screens' PrinterInterface.
 */
public class USBESCPrinter extends com.ixronex.ssp.printing.printer.USBESCPrinter implements PrinterInterface {
    public USBESCPrinter(Context ctx, boolean escp24pin) {
        super(ctx, escp24pin, PrintPageType.DOT_MATRIX_11_INCH);
    }
}
