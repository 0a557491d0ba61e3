/*
 * Runs the auto promotion screen on the tier promotion that PromotionTierHandlerTest seeds. The
 * test puts a 12-carton cola line in the static detail list, opens the screen as the Apply button
 * does, waits for its list and clicks Apply. It then checks that the line lost its carton quantity
 * and that the static sales detail list gained a paid line and a free line.
 */
package com.ixronex.ssp.callcard.promo.autopromotion;

import static com.ixronex.ssp.purchaseorder.PurchaseOrdersActivityTest.find;
import static com.ixronex.ssp.purchaseorder.PurchaseOrdersActivityTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.model.CallCardDtlModel;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.util.MyApplication;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Apply on the call card's promotion alert: the tier promotion that the order reaches is listed
 * ready to apply, and applying it moves the ordered quantity onto the promotion at the tier price
 * with the tier's free quantity, then closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoPromotionActivityTest {
    @After
    public void tearDown() throws Exception {
        // Clears the database singleton and ACRA's application so the next test can start afresh.
        PromotionTierHandlerTest.resetApp();
    }

    @Test
    public void applyPutsTheOrderOnTheReachedTierWithItsFreeQuantity() throws Exception {
        PromotionTierHandlerTest.seedTierPromotion();
        MyApplication.CALLCARD_HEADER = new HashMap<>();
        MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/id", "5");
        // Starts empty so the asserts count only what Apply adds.
        MyApplication.SALES_DETAIL_LIST = new Vector<>();
        // 12 cartons of cola on the order, priced 6.00 a carton.
        Map<String, String> line = new HashMap<>();
        line.put(ItemModel.CONTENT_URI + "/id", "7");
        line.put(ItemModel.CONTENT_URI + "/_uom_index_1", "CTN");
        line.put(ItemModel.CONTENT_URI + "/_uom_id_CTN", "2");
        line.put(ItemModel.CONTENT_URI + "/_unit_price_CTN", "6");
        line.put(CallCardDtlModel.CONTENT_URI + "/_order_qty_CTN", "12");
        MyApplication.CALLCARD_DETAIL_LIST = new Vector<>();
        MyApplication.CALLCARD_DETAIL_LIST.add(line);

        // As the call card's Apply button starts it.
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), AutoPromotionActivity.class).putExtra("Auto", true);
        Activity screen = Robolectric.buildActivity(AutoPromotionActivity.class, intent).setup().get();
        RecyclerView list = find(screen.getWindow().getDecorView(), RecyclerView.class);
        settle(list);
        // 12 cartons reach the first tier's minimum of 10 but not the second tier's 20, so
        // promotion T1 is the only row.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("T1", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.promoCodeLbl)).getText().toString());
        screen.findViewById(R.id.btnApply).performClick();

        assertTrue(screen.isFinishing());
        // The carton quantity is gone from the order line, moved onto the promotion lines.
        assertNull(line.get(CallCardDtlModel.CONTENT_URI + "/_order_qty_CTN"));
        assertEquals(2, MyApplication.SALES_DETAIL_LIST.size());
        Map<String, String> paid = MyApplication.SALES_DETAIL_LIST.get(0);
        Map<String, String> free = MyApplication.SALES_DETAIL_LIST.get(1);
        assertEquals("12", paid.get("order_qty"));
        // The paid line takes the tier price of 5 in place of the line's 6, with no discount.
        assertEquals("5", paid.get("price"));
        assertEquals("0", paid.get("disc_percent_01"));
        // The free line holds the tier's free quantity of 1 at a 100% discount, and a shared
        // promo_uuid ties it to the paid line.
        assertEquals("1", free.get("order_qty"));
        assertEquals("100", free.get("disc_percent_01"));
        assertEquals(paid.get("promo_uuid"), free.get("promo_uuid"));
    }
}
