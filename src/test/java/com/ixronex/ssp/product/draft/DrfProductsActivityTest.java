/*
 * Walks a new draft product through its screens. The list's action button starts
 * DrfProductTabActivity, a save without a UOM is refused, a UOM picked through UomsActivity's
 * result lets the save finish, and the saved row is checked in the database and then in the list.
 * Robolectric only records started activities, so the test builds each next screen from its intent
 * and sends results back with receiveResult.
 */
package com.ixronex.ssp.product.draft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.db.factory.UserDatabaseFactory;
import com.ixronex.ssp.invoice.InvoiceHistTest;
import com.ixronex.ssp.printing.SampleData;
import com.ixronex.ssp.purchaseorder.PurchaseOrdersActivityTest;
import com.ixronex.ssp.stock.StockDbRulesTest;
import com.ixronex.ssp.uom.UomsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** A new draft product: its header, the UOM it must have, and the saved draft listed. */
@RunWith(RobolectricTestRunner.class)
public class DrfProductsActivityTest {
    @After
    public void tearDown() throws Exception {
        StockDbRulesTest.resetApp();
    }

    @Test
    public void aNewDraftNeedsAUomAndIsSavedToTheList() throws Exception {
        SampleData.load(RuntimeEnvironment.getApplication());
        DrfProductsActivity drafts = Robolectric.buildActivity(DrfProductsActivity.class).setup().get();
        // The action button starts the screen for a new draft.
        drafts.findViewById(R.id.action_btn).performClick();
        Intent open = shadowOf(drafts).getNextStartedActivity();
        DrfProductTabActivity draft = Robolectric.buildActivity(DrfProductTabActivity.class, open).setup().get();
        // Lets pending main-thread work run before the views are used.
        ShadowLooper.idleMainLooper();

        ((TextView) draft.findViewById(R.id.codeTxt)).setText("DRK-009");
        ((TextView) draft.findViewById(R.id.descTxt)).setText("Sunrise Lime 330ml");
        draft.findViewById(R.id.saveBtn).performClick();
        ShadowLooper.idleMainLooper();
        TextView uom = draft.findViewById(R.id.uomTxt);
        // With no UOM, the save puts the mandatory_field error on the UOM field.
        assertEquals(draft.getString(R.string.mandatory_field), String.valueOf(uom.getError()));
        // The screen stays open, so nothing was saved.
        assertFalse(draft.isFinishing());

        // The item's UOM, picked, becomes its first UOM row too.
        draft.findViewById(R.id.uomBtn).performClick();
        // UOM 1 is PCS in the sample data.
        pick(draft, "1");
        assertEquals("PCS", uom.getText().toString());
        draft.findViewById(R.id.saveBtn).performClick();
        ShadowLooper.idleMainLooper();
        // Finishing shows the save went through.
        assertTrue(draft.isFinishing());
        try (Cursor c = UserDatabaseFactory.getInstance(draft).getWritableDatabase().rawQuery(
                "SELECT d.code, u.uom_id, u.uom_rate FROM draft_item d JOIN draft_item_uom u ON u.item_id = d.id", null)) {
            assertTrue(c.moveToFirst());
            // A rate of 1 makes the picked UOM the item's base unit.
            assertEquals("DRK-009|1|1", c.getString(0) + "|" + c.getString(1) + "|" + c.getString(2));
        }

        // Returning OK to the list lets it reload and show the new draft.
        shadowOf(drafts).receiveResult(open, Activity.RESULT_OK, null);
        RecyclerView list = PurchaseOrdersActivityTest.find(drafts.getWindow().getDecorView(), RecyclerView.class);
        PurchaseOrdersActivityTest.settle(list);
        assertTrue(InvoiceHistTest.texts(list.findViewHolderForAdapterPosition(0).itemView).contains("DRK-009|Sunrise Lime 330ml|"));
    }

    /** Hands the UOM picker's answer back to the screen that opened it. */
    private static void pick(Activity screen, String uomId) {
        // The picker must be the activity started most recently, so call this right after the tap
        // that opens it.
        Intent picker = shadowOf(screen).getNextStartedActivity();
        assertEquals(UomsActivity.class.getName(), picker.getComponent().getClassName());
        // The chosen UOM goes back in the "id" extra.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("id", uomId));
        ShadowLooper.idleMainLooper();
    }
}
