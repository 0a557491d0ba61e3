/*
 * Opens the legacy item view, its gallery, the product tabs, the stock balance and the product
 * list for sample items, and checks what each shows. The screens depend on static MyApplication
 * fields such as the selected currency symbol, customer and division location, so the tests set
 * these before opening a screen. row and texts flatten a list row into its visible texts and are
 * shared with the other legacy tests.
 */
package com.ixronex.ssp.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.printing.SampleData;
import com.ixronex.ssp.util.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.ixronex.ssp.activities.LegacyPickListsTest.open;
import static com.ixronex.ssp.activities.LegacyPickListsTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The legacy product screens that the product lists open for an item. */
@RunWith(RobolectricTestRunner.class)
public class LegacyProductScreensTest {
    @Before
    public void signIn() throws Exception {
        SampleData.load(RuntimeEnvironment.getApplication());
    }

    @Test
    public void itemViewShowsTheItemAndItsUomPrices() throws Exception {
        MyApplication.SELECTED_CURRENCY_SYMBOL = null; // no currency chosen
        MyApplication.SELECTED_CUSTOMER_ID = "1"; // a retail customer: list prices
        Activity screen = open(DisplayItemView.class, new Intent().putExtra("id", "1"));
        assertEquals("DRK-001", ((TextView) screen.findViewById(R.id.product_code)).getText().toString());
        // Each of item 1's two units shows its conversion quantity and list price.
        ListView uoms = rows(screen, 2);
        assertEquals("PCS|Piece|Qty : 1|Sell Price : 2.50||", texts(row(uoms, 0)));
        assertEquals("CTN|Carton|Qty : 24|Sell Price : 60.00||", texts(row(uoms, 1)));
    }

    @Test
    public void itemViewOfAnItemNoLongerStoredCloses() throws Exception {
        // No item has id 999, so the view finishes itself on opening.
        Activity screen = open(DisplayItemView.class, new Intent().putExtra("id", "999"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void itemImageOpensTheGalleryOfItsPictures() throws Exception {
        Activity item = open(DisplayItemView.class, new Intent().putExtra("id", "1"));
        // Waits for the item's two units so the screen has loaded before the image is tapped.
        rows(item, 2);
        item.findViewById(R.id.itemImageView).performClick();
        // The intent the item view started is reused to open the gallery, as the system would.
        Activity gallery = open(GalleryView.class, shadowOf(item).getNextStartedActivity());
        assertEquals("DRK-001 - Sunrise Cola 330ml", gallery.getTitle().toString());
        assertEquals(1, ((Gallery) gallery.findViewById(R.id.Gallery01)).getAdapter().getCount());
        ImageView shown = gallery.findViewById(R.id.ImageView01);
        // The shown picture is the decoded stored image, 16 pixels wide in the sample data.
        assertEquals(16, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void productTabsFollowTheCallersFlagsAndTheCostSetting() throws Exception {
        Intent start = new Intent().putExtra("id", "1").putExtra("ShowStock", true).putExtra("ShowCost", true);
        Activity product = open(ProductTabView.class, start);
        // Details and stock; costs need the moShowCost setting as well as the caller's flag.
        assertEquals(2, ((ViewPager2) product.findViewById(R.id.viewPager)).getAdapter().getItemCount());
        // The setting is written only after the first opening. The second opening, with a copy of
        // the same intent, is therefore the one that adds the costs tab, taking 2 tabs to 3.
        SampleData.setting(RuntimeEnvironment.getApplication(), "moShowCost", "1");
        product = open(ProductTabView.class, new Intent(start));
        assertEquals(3, ((ViewPager2) product.findViewById(R.id.viewPager)).getAdapter().getItemCount());
    }

    @Test
    public void stockBalanceListsTheItemsBalance() throws Exception {
        MyApplication.DIVISION_LOCATION_ID = "2"; // alice's van, as her login sets it
        Activity screen = open(StockBalanceListView.class, new Intent().putExtra("id", "4"));
        // The first row of item 4's balance at the division location set above.
        assertEquals("Batch No : B0004|Expiry Date : 30-06-2027|Balance : 240 PCS|Reserved : 0 PCS|", texts(row(rows(screen, 1), 0)));
    }

    @Test
    public void productListReturnsTheTappedItem() throws Exception {
        MyApplication.DIVISION_LOCATION_ID = "2";
        Activity screen = open(ProductListView.class, new Intent().putExtra("IsListAllItem", "true"));
        ListView items = rows(screen, 1);
        // The blank between the names comes from an empty TextView in the row.
        assertEquals("DRK-001|Sunrise Cola 330ml||Sunrise Cola 330ml|330ml|Barcode : 9555000000011||", texts(row(items, 0)));
        LegacyPickListsTest.tap(items, 0);
        assertEquals("1", LegacyPickListsTest.result(screen, ItemModel.CONTENT_URI.toString()).getString("id"));
    }

    /**
     * Asks the adapter for a new view of the row with no view to reuse, so rows outside the
     * laid-out area can be read too.
     */
    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Walks the view tree depth first, ending each TextView's text with "|". EditTexts and Buttons
     * count as TextViews, and views that are neither TextViews nor groups add nothing. An empty
     * TextView still adds its "|", so a row with "DRK-001" and an empty label gives "DRK-001||".
     */
    static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    @Test
    public void galleryOfAnItemWithoutPicturesOpensEmpty() throws Exception {
        // Item 2 has no stored pictures.
        Activity item = open(DisplayItemView.class, new Intent().putExtra("id", "2"));
        // As in the item image test, the units load before the image is tapped.
        rows(item, 2);
        item.findViewById(R.id.itemImageView).performClick();
        Activity gallery = open(GalleryView.class, shadowOf(item).getNextStartedActivity());
        assertEquals(0, ((Gallery) gallery.findViewById(R.id.Gallery01)).getAdapter().getCount());
    }
}
