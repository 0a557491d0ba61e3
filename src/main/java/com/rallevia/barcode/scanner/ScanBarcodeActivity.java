/*
 * Runs a barcode scanning screen around a CaptureManager built over the layout's scanner view,
 * which passes each decoded hit to updateBarcodeResult. That method shows the text and limits how
 * often the barcode image is reloaded. A toggle button starts and stops decoding through
 * updateScanner, and the accept button hands the stored result back through the CaptureManager.
 * Lifecycle, permission and saved-state callbacks are forwarded to the CaptureManager.
 */
package com.rallevia.barcode.scanner;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.rallevia.barcode.R;
import com.rallevia.barcode.databinding.ActivityScanBarcodeBinding;
import com.rallevia.frameworkui.util.DataBindingUtil;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

public class ScanBarcodeActivity extends AppCompatActivity {
    /**
     * Minimum gap in milliseconds, 2000, before the same code's image is reloaded.
     */
    private static final long BARCODE_IMAGE_UPDATE_INTERVAL = 2 * 1000;
    protected CaptureManager capture;
    protected ActivityScanBarcodeBinding mBinding;
    private DecoratedBarcodeView barcodeScannerView;
    protected boolean canScan = true;
    /**
     * Last result whose image was loaded; null until the first hit, so both returnResult overloads
     * do nothing before then.
     */
    protected BarcodeResult result;
    /**
     * Epoch milliseconds of the last image load, 0 before any load.
     */
    protected long timestamp = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding comes first, since initUI reads mBinding and the CaptureManager needs the
        // scanner view.
        barcodeScannerView = initializeContent();
        capture = new CaptureManager(this, barcodeScannerView) {
            @Override
            protected void onBarcodeResult(BarcodeResult result) {
                ScanBarcodeActivity.this.updateBarcodeResult(result);
            }
        };
        capture.initializeFromIntent(getIntent(), savedInstanceState);
        initProperties();
        initUI();
    }

    protected void initUI() {
        mBinding.actionBtn.setOnClickListener(view -> {
            canScan = !canScan;
            updateScanner();
        });

        mBinding.acceptBtn.setOnClickListener(view -> acceptAction());

        // Applies the starting state, canScan true, so decoding begins and the button shows green
        // with the stop icon.
        updateScanner();

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    protected void acceptAction() {
        returnResult();
    }

    protected void returnResult() {
        if (result != null) {
            capture.returnResult(result);
        }
    }

    protected void returnResult(CaptureManager.ResultTransformer transformer) {
        if (result != null) {
            capture.returnResult(result, transformer);
        }
    }

    protected void updateScanner() {
        BarcodeView view = (BarcodeView) findViewById(R.id.zxing_barcode_surface);
        // Stopping acts on the surface view directly, while starting goes through the
        // CaptureManager.
        if (canScan) {
            capture.decode();
        } else {
            view.stopDecoding();
        }

        updateUI();
    }

    private void updateUI() {
        int bg;
        int image;
        if (canScan) {
            bg = Color.GREEN;
            image = R.mipmap.stop;
        } else {
            bg = Color.RED;
            image = R.mipmap.play;
        }

        mBinding.actionBtn.setBackgroundTintList(ColorStateList.valueOf(bg));
        mBinding.actionBtn.setImageResource(image);
    }

    protected DecoratedBarcodeView initializeContent() {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_scan_barcode);

        return findViewById(R.id.zxing_barcode_scanner);
    }

    @Override
    protected void onResume() {
        super.onResume();

        capture.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

        capture.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        capture.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        capture.onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        capture.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The scanner view gets the key first; the activity default runs only if the scanner view
        // does not consume it.
        return barcodeScannerView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }


    private void updateBarcodeResult(BarcodeResult result) {
        // Compares texts only, and the first hit, with this.result null, counts as new.
        boolean sameResult = this.result != null && result.getResult().getText().equals(this.result.getText());
        if (!sameResult) {
            updateUI(result.getText());
        }

        long ts = System.currentTimeMillis();
        // Example: with the last load at 10000 ms, a repeat of the same code at 11500 ms is
        // skipped and one at 12500 ms reloads.
        boolean needUpdate = timestamp + BARCODE_IMAGE_UPDATE_INTERVAL < ts;
        // the same code only refreshes its image after the update interval
        if (sameResult && !needUpdate) {
            return;
        }

        String path = capture.getBarcodeImagePath(result);
        Glide.with(getBaseContext()).load(path).fitCenter().into(mBinding.barcodeImage);
        // Timestamp and stored result change only when an image is loaded, so a skipped repeat
        // keeps the older result object.
        timestamp = ts;
        this.result = result;
    }

    protected void updateUI(String code) {
        // Runs only when the text differs from the stored one, and the info lines are reset for
        // each new code.
        mBinding.barcodeTxt.setText(code.trim());
        mBinding.resultPanel.setVisibility(View.VISIBLE);
        mBinding.info1Txt.setText("");
        mBinding.info2Txt.setText("");
    }

    /**
     * Empty hook, called from onCreate after the CaptureManager is set up and before initUI.
     */
    protected void initProperties() {
    }
}
