/*
 * Camera-backed BarcodeScanner that forwards both activity and fragment requests, with their
 * request code, to the shared SFACamScanBarcodeUtil instance.
 */
package com.ixronex.ssp.barcode.camera;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.ixronex.ssp.barcode.BarcodeScanner;

public class SFACamBarcodeScanner implements BarcodeScanner {
    @Override
    public void scanBarcode(Activity activity, int code) {
        SFACamScanBarcodeUtil.scanBarcodeActivity(activity, code);
    }

    @Override
    public void scanBarcode(Fragment fragment, int code) {
        SFACamScanBarcodeUtil.scanBarcodeActivity(fragment, code);
    }
}
