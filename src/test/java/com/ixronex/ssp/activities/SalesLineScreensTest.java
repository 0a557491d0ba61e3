package com.ixronex.ssp.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.ixronex.ssp.db.factory.UserDatabaseFactory;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.printing.SampleData;
import com.ixronex.ssp.util.MyApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Map;

import static com.ixronex.ssp.activities.SalesReturnTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The order's line list opens the FOC screen, which takes the picked product at its list price,
 * discounts it whole, adds the line and auto-saves the order; and the suggest screen, which
 * offers what the customer bought before and adds the ticked items as lines.
 */
@RunWith(RobolectricTestRunner.class)
public class SalesLineScreensTest {
    @Test
    public void addsTheTickedItemsTheCustomerBoughtBefore() throws Exception {
        SalesProductListView list = newOrderLines();
        list.findViewById(R.id.btnSuggest).performClick();
        SalesSuggestView suggest = Robolectric.buildActivity(SalesSuggestView.class,
                shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
        ListView items = LegacyPickListsTest.rows(suggest, 4);
        assertEquals(4, items.getAdapter().getCount());
        LegacyPickListsTest.tap(items, 0); // untick the first
        suggest.findViewById(R.id.btnAdd).performClick();
        waitFor(suggest::isFinishing);

        assertEquals(3, MyApplication.SALES_DETAIL_LIST.size());
        assertEquals("SOA1-00001", shadowOf(suggest).getResultIntent().getStringExtra("AutoSaveDocNo"));
    }

    @Test
    public void lineInfoShowsTheCustomersPricesAndTheItemsStock() throws Exception {
        SampleData.load(RuntimeEnvironment.getApplication());
        MyApplication.SELECTED_CUSTOMER_ID = "1";
        MyApplication.SELECTED_BRANCH_ID = "0"; // as the order's header sets it on opening; an earlier test may have picked a branch
        Activity prices = LegacyPickListsTest.open(ItemPriceHistoryView.class, new Intent().putExtra(ItemModel.CONTENT_URI.toString(), "1"));
        assertEquals("DRK-001", ((TextView) prices.findViewById(R.id.product_code)).getText().toString());
        String sale = LegacyProductScreensTest.texts(LegacyProductScreensTest.row(LegacyPickListsTest.rows(prices, 1), 0));
        assertTrue(sale, sale.contains("INV-2026-0101") && sale.contains("60.00"));

        Activity stock = LegacyPickListsTest.open(InventoryListView.class, new Intent().putExtra("ItemID", "4").putExtra("ItemName", "Chips"));
        String balance = LegacyProductScreensTest.texts(LegacyProductScreensTest.row(LegacyPickListsTest.rows(stock, 1), 0));
        assertTrue(balance, balance.contains("240"));
    }

    /** A new order for the first customer, as the customer screen starts it, at its line list. */
    private static SalesProductListView newOrderLines() throws Exception {
        SampleData.load(RuntimeEnvironment.getApplication());
        MyApplication.SELECTED_CUSTOMER_ID = "1";
        Intent start = new Intent().putExtra(CustomerModel.CONTENT_URI.toString(), "1").putExtra("Type", "SO");
        Robolectric.buildActivity(SalesOrderTabView.class, start).setup();
        ActivityController<SalesOrderHeaderView> header = Robolectric.buildActivity(SalesOrderHeaderView.class, start).setup();
        // The code shows once the header's loading task has also set the customer's term.
        waitFor(() -> "SOA1-00001".equals(((TextView) header.get().findViewById(R.id.sales_order_code)).getText().toString()));
        header.pause(); // the tab host leaves the header for the lines
        return Robolectric.buildActivity(SalesProductListView.class, start).setup().get();
    }

    @After
    public void spinnerAsBefore() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    @Test
    public void addsAFreeLineAndAutoSavesTheOrder() throws Exception {
        // Robolectric's spinner calls its listener on every setSelection; Android's only when the
        // selection changes, which the UOM spinner's listener relies on as it reselects its UOM.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        Context app = RuntimeEnvironment.getApplication();
        SalesProductListView list = newOrderLines();
        list.findViewById(R.id.btnFOC).performClick();
        SalesFocView foc = Robolectric.buildActivity(SalesFocView.class,
                shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
        ShadowActivity.IntentForResult pick = shadowOf(foc).getNextStartedActivityForResult();
        Bundle item = new Bundle();
        item.putString("id", "1");
        shadowOf(foc).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra(ItemModel.CONTENT_URI.toString(), item));
        ((TextView) foc.findViewById(R.id.prd_qty)).setText("4");
        foc.findViewById(R.id.btnSave).performClick();

        assertTrue(foc.isFinishing());
        Map<String, String> line = MyApplication.SALES_DETAIL_LIST.get(0);
        assertEquals("1", line.get("foc_flag"));
        assertEquals("10.0", line.get("order_amt"));
        assertEquals("10.0", line.get("disc_amt"));
        assertEquals("0.0", line.get("net_amt"));
        assertEquals("SOA1-00001", shadowOf(foc).getResultIntent().getStringExtra("AutoSaveDocNo"));
        try (Cursor c = UserDatabaseFactory.getInstance(app).getWritableDatabase().rawQuery(
                "SELECT d.qty, d.item_id FROM sales_odr_hdr h JOIN sales_odr_dtl d ON d.hdr_id = h.id WHERE h.doc_code = ?", new String[] {"SOA1-00001"})) {
            assertTrue(c.moveToFirst());
            assertEquals(4, c.getInt(0));
            assertEquals(1, c.getInt(1));
        }
    }

    @Test
    public void suggestedItemsUnderAnInclusiveTaxKeepTheTaxInTheirNet() throws Exception {
        SalesProductListView list = newOrderLines();
        UserDatabaseFactory.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase().execSQL(
                "UPDATE tax_group SET inclusive = 1"); // prices include the sales tax
        list.findViewById(R.id.btnSuggest).performClick();
        SalesSuggestView suggest = Robolectric.buildActivity(SalesSuggestView.class,
                shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
        LegacyPickListsTest.rows(suggest, 4);
        suggest.findViewById(R.id.btnAdd).performClick();
        waitFor(suggest::isFinishing);

        Map<String, String> line = MyApplication.SALES_DETAIL_LIST.get(0);
        assertTrue(line.toString(), Double.parseDouble(line.get("tax_amt")) > 0);
        assertEquals(line.toString(), Double.parseDouble(line.get("order_amt")) - Double.parseDouble(line.get("disc_amt")),
                Double.parseDouble(line.get("net_amt")), 0.001);
    }
}
