/*
 * Contract for starting a barcode scan from an activity or a fragment, with code passed on as the
 * request code.
 */
package com.ixronex.ssp.barcode;

import android.app.Activity;

import androidx.fragment.app.Fragment;

public interface BarcodeScanner {
    void scanBarcode(Activity activity, int code);
    void scanBarcode(Fragment fragment, int code);
}
