package com.ixronex.ssp.customer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.printing.SampleData;
import com.ixronex.ssp.purchaseorder.PurchaseOrdersActivityTest;
import com.ixronex.ssp.stock.StockDbRulesTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The customer list shows the division's synced customers and opens the tapped one. */
@RunWith(RobolectricTestRunner.class)
public class CustomersActivityTest {
    @After
    public void tearDown() throws Exception {
        StockDbRulesTest.resetApp();
    }

    @Test
    public void listsTheDivisionsCustomersAndOpensTheTappedOne() throws Exception {
        SampleData.load(RuntimeEnvironment.getApplication());

        CustomersActivity activity = Robolectric.buildActivity(CustomersActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        CustomersFragment fragment = (CustomersFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(CustomersFragment.class::isInstance).findFirst().get();
        RecyclerView list = PurchaseOrdersActivityTest.find(fragment.getView(), RecyclerView.class);
        PurchaseOrdersActivityTest.settle(list);

        // All four sample customers are in division 1; C0001 comes first.
        assertEquals(4, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CustomerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra(CustomerModel.CONTENT_URI.toString()));
    }
}
