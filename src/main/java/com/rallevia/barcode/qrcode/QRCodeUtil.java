/*
 * Returns the lowest QR version from 1 to 39 whose total codewords exceed the text's byte count in
 * the default charset, or 40 if none does.
 */
package com.rallevia.barcode.qrcode;

import com.google.zxing.qrcode.decoder.Version;

public class QRCodeUtil {
    private static final int MAX_VERSION = 40;

    public static int estimateQRVersion(final String text) {
        int len = text.getBytes().length;

        for (int i = 1; i < MAX_VERSION; i++) {
            if (Version.getVersionForNumber(i).getTotalCodewords() > len) {
                return i;
            }
        }
        return MAX_VERSION;
    }
}
