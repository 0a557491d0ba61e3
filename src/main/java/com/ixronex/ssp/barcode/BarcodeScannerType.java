/*
 * Keys for the camera and laser scanners, as stored in the BarcodeScannerType preference.
 */
package com.ixronex.ssp.barcode;

public class BarcodeScannerType {
    public static final String CAM = "C";
    public static final String LASER = "L";
}
