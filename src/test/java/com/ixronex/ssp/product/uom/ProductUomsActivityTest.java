/*
 * Opens ProductUomsActivity, which starts the scanner as soon as it is created, returns a scanned
 * code to it, waits for the list of matches and clicks the PCS match. The activity then finishes,
 * returning the chosen item and UOM ids.
 */
package com.ixronex.ssp.product.uom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.ixronex.ssp.barcode.SspScanBarcodeActivity;
import com.ixronex.ssp.printing.SampleData;
import com.ixronex.ssp.purchaseorder.PurchaseOrdersActivityTest;
import com.ixronex.ssp.stock.StockDbRulesTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Scanning an item as a document's product screen does: the scanner opens at once the matches of the code are listed, and the picked item and UOM come back. */
@RunWith(RobolectricTestRunner.class)
public class ProductUomsActivityTest {
    @After
    public void tearDown() throws Exception {
        StockDbRulesTest.resetApp();
    }

    @Test
    public void theScannedBarcodesMatchesAreListedAndThePickedOneReturned() throws Exception {
        SampleData.load(RuntimeEnvironment.getApplication());
        // BlacklistItems is passed as a boolean false.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductUomsActivity.class).putExtra("BlacklistItems", false);
        ProductUomsActivity activity = Robolectric.buildActivity(ProductUomsActivity.class, intent).setup().get();
        // No tap comes before this, so the scanner was started during setup.
        Intent scan = shadowOf(activity).getNextStartedActivity();
        assertEquals(SspScanBarcodeActivity.class.getName(), scan.getComponent().getClassName());

        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "9555000000028"));
        ListView matches = PurchaseOrdersActivityTest.find(activity.getWindow().getDecorView(), ListView.class);
        // The matches come in after the result, so this polls up to 30 × 100 ms (3 s).
        for (int i = 0; i < 30 && matches.getCount() == 0; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        // The code is both the item's own barcode and its PCS barcode: the user picks the one meant.
        assertEquals(2, matches.getCount());
        // The match with an empty UOM id is the item's own barcode. The PCS match is taken at
        // whichever position that match is not, so the test doesn't depend on their order.
        int pcs = ((ProductUom) matches.getItemAtPosition(0)).getUomId().isEmpty() ? 1 : 0;
        matches.measure(0, 0);
        // Lays out the rows so that a view exists at the clicked position.
        matches.layout(0, 0, 480, 800);
        shadowOf(matches).performItemClick(pcs);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        // Item 2 is DRK-002 and UOM 1 is PCS.
        assertEquals("2|1", result.getStringExtra("ItemId") + "|" + result.getStringExtra("UomId"));
    }
}
