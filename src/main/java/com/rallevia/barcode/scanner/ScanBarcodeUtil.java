/*
 * Launches a ZXing scan from an activity or a fragment through IntentIntegrator, using the given
 * request code, ScanBarcodeActivity as the capture screen, beep off, an empty prompt and a saved
 * barcode image.
 */
package com.rallevia.barcode.scanner;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.google.zxing.integration.android.IntentIntegrator;

public class ScanBarcodeUtil {
    public static final String BARCODE_EXTRA = "SCAN_RESULT";
    public static final String DEFAULT_HINT = "";

    /**
     * Public and not final, so a subclass can launch a different capture activity.
     */
    public Class getCaptureClass() {
        return ScanBarcodeActivity.class;
    }

    public void scanBarcode(Activity activity, int request) {
        IntentIntegrator integrator = new IntentIntegrator(activity);
        init(integrator, request);
    }

    public void scanBarcode(Fragment fragment, int request) {
        IntentIntegrator integrator = IntentIntegrator.forSupportFragment(fragment);
        init(integrator, request);
    }

    public void init(IntentIntegrator integrator, int request) {
        integrator
                .setRequestCode(request)
                .setCaptureActivity(getCaptureClass())
                .setBeepEnabled(false)
                .setPrompt(DEFAULT_HINT)
                .setBarcodeImageEnabled(true);
        // The outcome returns to the caller's result callback under the request code.
        integrator.initiateScan();
    }
}
