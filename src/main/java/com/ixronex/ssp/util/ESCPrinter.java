package com.ixronex.ssp.util;

import com.ixronex.ssp.intrface.PrinterInterface;

/**
 * The legacy print screens' network ESC/P printer: the printing package's ESCPrinter, driven
 * through the screens' PrinterInterface.
 */
public class ESCPrinter extends com.ixronex.ssp.printing.printer.ESCPrinter implements PrinterInterface {
    public ESCPrinter(String address, int port, boolean escp24pin) {
        super(address, port, escp24pin);
    }
}
