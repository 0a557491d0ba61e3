package com.ixronex.ssp.printing.printer.barcode;

/**
 * Layout of a printed QR code: its height, gap, unit (dot width of one module), cell size and the
 * printable width it is centred in.
 */
public class QRCodeConfig {
    private int height;
    private int gap;
    private int unit;
    private int size;
    private int printWidth;

    public QRCodeConfig(int height, int gap, int unit, int size, int printWidth) {
        this.height = height;
        this.gap = gap;
        this.unit = unit;
        this.size = size;
        this.printWidth = printWidth;
    }

    public int getHeight() {
        return height;
    }

    public int getUnit() {
        return unit;
    }

    public int getSize() {
        return size;
    }

    public int getPrintWidth() {
        return printWidth;
    }
}
