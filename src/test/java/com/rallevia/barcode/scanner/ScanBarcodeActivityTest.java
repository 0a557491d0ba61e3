/*
 * Builds ScanBarcodeActivity and hands its capture callback a decoded EAN-13 result directly, with
 * no camera involved. It then checks the result panel and what the accept button returns to the
 * caller.
 */
package com.rallevia.barcode.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.SourceData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScanBarcodeActivityTest {

    @Test
    public void showsTheScannedCodeAndAcceptReturnsIt() {
        ScanBarcodeActivity activity = Robolectric.buildActivity(ScanBarcodeActivity.class).setup().get();
        // An NV21 frame takes width*height*3/2 bytes, which is 384 for 16x16, and the crop rect
        // covers the whole frame.
        SourceData frame = new SourceData(new byte[16 * 16 * 3 / 2], 16, 16, ImageFormat.NV21, 0);
        frame.setCropRect(new Rect(0, 0, 16, 16));

        activity.capture.onBarcodeResult(new BarcodeResult(new Result(" 4006381333931 ", null, null, BarcodeFormat.EAN_13), frame));
        // The panel shows the code with its surrounding spaces trimmed.
        assertEquals("4006381333931", activity.mBinding.barcodeTxt.getText().toString());
        assertEquals(View.VISIBLE, activity.mBinding.resultPanel.getVisibility());

        activity.mBinding.acceptBtn.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result intent hands back the raw text, with the spaces still in it.
        assertEquals(" 4006381333931 ", shadowOf(activity).getResultIntent().getStringExtra(ScanBarcodeUtil.BARCODE_EXTRA));
    }
}
