package com.ixronex.ssp.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.ixronex.ssp.creditnote.VanCNTabActivity;
import com.ixronex.ssp.einvoice.EInvoicesActivityTest;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.printing.SampleData;
import com.ixronex.ssp.purchaseorder.PurchaseOrdersActivityTest;
import com.ixronex.ssp.stock.StockDbRulesTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** A van credit note line's location button lists the users' van and store locations, and the one tapped becomes the line's location. */
@RunWith(RobolectricTestRunner.class)
public class VanLocationListViewTest {

    @After
    public void tearDown() throws Exception {
        StockDbRulesTest.resetApp();
    }

    @Test
    public void locationTappedBecomesTheCreditNoteLinesLocation() throws Exception {
        SampleData.load(RuntimeEnvironment.getApplication());
        // A new line from the products tab of a new van credit note for C0001.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), VanCNTabActivity.class).putExtra(CustomerModel.CONTENT_URI.toString(), "1");
        VanCNTabActivity note = Robolectric.buildActivity(VanCNTabActivity.class, open).setup().visible().get();
        EInvoicesActivityTest.await(() -> ((EditText) note.findViewById(R.id.sales_order_code)).length() > 0);
        PurchaseOrdersActivityTest.find(note.getWindow().getDecorView(), ViewPager2.class).setCurrentItem(1);
        EInvoicesActivityTest.await(() -> note.findViewById(R.id.btnNewItem) != null);
        note.findViewById(R.id.btnNewItem).performClick();
        Activity line = LegacyPickListsTest.open(VanCreditNoteProductView.class, shadowOf(note).getNextStartedActivityForResult().intent);
        line.findViewById(R.id.product_code_btn).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(line).getNextStartedActivityForResult();
        Bundle item = new Bundle();
        item.putString("id", "1");
        shadowOf(line).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra(ItemModel.CONTENT_URI.toString(), item));

        line.findViewById(R.id.location_btn).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(line).getNextStartedActivityForResult();
        Activity locations = LegacyPickListsTest.open(VanLocationListView.class, asked.intent);
        ListView rows = LegacyPickListsTest.rows(locations, 1);
        int van = 0;
        while (!"VAN-A".contentEquals(((TextView) rows.getAdapter().getView(van, null, rows).findViewById(R.id.txtLocationCode)).getText())) {
            van++;
        }
        LegacyPickListsTest.tap(rows, van);
        shadowOf(line).receiveResult(asked.intent, shadowOf(locations).getResultCode(), shadowOf(locations).getResultIntent());

        assertEquals("VAN-A", ((EditText) line.findViewById(R.id.location)).getText().toString());
    }
}
