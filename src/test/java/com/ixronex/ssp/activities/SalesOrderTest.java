package com.ixronex.ssp.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.EditText;

import com.ixronex.ssp.db.factory.UserDatabaseFactory;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.printing.SampleData;
import com.ixronex.ssp.util.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static com.ixronex.ssp.activities.SalesReturnTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A sales order from the customer screen: the header takes the customer and the next SO number,
 * a line takes the product at its list price and a quantity, and saving stores the order with
 * its line and totals.
 */
@RunWith(RobolectricTestRunner.class)
public class SalesOrderTest {
    @Test
    public void savesAnOrderWithItsLine() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SampleData.load(app);
        MyApplication.SELECTED_CUSTOMER_ID = "1";
        Intent start = new Intent().putExtra(CustomerModel.CONTENT_URI.toString(), "1").putExtra("Type", "SO");
        Robolectric.buildActivity(SalesOrderTabView.class, start).setup();
        SalesOrderHeaderView header = Robolectric.buildActivity(SalesOrderHeaderView.class, start).setup().get();
        waitFor(() -> "SOA1-00001".equals(MyApplication.SALES_HEADER.get("doc_code")));

        SalesProductListView list = Robolectric.buildActivity(SalesProductListView.class, start).setup().get();
        list.findViewById(R.id.btnNewItem).performClick();
        SalesProductView line = Robolectric.buildActivity(SalesProductView.class,
                shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
        ShadowActivity.IntentForResult pick = shadowOf(line).getNextStartedActivityForResult();
        Bundle item = new Bundle();
        item.putString("id", "1");
        shadowOf(line).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra(ItemModel.CONTENT_URI.toString(), item));
        ((EditText) line.findViewById(R.id.prd_qty)).setText("3");
        line.findViewById(R.id.btnSave).performClick();
        assertEquals(1, MyApplication.SALES_DETAIL_LIST.size());
        assertEquals("7.5", MyApplication.SALES_DETAIL_LIST.get(0).get("order_amt"));

        header.findViewById(R.id.btnSave).performClick();
        assertTrue(header.isFinishing());
        try (Cursor c = UserDatabaseFactory.getInstance(app).getWritableDatabase().rawQuery(
                "SELECT h.doc_code, h.customer_id, d.qty, d.item_id FROM sales_odr_hdr h JOIN sales_odr_dtl d ON d.hdr_id = h.id WHERE h.doc_code = ?", new String[] {"SOA1-00001"})) {
            assertTrue(c.moveToFirst());
            assertEquals("SOA1-00001", c.getString(0));
            assertEquals(1, c.getInt(1));
            assertEquals(3, c.getInt(2));
            assertEquals(1, c.getInt(3));
            assertEquals(1, c.getCount());
        }
    }
}
