package com.ixronex.ssp.callcard.history;

import static com.ixronex.ssp.purchaseorder.PurchaseOrdersActivityTest.find;
import static com.ixronex.ssp.purchaseorder.PurchaseOrdersActivityTest.settle;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.DivisionModel;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.stock.StockDbRulesTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * An item's balance history at a customer, from the balance tab of the call card: each sent card
 * that counted the item shows its balance and shelf quantities in the item's smallest UOM, a side
 * counted at neither UOM showing no value.
 */
@RunWith(RobolectricTestRunner.class)
public class ItemBalanceHistoryActivityTest {
    @After
    public void tearDown() throws Exception {
        StockDbRulesTest.resetApp();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheCustomersCountsOfTheItemInItsSmallestUom() throws Exception {
        StockDbRulesTest.loadSample("item", "item_uom", "uom");
        SQLiteDatabase db = StockDbRulesTest.createTables("call_card_hdr_c", "call_card_dtl_c");
        // Cards 1 and 2 are customer 1's in division 1, card 3 another customer's. Cola is counted
        // in pieces (rate 1) and cartons (rate 24); a negative count means not counted.
        db.execSQL("INSERT INTO call_card_hdr_c (id, doc_code, doc_date, customer_id, division_id) VALUES "
                + "(1, 'CCA1-00001', '2026-12-01', 1, 1), (2, 'CCA1-00002', '2026-12-08', 1, 1), (3, 'CCA1-00003', '2026-12-09', 2, 1)");
        db.execSQL("INSERT INTO call_card_dtl_c (hdr_id, item_id, batch_no, loose_balance_qty, loose_uom_rate, case_balance_qty, case_uom_rate, loose_shelf_qty, case_shelf_qty) VALUES "
                + "(1, 1, '', 5, 1, 1, 24, -1, -1), (2, 1, '', 3, 1, 0, 24, 2, 0), (3, 1, '', 99, 1, 0, 24, 0, 0)");

        // As the balance tab's row starts it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ItemBalanceHistoryActivity.class)
                .putExtra(ItemModel.CONTENT_URI + "/id", "1").putExtra(CustomerModel.CONTENT_URI + "/id", "1")
                .putExtra(DivisionModel.CONTENT_URI + "/id", "1");
        Activity screen = Robolectric.buildActivity(ItemBalanceHistoryActivity.class, intent).setup().get();
        RecyclerView list = find(screen.getWindow().getDecorView(), RecyclerView.class);
        settle(list);

        assertEquals(2, list.getAdapter().getItemCount());
        View latest = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("CCA1-00002", text(latest, R.id.subheaderTxt));
        assertEquals("3 PCS", text(latest, R.id.bal_qty_lbl));
        assertEquals("2 PCS", text(latest, R.id.shelf_qty_lbl));
        View first = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("29 PCS", text(first, R.id.bal_qty_lbl));
        assertEquals(screen.getString(R.string.no_value), text(first, R.id.shelf_qty_lbl));
    }
}
