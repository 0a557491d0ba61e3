package com.ixronex.ssp.util;

/**
 * The printers a document can go to. The text is shown in the printer spinner and saved as the
 * chosen printer.
 */
public enum PrinterType {
    WIFI_ESCP("WIFI (ESC/P)"),
    USB_ESCP("USB (ESC/P)"),
    BLUETOOTH_THERMAL("Bluetooth (Thermal)"),
    PDF("PDF");

    private final String text;

    PrinterType(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
