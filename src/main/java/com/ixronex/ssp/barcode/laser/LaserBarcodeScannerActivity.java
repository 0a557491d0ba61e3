/*
 * Builds a barcode from key events and hands it back to the caller as an activity result.
 * dispatchKeyEvent appends the character of each key-up from device id -1 to a buffer, and an
 * Enter key-up copies the trimmed buffer into barcodeTxt and clears the buffer. With confirmation
 * off, that Enter also finishes the activity; with it on, the accept button appears and finishing
 * waits for its click. The confirm option is kept in shared preferences and is changed from a
 * settings panel that swaps places with the scan panel.
 */
package com.ixronex.ssp.barcode.laser;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.rallevia.frameworkui.sharedpref.SharedPrefService;
import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.BaseAppCompatActivity;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.LaserBarcodeScannerActivityBinding;

public class LaserBarcodeScannerActivity extends BaseAppCompatActivity {
    /**
     * Delay in milliseconds before the blink starts; ANIM_DURATION is the length of one fade.
     */
    private static final int ANIM_OFFSET = 750;
    private static final int ANIM_DURATION = 250;
    
    /**
     * Preference key for the confirm option, read with a default of true, so confirmation is on
     * until the user turns it off.
     */
    private static final String PREF_CONFIRM_BARCODE = "ConfirmBarcode";
    
    protected LaserBarcodeScannerActivityBinding mBinding;
    private SharedPrefService prefs;
    
    private Animation anim;
    /**
     * Characters collected since the last Enter; this is not the displayed text, which
     * finishWithResult reads instead.
     */
    private String barcode;
    private boolean confirmBarcode;
    
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        mBinding = DataBindingUtil.setContentView(this, R.layout.laser_barcode_scanner_activity);
        
        initProperties();
        initUI();
    }
    
    private void initProperties() {
        barcode = "";
        prefs = new SharedPrefService(this);
        confirmBarcode = prefs.getBoolean(PREF_CONFIRM_BARCODE, true);
    }
    
    private void initUI() {
        setTitle(getString(com.rallevia.barcode.R.string.scan_barcode));
        
        // The listener is attached before setChecked, so restoring the saved value fires it when
        // the layout's initial state differs; that only writes the same value back and refreshes
        // the UI.
        mBinding.checkBox.setOnCheckedChangeListener((b, checked) -> {
            confirmBarcode = checked;
            prefs.setBoolean(PREF_CONFIRM_BARCODE, checked);
            updateUI();
        });
        mBinding.checkBox.setChecked(confirmBarcode);
        
        mBinding.settingBtn.setOnClickListener((v) -> actionToggleSettings());
        mBinding.acceptBtn.setOnClickListener((v) -> finishWithResult());
        updateUI();
    }
    
    /**
     * Reads the buffer, not the displayed text, so the call made on Enter before the buffer is
     * cleared is what stops the blink and shows the accept button; INVISIBLE keeps the button's
     * space in the layout.
     */
    protected void updateUI() {
        Animation barcodeAnim = null;
        if (barcode.isEmpty()) {
            barcodeAnim = getAnimation();
        }
        
        mBinding.barcodeTxt.setAnimation(barcodeAnim);
        mBinding.acceptBtn.setVisibility((!barcode.isEmpty() && confirmBarcode)? View.VISIBLE: View.INVISIBLE);
    }
    
    protected void actionToggleSettings() {
        // True when the settings panel is currently hidden, that is, when it should now be shown.
        boolean isVisible = mBinding.settingsPanel.getVisibility() != View.VISIBLE;
        mBinding.settingsPanel.setVisibility(isVisible? View.VISIBLE: View.GONE);
        mBinding.scanPanel.setVisibility(isVisible? View.GONE: View.VISIBLE);
    }
    
    protected Animation getAnimation() {
        // Created once and reused: fades from 0 to 1 over 250 ms, then reverses, repeating without
        // end, which makes the placeholder blink.
        if (anim == null) {
            anim = new AlphaAnimation(0.0f, 1.0f);
            anim.setDuration(ANIM_DURATION);
            anim.setStartOffset(ANIM_OFFSET);
            anim.setRepeatMode(Animation.REVERSE);
            anim.setRepeatCount(Animation.INFINITE);
        }
        
        return anim;
    }
    
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Down and repeat events are consumed here and never reach super, so only key-ups are
        // processed or seen by views.
        if (event.getAction() != KeyEvent.ACTION_UP) {
            return true;
        }
        
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
        }
        
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            boolean hasBarcode = !barcode.isEmpty();
            if (hasBarcode) {
                // For example, a buffer of " 12345 " is shown as "12345".
                mBinding.barcodeTxt.setText(barcode.trim());
                updateUI();
                if (!confirmBarcode) {
                    finishWithResult();
                }
            }
            
            // Cleared even when empty, so an Enter with nothing collected leaves the display
            // unchanged.
            barcode = "";
        } else {
            // getUnicodeChar returns 0 for the shift key itself, and the shifted character already
            // comes from the next key's meta state, so left shift is skipped.
            boolean isKeyUsed = event.getKeyCode() == KeyEvent.KEYCODE_SHIFT_LEFT;
            // Only characters from the virtual device id (-1) are collected
            boolean isVirtualDevice = event.getDeviceId() == -1;
            if (!isKeyUsed && isVirtualDevice) {
                barcode += (char) event.getUnicodeChar();
            }
        }
        
        return super.dispatchKeyEvent(event);
    }
    
    private void finishWithResult() {
        // Taken from the view because the buffer is already empty by the time the accept button
        // can be clicked.
        String barcode = mBinding.barcodeTxt.getText().toString();
        
        Intent intent = new Intent();
        intent.putExtra("SCAN_RESULT", barcode);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
    
}
