/*
 * Starts the item-barcode scan with SspScanItemBarcodeActivity as the capture class. Its static
 * entry points delegate to one instance created when the class loads, and the scan returns the
 * chosen item's position under ItemBarcodeExtra.POSITION_EXTRA.
 */
package com.ixronex.ssp.barcode.item;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.rallevia.barcode.scanner.ScanBarcodeUtil;

public class SspScanItemBarcodeUtil extends ScanBarcodeUtil {
    public static SspScanItemBarcodeUtil INSTANCE = new SspScanItemBarcodeUtil();

    @Override
    public Class getCaptureClass() {
        return SspScanItemBarcodeActivity.class;
    }

    public static void scanBarcodeActivity(final Activity activity, final int requestCode) {
        INSTANCE.scanBarcode(activity, requestCode);
    }

    public static void scanBarcodeActivity(final Fragment fragment, final int requestCode) {
        INSTANCE.scanBarcode(fragment, requestCode);
    }
}
