package com.ixronex.ssp.goodreplacement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import androidx.recyclerview.widget.RecyclerView;

import com.ixronex.ssp.invoice.InvoiceHistTest;
import com.ixronex.ssp.purchaseorder.PurchaseOrdersActivityTest;
import com.ixronex.ssp.stock.StockDbRulesTest;
import com.ixronex.ssp.util.MyApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.HashMap;

/** Goods replacements waiting for upload: the division's documents are listed and the tapped one opened. */
@RunWith(RobolectricTestRunner.class)
public class GrReplcsActivityTest {
    @After
    public void tearDown() throws Exception {
        StockDbRulesTest.resetApp();
    }

    @Test
    public void listsTheDivisionsPendingReplacementsAndOpensTheTappedOne() throws Exception {
        SQLiteDatabase db = StockDbRulesTest.loadSample("customer", "currency", "mobile_sync", "goods_replacement_hdr");
        db.execSQL("INSERT INTO goods_replacement_hdr (id, doc_code, doc_date, division_id, order_type, customer_id, currency_id, net_amt) VALUES "
                + "(1, 'IE-0001', '2026-12-01 00:00:00', 1, 'm', 1, 1, 45), (2, 'IE-0002', '2026-12-01 00:00:00', 2, 'm', 1, 1, 9)");
        db.execSQL("INSERT INTO mobile_sync (doc_id, doc_type) VALUES (1, 'IE'), (2, 'IE')");
        MyApplication.SELECTED_DIVISION = "1";
        MyApplication.SELECTED_DIVISION_ALL = false;
        MyApplication.SYSTEM_SETTINGS = new HashMap<>();

        Activity activity = Robolectric.buildActivity(GrReplcsActivity.class).setup().get();
        RecyclerView list = PurchaseOrdersActivityTest.find(activity.getWindow().getDecorView(), RecyclerView.class);
        PurchaseOrdersActivityTest.settle(list);

        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(InvoiceHistTest.texts(list.findViewHolderForAdapterPosition(0).itemView).contains("IE-0001"));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(GrReplcActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("1", opened.getStringExtra("id"));
    }
}
