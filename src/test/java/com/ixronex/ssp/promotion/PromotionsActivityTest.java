/*
 * Robolectric test that opens the promotions screen for a chosen customer, and sometimes a chosen
 * item, through MyApplication static fields. It then checks which promotion rows appear and what a
 * tap launches. Sample tables are loaded through StockDbRulesTest, and the find and settle helpers
 * from PurchaseOrdersActivityTest locate the RecyclerView and wait for its rows. The customer is
 * set before each activity is built, and tearDown resets the app and clears the call card header
 * and customer so the next test starts without them.
 */
package com.ixronex.ssp.promotion;

import static com.ixronex.ssp.purchaseorder.PurchaseOrdersActivityTest.find;
import static com.ixronex.ssp.purchaseorder.PurchaseOrdersActivityTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.ixronex.ssp.activities.CallCardPromoHeaderAdvView;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.stock.StockDbRulesTest;
import com.ixronex.ssp.util.MyApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.HashMap;

/**
 * The promotions open to the call card's customer: a promotion targeted at other customers stays
 * out, the list narrows to one item's promotions, and a tapped one opens with its id and type.
 */
@RunWith(RobolectricTestRunner.class)
public class PromotionsActivityTest {
    @After
    public void tearDown() throws Exception {
        // The app reset runs first, then the two static selections this test sets are nulled.
        StockDbRulesTest.resetApp();
        MyApplication.CALLCARD_HEADER = null;
        MyApplication.SELECTED_CUSTOMER_ID = null;
    }

    /**
     * The item id goes in under the key ItemModel.CONTENT_URI + "/id", and a null item id puts a
     * null extra. setup() takes the activity through create, start and resume. The first
     * RecyclerView in the window, depth first, is then settled: up to 50 waits of 100 ms until the
     * adapter has rows, then a fixed layout so view holders exist.
     */
    private RecyclerView open(String customerId, String itemId) throws Exception {
        MyApplication.SELECTED_CUSTOMER_ID = customerId;
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), PromotionsActivity.class);
        intent.putExtra(ItemModel.CONTENT_URI + "/id", itemId);
        Activity activity = Robolectric.buildActivity(PromotionsActivity.class, intent).setup().get();
        RecyclerView list = find(activity.getWindow().getDecorView(), RecyclerView.class);
        settle(list);
        return list;
    }

    /**
     * findViewHolderForAdapterPosition gives null for a row that has not been laid out, so this
     * must run after settle.
     */
    private static String code(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.txtPromoCode)).getText().toString();
    }

    @Test
    public void listsTheCustomersPromotionsAndOpensTheTappedOne() throws Exception {
        // Only the listed sample tables are loaded.
        StockDbRulesTest.loadSample("promotion_hdr", "promotion_dtl", "promotion_division", "customer_promotion", "promotion_users", "customer");
        MyApplication.USER_ID = "1";
        MyApplication.SELECTED_DIVISION = "1";
        // An empty header map stands for an open call card, and tearDown nulls it again.
        MyApplication.CALLCARD_HEADER = new HashMap<>();

        // Chips' promotion is targeted at customers 1 and 3 only.
        RecyclerView list = open("2", null);
        // Customer 2 gets a single row, P-COLA10, because the chips promotion is kept out.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("P-COLA10", code(list, 0));

        // Customer 1 is inside the chips promotion's targets, and item 4 narrows the list to
        // Q-CHIPS alone.
        list = open("1", "4");
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Q-CHIPS", code(list, 0));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The list's context is the activity, so its shadow holds the intent the click started.
        Intent opened = Shadows.shadowOf((Activity) list.getContext()).getNextStartedActivity();
        assertEquals(CallCardPromoHeaderAdvView.class.getName(), opened.getComponent().getClassName());
        assertEquals("2", opened.getStringExtra("id"));
        assertEquals("q", opened.getStringExtra("promotion_type"));
        // The default is true, so the check fails if the extra is missing instead of passing on
        // the default.
        assertFalse(opened.getBooleanExtra("CAN_CHOOSE_PROMO", true));
    }
}
