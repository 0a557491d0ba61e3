/*
 * Tests of the branch picker. One test opens a call card for a customer with two branches, taps
 * its branch field, builds the picker from the Intent the card asked for, taps a row and feeds the
 * picker's result back to the card. It then checks the header text and the static
 * SELECTED_BRANCH_ID. The other test opens the picker for a vendor and reads the branch id it
 * returns.
 */
package com.ixronex.ssp.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixronex.ssp.callcard.order.DMSCallCardActivity;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.settings.SysSettings;
import com.ixronex.ssp.stock.StockDbRulesTest;
import com.ixronex.ssp.util.MyApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The call card header's branch field opens DeliveryAddrListView on the customer's branches; the row
 * tapped there comes back to the header, which shows that branch. A vendor's branches are picked the same way.
 */
@RunWith(RobolectricTestRunner.class)
public class DeliveryAddrListViewTest {

    @After
    public void tearDown() throws Exception {
        // The tests set static session fields and the selected branch, so the app is reset
        // afterwards.
        StockDbRulesTest.resetApp();
    }

    @Test
    public void branchChosenForTheCallCardShowsInItsHeader() throws Exception {
        StockDbRulesTest.loadSample();
        // The call card reads these static session fields, so they are set before it is built, and
        // settings are loaded after them.
        MyApplication.USER_ID = "1";
        MyApplication.SELECTED_DIVISION = "1";
        MyApplication.SELECTED_COMPANY = "1";
        MyApplication.DIVISION_LOCATION_ID = "1";
        MyApplication.SELECTED_CUSTOMER_ID = "2";
        new SysSettings(RuntimeEnvironment.getApplication()).load();
        // C0002 (Mega Mart), which has two branches, as its customer screen opens a new call card.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), DMSCallCardActivity.class)
                .putExtra(CustomerModel.CONTENT_URI.toString(), "2");
        DMSCallCardActivity card = Robolectric.buildActivity(DMSCallCardActivity.class, open).setup().visible().get();
        TextView branch = card.findViewById(R.id.branch);
        branch.performClick();
        // The card starts the picker for a result, so the request is taken from the for-result
        // queue with its Intent.
        ShadowActivity.IntentForResult asked = shadowOf(card).getNextStartedActivityForResult();
        assertEquals(DeliveryAddrListView.class.getName(), asked.intent.getComponent().getClassName());

        // The picker is built from the Intent the card asked for, so it sees the customer exactly
        // as the card sends it.
        DeliveryAddrListView list = Robolectric.buildActivity(DeliveryAddrListView.class, asked.intent).setup().visible().get();
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        // Three rows: the customer's own address plus its two branches.
        SalesReturnTest.waitFor(() -> rows.getAdapter().getItemCount() == 3);
        // The customer's own address (NONE) first, then its branches by code.
        rows.findViewHolderForAdapterPosition(2).itemView.performClick();
        // Passes the picker's result code and Intent back to the card, as the system would when
        // the picker closes.
        shadowOf(card).receiveResult(asked.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals("MM-SA - Mega Mart Shah Alam", branch.getText().toString());
        // The pick also sets the static SELECTED_BRANCH_ID, here branch 2.
        assertEquals("2", MyApplication.SELECTED_BRANCH_ID);
    }

    @Test
    public void vendorsBranchIsReturnedToThePurchaseReturnHeader() throws Exception {
        // Adds one branch for vendor 3 and one for vendor 4, so a list for vendor 3 must leave out
        // OT-PG.
        StockDbRulesTest.loadSample().execSQL("INSERT INTO vendor_branch (id, vendor_id, code, name) VALUES (7, 3, 'SB-KL', 'Supplier KL'), (8, 4, 'OT-PG', 'Other Penang')");
        MyApplication.SELECTED_DIVISION = "1";
        new SysSettings(RuntimeEnvironment.getApplication()).load();
        // As the purchase return header asks for vendor 3's branch.
        DeliveryAddrListView list = Robolectric.buildActivity(DeliveryAddrListView.class, new Intent()
                .putExtra(com.ixronex.ssp.model.VendorModel.CONTENT_URI.toString(), "3")).setup().visible().get();
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        // Two rows for vendor 3, one of them SB-KL.
        SalesReturnTest.waitFor(() -> rows.getAdapter().getItemCount() == 2);
        // The tap at position 1 is the one that must return branch 7.
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();

        // The result carries a Bundle under the vendor content URI key, with the branch id as text
        // under "VendorBranchId".
        assertEquals("7", shadowOf(list).getResultIntent()
                .getBundleExtra(com.ixronex.ssp.model.VendorModel.CONTENT_URI.toString()).getString("VendorBranchId"));
    }
}
