/*
 * Scan screen that adds hooks for subclasses to fill in. bindViewModels runs right after the base
 * onCreate, and updateInfoUI has an empty default body.
 */
package com.ixronex.ssp.barcode;

import android.os.Bundle;

import com.rallevia.barcode.scanner.ScanBarcodeActivity;

public class SspScanBarcodeActivity extends ScanBarcodeActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindViewModels();
    }

    @Override
    protected void updateUI(String barcode) {
        super.updateUI(barcode);
    }

    protected void bindViewModels() {
        //Override in subclass
    }

    protected void updateInfoUI(Object info) {
        //Override in subclass
    }
}
