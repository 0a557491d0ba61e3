/*
 * Robolectric test of the tabbed order screen for tier promotion 3, seeded by
 * PromotionTierHandlerTest. The test builds the call card's shared Vector lists in MyApplication,
 * then opens the screen with the extras the call card passes. It types a quantity into the first
 * row of the order tab and the FOC tab and presses Save. Save must finish with RESULT_OK and leave
 * two lines in SALES_DETAIL_LIST, the ordered line first and the free line second. tearDown nulls
 * every list the test created before resetting the app.
 */
package com.ixronex.ssp.promotion.order;

import static com.ixronex.ssp.purchaseorder.PurchaseOrdersActivityTest.find;
import static com.ixronex.ssp.purchaseorder.PurchaseOrdersActivityTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.callcard.promo.autopromotion.PromotionTierHandlerTest;
import com.ixronex.ssp.util.MyApplication;

import java.util.Vector;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A tier promotion picked on the call card: its order tab takes the quantity, its FOC tab the free goods, and Save puts both on the card. */
@RunWith(RobolectricTestRunner.class)
public class PromoOrderTabActivityTest {
    @After
    public void tearDown() throws Exception {
        // Each of these lists is created by the test, so each is nulled here to keep it from the
        // next test.
        MyApplication.SALES_DETAIL_LIST = null;
        MyApplication.PROMO_GROUP_ITEM_SELECTED_LIST = null;
        MyApplication.TO_DELETE_PROMO_GROUP_ITEM_LIST = null;
        MyApplication.PROMO_ITEM_LIST = null;
        MyApplication.PROMO_ITEM_ROW_LIST = null;
        PromotionTierHandlerTest.resetApp();
    }

    /**
     * The search goes through the activity's attached fragments and stops at the first instance of
     * the given tab class. That tab's list is settled, then the quantity is written into row 0's
     * qtyTxt as typing would.
     */
    private static void type(FragmentActivity screen, Class<? extends Fragment> tab, String qty) throws InterruptedException {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                RecyclerView list = find(f.getView(), RecyclerView.class);
                settle(list);
                ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.qtyTxt)).setText(qty);
                return;
            }
        }
        // Reached only when no attached fragment matches, so a missing tab fails with its class
        // name rather than a null pointer.
        throw new AssertionError(tab + " missing");
    }

    @Test
    public void savePutsTheTierOrderAndItsFreeGoodsOnTheCard() throws Exception {
        PromotionTierHandlerTest.seedTierPromotion();
        // The customer the tier promotion is opened for, the same one TierViewModelTest uses.
        MyApplication.SELECTED_CUSTOMER_ID = "5";
        // The call card's lists, as its screen sets them up.
        MyApplication.SALES_DETAIL_LIST = new Vector<>();
        MyApplication.PROMO_GROUP_ITEM_SELECTED_LIST = new Vector<>();
        MyApplication.TO_DELETE_PROMO_GROUP_ITEM_LIST = new Vector<>();
        MyApplication.PROMO_ITEM_LIST = new Vector<>();
        MyApplication.PROMO_ITEM_ROW_LIST = new Vector<>();
        // As the call card's product list opens a promotion it offers.
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), PromoOrderTabActivity.class)
                .putExtra("id", "3").putExtra("promotion_type", "t").putExtra("LocationId", "1").putExtra("CompanyId", "1");
        // visible() is called after setup() so the screen is shown before the tabs are typed into.
        FragmentActivity screen = Robolectric.buildActivity(PromoOrderTabActivity.class, intent).setup().visible().get();
        // 12 units fall in a tier priced at 5 with 1 free unit, as TierViewModelTest checks, so
        // the FOC tab gets exactly that 1.
        type(screen, PromoOrderQtyFragment.class, "12");
        type(screen, PromoOrderFocFragment.class, "1");
        screen.findViewById(R.id.save_btn).performClick();
        // Runs the work the click posted to the main looper, so the finish and the list updates
        // land before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(2, MyApplication.SALES_DETAIL_LIST.size());
        assertEquals("12", MyApplication.SALES_DETAIL_LIST.get(0).get("order_qty"));
        // 60.00 for 12 units gives the tier price of 5.
        assertEquals("5", MyApplication.SALES_DETAIL_LIST.get(0).get("price"));
        assertEquals("1", MyApplication.SALES_DETAIL_LIST.get(1).get("order_qty"));
    }
}
