/*
 * Points the library's scan flow at SspScanBarcodeActivity. Its static entry points delegate to
 * one instance, created when the class loads.
 */
package com.ixronex.ssp.barcode.camera;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.rallevia.barcode.scanner.ScanBarcodeUtil;
import com.ixronex.ssp.barcode.SspScanBarcodeActivity;

public class SFACamScanBarcodeUtil extends ScanBarcodeUtil {
    public static SFACamScanBarcodeUtil INSTANCE = new SFACamScanBarcodeUtil();

    @Override
    public Class getCaptureClass() {
        return SspScanBarcodeActivity.class;
    }

    public static void scanBarcodeActivity(final Activity activity, final int requestCode) {
        INSTANCE.scanBarcode(activity, requestCode);
    }

    public static void scanBarcodeActivity(final Fragment fragment, final int requestCode) {
        INSTANCE.scanBarcode(fragment, requestCode);
    }
}
