/*
 * The scanner screen is built with the sample data loaded and camera permission granted.
 * MyApplication.BARCODE_ITEMS is loaded with two items whose stored positions differ from their
 * list indexes. A barcode is then fed straight into onUpdate. The finished screen's result must
 * carry the stored position of the matching item.
 */
package com.ixronex.ssp.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.vision.barcode.Barcode;
import com.ixronex.ssp.model.BarcodeItemModel;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.printing.SampleData;
import com.ixronex.ssp.util.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Map;

import static com.ixronex.ssp.activities.SalesReturnTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The call card's barcode scan hands back the position of the one listed item the code names. */
@RunWith(RobolectricTestRunner.class)
public class ScanBarcodeProductViewTest {
    @Test
    public void returnsThePositionOfTheScannedItem() throws Exception {
        SampleData.load(RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MyApplication.BARCODE_ITEMS = new ArrayList<>();
        for (String id : new String[] {"2", "1"}) {
            // Item ids 2 then 1 are read from a map keyed by ItemModel.CONTENT_URI plus "/id".
            BarcodeItemModel item = new BarcodeItemModel(Map.of(ItemModel.CONTENT_URI + "/id", id));
            // The offset of 3 gives item 2 position 3 and item 1 position 4. This tells a returned
            // position apart from a list index, 0 or 1.
            item.setPosition(MyApplication.BARCODE_ITEMS.size() + 3);
            MyApplication.BARCODE_ITEMS.add(item);
        }
        ScanBarcodeProductView scan = Robolectric.buildActivity(ScanBarcodeProductView.class, new Intent()).setup().get();
        Barcode code = new Barcode();
        code.rawValue = "9555000000011"; // the first sample item's
        scan.onUpdate(null, code);
        // The screen finishes and sets its result later, not inside onUpdate, so the test waits
        // for isFinishing.
        waitFor(scan::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        // 4 is the position stored for item 1, not its index 1. The default of −1 makes a missing
        // extra fail.
        assertEquals(4, shadowOf(scan).getResultIntent().getIntExtra(ScanBarcodeProductView.POSITION, -1));
    }
}
