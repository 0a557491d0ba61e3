/*
 * Mutable holder of four independent boolean formatting flags for centering, barcode, QR code and
 * image, each starting false with a plain getter and setter and no check between them, so several
 * may be true together.
 */
package com.ixronex.ssp.printing;

public class PrintAttributes {
    private boolean isCenter = false;
    private boolean isBarcode = false;
    private boolean isQRcode = false;
    private boolean isImage = false;

    public boolean isCenter() {
        return isCenter;
    }

    public void setCenter(boolean center) {
        isCenter = center;
    }

    public boolean isBarcode() {
        return isBarcode;
    }

    public void setBarcode(boolean barcode) {
        isBarcode = barcode;
    }

    public boolean isQRcode() {
        return isQRcode;
    }

    public void setQRcode(boolean QRcode) {
        isQRcode = QRcode;
    }

    public boolean isImage() {
        return isImage;
    }

    public void setImage(boolean image) {
        isImage = image;
    }
}
