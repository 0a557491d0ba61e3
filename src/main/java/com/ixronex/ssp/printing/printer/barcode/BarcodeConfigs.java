/*
 * Turns the printer barcode settings into two configs, one for linear barcodes and one for QR
 * codes. Both are built once in the constructor from the given SysSettings and are then only read
 * through the getters.
 */
package com.ixronex.ssp.printing.printer.barcode;

import com.ixronex.ssp.settings.SysSettings;

public class BarcodeConfigs {
    private LinearBarcodeConfig linearBarcodeConfig;
    private QRCodeConfig qrCodeConfig;

    private SysSettings sysSettings;

    public BarcodeConfigs(SysSettings sysSettings){
        this.sysSettings = sysSettings;

        initLinearBarcodeConfig();
        initQRCodeConfig();
    }

    private void initLinearBarcodeConfig(){
        int height = sysSettings.getMoPrtBCHeight();
        int width = sysSettings.getMoPrtBCWidth();
        int type = sysSettings.getMoPrtBCType();

        linearBarcodeConfig = new LinearBarcodeConfig(height, width, type);
    }

    private void initQRCodeConfig(){
        int height = sysSettings.getMoPrtQRHeight();
        // The QR gap is fixed at zero rather than read from settings, and the constructor takes
        // size before maxWidth, which is not the order they are read in.
        int gap = 0;
        int unit = sysSettings.getMoPrtQRUnit();
        int maxWidth = sysSettings.getMoPrtQRMaxWidth();
        int size = sysSettings.getMoPrtQRSize();

        qrCodeConfig = new QRCodeConfig(height, gap, unit, size, maxWidth);
    }

    public LinearBarcodeConfig getLinearBarcodeConfig(){
        return linearBarcodeConfig;
    }

    public QRCodeConfig getQrCodeConfig(){
        return qrCodeConfig;
    }

}
