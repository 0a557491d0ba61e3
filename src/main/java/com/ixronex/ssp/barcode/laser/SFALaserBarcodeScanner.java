/*
 * Starts LaserBarcodeScannerActivity for a result with the caller's request code; the scanned text
 * comes back in the "SCAN_RESULT" extra.
 */
package com.ixronex.ssp.barcode.laser;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.ixronex.ssp.barcode.BarcodeScanner;

public class SFALaserBarcodeScanner implements BarcodeScanner {

    @Override
    public void scanBarcode(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, LaserBarcodeScannerActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void scanBarcode(Fragment fragment, int requestCode) {
        // The host activity only serves as the intent's context; starting through the fragment
        // routes the result to the fragment.
        Intent intent = new Intent(fragment.getActivity(), LaserBarcodeScannerActivity.class);
        fragment.startActivityForResult(intent, requestCode);
    }
}
