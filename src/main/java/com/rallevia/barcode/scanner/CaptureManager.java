package com.rallevia.barcode.scanner;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Scans continuously and hands every decoded result to onBarcodeResult, so the screen can show it
 * before the user accepts; returnResult ends the activity with the chosen result.
 */
public class CaptureManager extends com.journeyapps.barcodescanner.CaptureManager {

    /**
     * Adds the caller's extras to the result intent.
     */
    public interface ResultTransformer {
        void transform(Intent intent);
    }

    private final Activity activity;
    private final DecoratedBarcodeView barcodeView;

    public CaptureManager(Activity activity, DecoratedBarcodeView barcodeView) {
        super(activity, barcodeView);
        this.activity = activity;
        this.barcodeView = barcodeView;
    }

    @Override
    public void decode() {
        barcodeView.decodeContinuous(this::onBarcodeResult);
    }

    protected void onBarcodeResult(BarcodeResult result) {
        returnResult(result);
    }

    @Override
    protected void returnResult(BarcodeResult result) {
        returnResult(result, null);
    }

    protected void returnResult(BarcodeResult result, ResultTransformer transformer) {
        Intent intent = resultIntent(result, getBarcodeImagePath(result));
        if (transformer != null) {
            transformer.transform(intent);
        }
        activity.setResult(Activity.RESULT_OK, intent);
        closeAndFinish();
    }

    /**
     * The scanned image saved as a JPEG in the cache folder, or null when there is none.
     */
    protected String getBarcodeImagePath(BarcodeResult result) {
        Bitmap bitmap = result.getBitmap();
        if (bitmap == null) {
            return null;
        }
        try {
            File file = File.createTempFile("barcode", ".jpg", activity.getCacheDir());
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }
}
