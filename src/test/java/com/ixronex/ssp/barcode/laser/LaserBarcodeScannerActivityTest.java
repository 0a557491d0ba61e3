/*
 * Sets the scanner type preference to LASER, asks SspScanBarcodeUtil for a scan and checks that it
 * starts LaserBarcodeScannerActivity for a result. The laser screen is then fed a barcode's digits
 * and Enter as key events. On accept it returns the code under BARCODE_EXTRA with RESULT_OK.
 */
package com.ixronex.ssp.barcode.laser;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.barcode.BarcodeScannerType;
import com.ixronex.ssp.barcode.SspScanBarcodeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** With the laser scanner chosen, a scan opens the laser screen, which gathers the scanner's keys up to Enter. */
@RunWith(RobolectricTestRunner.class)
public class LaserBarcodeScannerActivityTest {
    @Test
    public void collectsTheScannersKeysAndReturnsTheCodeOnAccept() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("BarcodeScannerType", BarcodeScannerType.LASER).commit();
        // A bare Activity serves as the caller, so the intent the scan starts can be read from its
        // shadow.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        SspScanBarcodeUtil.scanBarcodeActivity(caller, 20);
        Intent scan = shadowOf(caller).getNextStartedActivityForResult().intent;
        assertEquals(LaserBarcodeScannerActivity.class.getName(), scan.getComponent().getClassName());

        LaserBarcodeScannerActivity laser = Robolectric.buildActivity(LaserBarcodeScannerActivity.class, scan).setup().get();
        for (char c : "9555000000011\n".toCharArray()) {
            // '\n' maps to Enter. A digit maps to KEYCODE_0 plus its value, since the digit key
            // codes run in order, so '9' gives KEYCODE_9.
            int key = c == '\n' ? KeyEvent.KEYCODE_ENTER : KeyEvent.KEYCODE_0 + c - '0';
            // Each key goes in as a down and an up event, as a keyboard-style scanner sends it.
            laser.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, key, 0, 0, KeyCharacterMap.VIRTUAL_KEYBOARD, 0));
            laser.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_UP, key, 0, 0, KeyCharacterMap.VIRTUAL_KEYBOARD, 0));
        }
        // Confirmation is on until the user turns it off: the code waits for the accept button.
        assertEquals(View.VISIBLE, laser.findViewById(R.id.acceptBtn).getVisibility());
        laser.findViewById(R.id.acceptBtn).performClick();
        // The result is read from the laser screen's shadow, without the caller being resumed.
        assertEquals(Activity.RESULT_OK, shadowOf(laser).getResultCode());
        assertEquals("9555000000011", shadowOf(laser).getResultIntent().getStringExtra(SspScanBarcodeUtil.BARCODE_EXTRA));
    }
}
