package com.ixronex.ssp.printing.printer.barcode;

/**
 * Height, module width and symbology of a linear barcode, as the thermal printer's GS h, GS w and
 * GS k commands take them.
 */
public class LinearBarcodeConfig {
    private int height;
    private int width;
    private int type;

    public LinearBarcodeConfig(int height, int width, int type) {
        this.height = height;
        this.width = width;
        this.type = type;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public int getType() {
        return type;
    }
}
