/*
 * Drives the product edit flow: the tab screen's ProductsFragment lists the items, and a tap
 * starts EditProductActivity with the item's id. The edit screen's barcode rows are checked,
 * changed through a scan result and saved. Once the result comes back, the EditProductsFragment
 * tab lists the edited item as unsynced.
 */
package com.ixronex.ssp.product.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.invoice.InvoiceHistTest;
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

/** Setting a product's barcodes: a repeated barcode blocks the save; the saved edit is listed as unsynced. */
@RunWith(RobolectricTestRunner.class)
public class EditProductsTabActivityTest {
    @After
    public void tearDown() throws Exception {
        StockDbRulesTest.resetApp();
    }

    @Test
    public void aProductsBarcodesAreCheckedSavedAndListedUnsynced() throws Exception {
        SampleData.load(RuntimeEnvironment.getApplication());
        EditProductsTabActivity tabs = Robolectric.buildActivity(EditProductsTabActivity.class).setup().get();
        RecyclerView products = list(tabs, ProductsFragment.class);
        products.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = shadowOf(tabs).getNextStartedActivity();
        // The first row is item 1, DRK-001.
        assertEquals("1", open.getStringExtra("item_id"));

        EditProductActivity edit = Robolectric.buildActivity(EditProductActivity.class, open).setup().get();
        // Lets the edit screen load its barcode rows before they are read.
        ShadowLooper.idleMainLooper();
        RecyclerView rows = PurchaseOrdersActivityTest.find(edit.getWindow().getDecorView(), RecyclerView.class);
        PurchaseOrdersActivityTest.settle(rows);
        // The item's own barcode and its PCS barcode are the same code.
        assertEquals(2, rows.getAdapter().getItemCount());
        TextView barcode = rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.barcodeTxt);
        // Row 1 carries the dup_barcode error because it repeats row 0's code.
        assertEquals(edit.getString(R.string.dup_barcode), String.valueOf(barcode.getError()));
        edit.findViewById(R.id.btnSave).performClick();
        ShadowLooper.idleMainLooper();
        // The save is refused while the duplicate remains.
        assertFalse(edit.isFinishing());

        // Removing row 0 leaves one copy of the code, and the scan below adds a new barcode.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.deleteBtn).performClick();
        edit.findViewById(R.id.btnBarcode).performClick();
        Intent scan = shadowOf(edit).getNextStartedActivity();
        // The scanner's answer arrives in the SCAN_RESULT extra.
        shadowOf(edit).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "9555000000912"));
        ShadowLooper.idleMainLooper();
        edit.findViewById(R.id.btnSave).performClick();
        ShadowLooper.idleMainLooper();
        // With no duplicates left, the save finishes the screen.
        assertTrue(edit.isFinishing());

        // Returning OK to the tabs makes the unsynced tab show the saved edit.
        shadowOf(tabs).receiveResult(open, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        RecyclerView unsynced = list(tabs, EditProductsFragment.class);
        assertEquals(1, unsynced.getAdapter().getItemCount());
        assertTrue(InvoiceHistTest.texts(unsynced.findViewHolderForAdapterPosition(0).itemView).contains("DRK-001|"));
    }

    /**
     * Finds the first fragment of the given class among the tab screen's fragments and waits for
     * its RecyclerView; get() throws if there is no such tab.
     */
    private static RecyclerView list(EditProductsTabActivity tabs, Class<?> tab) throws InterruptedException {
        RecyclerView list = PurchaseOrdersActivityTest.find(tabs.getSupportFragmentManager().getFragments().stream()
                .filter(tab::isInstance).findFirst().get().getView(), RecyclerView.class);
        PurchaseOrdersActivityTest.settle(list);
        return list;
    }
}
