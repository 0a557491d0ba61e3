package com.ixronex.ssp.util;

/**
 * How a document is printed: Bluetooth thermal printer, ESC/P printer over Wi-Fi or USB, or a PDF file.
 */
public enum PrinterType {
    BLUETOOTH_THERMAL,
    WIFI_ESCP,
    USB_ESCP,
    PDF
}
