/*
 * Drives ProductsActivity over the sample data. The first test checks the division's list and the
 * tapped row that starts ProductTabView, then builds that screen and checks its two pages: prices
 * by UOM and stock. The second test passes a scanned barcode through SspScanBarcodeActivity back
 * to the list and checks that the list narrows to that item. Lists are located and waited for with
 * PurchaseOrdersActivityTest.find and settle, and row text is read with InvoiceHistTest.texts, so
 * these assertions rest on how those helpers work.
 */
package com.ixronex.ssp.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.ImageFormat;
import android.graphics.Rect;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixronex.ssp.activities.ProductTabView;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.barcode.SspScanBarcodeActivity;
import com.ixronex.ssp.invoice.InvoiceHistTest;
import com.ixronex.ssp.printing.SampleData;
import com.ixronex.ssp.purchaseorder.PurchaseOrdersActivityTest;
import com.ixronex.ssp.stock.StockDbRulesTest;
import com.ixronex.ssp.util.MyApplication;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.SourceData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** The product list as the home screen opens it, and the tapped product's details, UOM prices and stock. */
@RunWith(RobolectricTestRunner.class)
public class ProductsActivityTest {
    @After
    public void tearDown() throws Exception {
        StockDbRulesTest.resetApp();
    }

    @Test
    public void listsTheDivisionsItemsAndShowsTheTappedOnesPricesAndStock() throws Exception {
        SampleData.load(RuntimeEnvironment.getApplication());
        // As the home screen's division choice sets them: division 1's company and warehouse.
        MyApplication.SELECTED_COMPANY = "1";
        MyApplication.DIVISION_LOCATION_ID = "1";
        Intent home = new Intent(RuntimeEnvironment.getApplication(), ProductsActivity.class)
                .putExtra("ShowAllPrice", "true").putExtra("ShowServiceItem", false);
        ProductsActivity products = Robolectric.buildActivity(ProductsActivity.class, home).setup().get();
        // Takes the first RecyclerView in the screen's view tree, and settle waits until its rows
        // are shown.
        RecyclerView list = PurchaseOrdersActivityTest.find(products.getWindow().getDecorView(), RecyclerView.class);
        PurchaseOrdersActivityTest.settle(list);
        // Division 1 holds the first five sample items.
        assertEquals(5, list.getAdapter().getItemCount());
        // The empty fields between separators are row views with no text.
        assertEquals("DRK-001|Sunrise Cola 330ml||||330ml|", InvoiceHistTest.texts(list.findViewHolderForAdapterPosition(0).itemView));

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Robolectric only records the started intent, so the test builds ProductTabView itself
        // from that intent.
        Intent opened = shadowOf(products).getNextStartedActivity();
        assertEquals(ProductTabView.class.getName(), opened.getComponent().getClassName());
        ProductTabView tabs = Robolectric.buildActivity(ProductTabView.class, opened).setup().get();
        List<Fragment> pages = tabs.getSupportFragmentManager().getFragments();
        // Page 0 holds the item's information and UOM prices, and page 1 holds its stock.
        assertEquals(2, pages.size());
        // Every price group's price a UOM, the smallest UOM first.
        assertEquals(4, settled(pages.get(0)).getAdapter().getItemCount());
        String info = InvoiceHistTest.texts(pages.get(0).getView());
        // The barcode line is built from the barcode_by_uom string resource, with the code and the
        // UOM it belongs to.
        assertTrue(info, info.contains("|DRK-001|") && info.contains("|" + tabs.getString(R.string.barcode_by_uom, "9555000000011", "PCS") + "|"));
        // The carton holds 24 pieces, and 24 × 2.50 = 60.00 is the carton's price.
        assertTrue(info, info.contains("|PCS|Piece|1|No value|2.50|WHS|PCS|Piece|1|No value|2.38|List Price|CTN|Carton|24|No value|60.00|"));
        // The warehouse balance in the item's smallest UOM.
        assertEquals(1, settled(pages.get(1)).getAdapter().getItemCount());
        // 2400 pieces are 100 cartons at 24 a carton.
        assertTrue(InvoiceHistTest.texts(pages.get(1).getView()).contains("|2400|No value||0|PCS|"));
    }

    @Test
    public void aCameraScanFromTheListSearchesTheScannedBarcode() throws Exception {
        SampleData.load(RuntimeEnvironment.getApplication());
        // Built with no extras and with no company or warehouse set.
        ProductsActivity products = Robolectric.buildActivity(ProductsActivity.class).setup().get();
        RecyclerView list = PurchaseOrdersActivityTest.find(products.getWindow().getDecorView(), RecyclerView.class);
        PurchaseOrdersActivityTest.settle(list);

        // The default button starts the barcode scanner.
        products.findViewById(R.id.def_button).performClick();
        Intent scan = shadowOf(products).getNextStartedActivity();
        assertEquals(SspScanBarcodeActivity.class.getName(), scan.getComponent().getClassName());
        SspScanBarcodeActivity camera = Robolectric.buildActivity(SspScanBarcodeActivity.class, scan).setup().get();
        // The camera's stand-in: the decoder is handed the code a frame shows.
        SourceData frame = new SourceData(new byte[16 * 16 * 3 / 2], 16, 16, ImageFormat.NV21, 0);
        // The crop covers the whole frame.
        frame.setCropRect(new Rect(0, 0, 16, 16));
        BarcodeResult code = new BarcodeResult(new Result("9555000000028", null, null, BarcodeFormat.EAN_13), frame);
        // Hands the code to the activity's capture object through onBarcodeResult, reached by
        // reflection.
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(camera, "capture"), "onBarcodeResult",
                ReflectionHelpers.ClassParameter.from(BarcodeResult.class, code));
        // Accept confirms the code, which becomes the activity's result intent.
        camera.findViewById(R.id.accept_btn).performClick();

        shadowOf(products).receiveResult(scan, Activity.RESULT_OK, shadowOf(camera).getResultIntent());
        // The search reloads the list after the result, so this waits up to 5 s for it to shrink
        // to one row.
        for (int i = 0; i < 50 && list.getAdapter().getItemCount() != 1; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        PurchaseOrdersActivityTest.settle(list);
        assertEquals(1, list.getAdapter().getItemCount());
        // 9555000000028 is DRK-002's barcode, so DRK-002 is the only row left.
        assertTrue(InvoiceHistTest.texts(list.findViewHolderForAdapterPosition(0).itemView).startsWith("DRK-002|"));
    }

    /**
     * Waits for a tab page's RecyclerView, which exists only once the page's view has been
     * created.
     */
    private static RecyclerView settled(Fragment page) throws InterruptedException {
        RecyclerView rows = PurchaseOrdersActivityTest.find(page.getView(), RecyclerView.class);
        PurchaseOrdersActivityTest.settle(rows);
        return rows;
    }
}
