/*
 * Chooses between the camera and laser scanners from the user's preferences and starts a scan with
 * the chosen one, showing an error dialog when the stored type has no scanner. The static
 * scanBarcodeActivity methods read the BarcodeScannerType preference, which defaults to the
 * camera. They then look up that key in the scanner map, which is built once in the shared
 * instance that getInstance creates on first call.
 */
package com.ixronex.ssp.barcode;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.barcode.camera.SFACamBarcodeScanner;
import com.ixronex.ssp.barcode.laser.SFALaserBarcodeScanner;
import com.ixronex.ssp.dialog.SimpleDialog;

import java.util.Map;

public class SspScanBarcodeUtil {
    public static final String BARCODE_EXTRA = "SCAN_RESULT";
    public static final String DEFAULT_HINT = "";

    /**
     * Created on the first getInstance call and reused after that.
     */
    protected static SspScanBarcodeUtil INSTANCE;

    /**
     * Maps a scanner type key to its scanner; the constructor fills only the camera and laser
     * keys.
     */
    protected Map<String, BarcodeScanner> scanners;

    public static SspScanBarcodeUtil getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new SspScanBarcodeUtil();
        }

        return INSTANCE;
    }

    public static void scanBarcodeActivity(final Activity activity, final int requestCode) {
        BarcodeScanner scanner = getBarcodeScanner(activity);
        if (scanner != null) {
            scanner.scanBarcode(activity, requestCode);
        } else {
            barcodeScannerNotFound(activity);
        }
    }

    public static void scanBarcodeActivity(final Fragment fragment, final int requestCode) {
        BarcodeScanner scanner = getBarcodeScanner(fragment.getContext());
        if (scanner != null) {
            scanner.scanBarcode(fragment, requestCode);
        } else {
            barcodeScannerNotFound(fragment.getContext());
        }
    }

    protected static BarcodeScanner getBarcodeScanner(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // With no stored value, the camera scanner is used. A stored value other than the two
        // known keys yields null, which shows the not-found dialog.
        String scannerType = sp.getString("BarcodeScannerType", BarcodeScannerType.CAM);

        return getInstance().getBarcodeScanner(scannerType);
    }

    protected static void barcodeScannerNotFound(Context context) {
        SimpleDialog.error(context)
                .setMessage(R.string.barcode_scanner_not_found)
                .show();
    }

    public SspScanBarcodeUtil() {
        // Lookups are exact string matches, so a stored "c" would not find the camera scanner,
        // whose key is "C".
        scanners = new ArrayMap<>();
        scanners.put(BarcodeScannerType.CAM, new SFACamBarcodeScanner());
        scanners.put(BarcodeScannerType.LASER, new SFALaserBarcodeScanner());
    }

    public BarcodeScanner getBarcodeScanner(String key) {
        return scanners.get(key);
    }
}
