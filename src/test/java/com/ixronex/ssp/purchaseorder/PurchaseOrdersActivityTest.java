package com.ixronex.ssp.purchaseorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixronex.ssp.db.factory.UserDatabaseFactory;
import com.ixronex.ssp.stock.StockDbRulesTest;
import com.ixronex.ssp.util.MyApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Picking the purchase order a goods received note is for: the division's open orders are listed
 * and the tapped one is handed back.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseOrdersActivityTest {
    @After
    public void tearDown() throws Exception {
        StockDbRulesTest.resetApp();
    }

    /** The first view of the given type in the tree, depth first. */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Lets background loads finish and lays the list out. */
    public static void settle(RecyclerView list) throws InterruptedException {
        for (int i = 0; i < 50 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
    }

    @Test
    public void listsOpenOrdersOfTheDivisionAndReturnsThePickedOne() throws Exception {
        // PO-0001 is division 1's open order, PO-0002 division 2's.
        StockDbRulesTest.loadSample("prch_odr_hdr", "vendor", "gr_pi_hdr");
        MyApplication.SELECTED_DIVISION = "1";

        ActivityController<PurchaseOrdersActivity> controller = Robolectric.buildActivity(PurchaseOrdersActivity.class).setup();
        Activity activity = controller.get();
        RecyclerView list = find(activity.getWindow().getDecorView(), RecyclerView.class);
        settle(list);

        assertEquals(1, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        assertEquals("PO-0001", Shadows.shadowOf(activity).getResultIntent().getStringExtra("doc_code"));
    }
}
