package com.ixronex.ssp.sales.history;

import static com.ixronex.ssp.purchaseorder.PurchaseOrdersActivityTest.find;
import static com.ixronex.ssp.purchaseorder.PurchaseOrdersActivityTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.SalesHistoryTabView;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.DoInvHdrModel;
import com.ixronex.ssp.stock.StockDbRulesTest;
import com.ixronex.ssp.util.MyApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** A customer's posted invoices in the division, with amount and currency; a row opens the invoice. */
@RunWith(RobolectricTestRunner.class)
public class SalesHistActivityTest {
    @After
    public void tearDown() throws Exception {
        StockDbRulesTest.resetApp();
    }

    @Test
    public void listsTheCustomersPostedInvoicesAndOpensOne() throws Exception {
        StockDbRulesTest.loadSample("do_inv_hdr", "customer", "currency");
        MyApplication.SELECTED_DIVISION = "1";

        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), SalesHistActivity.class);
        intent.putExtra(CustomerModel.CONTENT_URI.toString(), "1");
        Activity activity = Robolectric.buildActivity(SalesHistActivity.class, intent).setup().get();
        RecyclerView list = find(activity.getWindow().getDecorView(), RecyclerView.class);
        settle(list);

        // Invoice 1 is the customer's too, but not posted; invoice 3 is another customer's.
        assertEquals(1, list.getAdapter().getItemCount());
        android.view.View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("INV-2026-0150", ((TextView) row.findViewById(R.id.doc_code)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.nett_amt)).getText().toString().startsWith("RM 496.08"));

        row.performClick();
        Intent opened = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(SalesHistoryTabView.class.getName(), opened.getComponent().getClassName());
        assertEquals("2", opened.getStringExtra(DoInvHdrModel.CONTENT_URI.toString()));
    }
}
