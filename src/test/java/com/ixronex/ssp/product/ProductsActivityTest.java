package com.ixronex.ssp.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixronex.ssp.activities.ProductTabView;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.invoice.InvoiceHistTest;
import com.ixronex.ssp.printing.SampleData;
import com.ixronex.ssp.purchaseorder.PurchaseOrdersActivityTest;
import com.ixronex.ssp.stock.StockDbRulesTest;
import com.ixronex.ssp.util.MyApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        RecyclerView list = PurchaseOrdersActivityTest.find(products.getWindow().getDecorView(), RecyclerView.class);
        PurchaseOrdersActivityTest.settle(list);
        // Division 1 holds the first five sample items.
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("DRK-001|Sunrise Cola 330ml||||330ml|", InvoiceHistTest.texts(list.findViewHolderForAdapterPosition(0).itemView));

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = shadowOf(products).getNextStartedActivity();
        assertEquals(ProductTabView.class.getName(), opened.getComponent().getClassName());
        ProductTabView tabs = Robolectric.buildActivity(ProductTabView.class, opened).setup().get();
        List<Fragment> pages = tabs.getSupportFragmentManager().getFragments();
        assertEquals(2, pages.size());
        // Every price group's price a UOM, the smallest UOM first.
        assertEquals(4, settled(pages.get(0)).getAdapter().getItemCount());
        String info = InvoiceHistTest.texts(pages.get(0).getView());
        assertTrue(info, info.contains(tabs.getString(R.string.barcode_by_uom, "9555000000011", "PCS") + "|DRK-001|"));
        assertTrue(info, info.contains("|PCS|Piece|1|No value|2.50|WHS|PCS|Piece|1|No value|2.38|List Price|CTN|Carton|24|No value|60.00|"));
        // The warehouse balance in the item's smallest UOM.
        assertEquals(1, settled(pages.get(1)).getAdapter().getItemCount());
        assertTrue(InvoiceHistTest.texts(pages.get(1).getView()).contains("|2400|No value||0|PCS|"));
    }

    private static RecyclerView settled(Fragment page) throws InterruptedException {
        RecyclerView rows = PurchaseOrdersActivityTest.find(page.getView(), RecyclerView.class);
        PurchaseOrdersActivityTest.settle(rows);
        return rows;
    }
}
