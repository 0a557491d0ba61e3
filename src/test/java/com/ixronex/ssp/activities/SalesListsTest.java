package com.ixronex.ssp.activities;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.ixronex.ssp.db.factory.UserDatabaseFactory;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.DoInvHdrModel;
import com.ixronex.ssp.model.SalesOdrHdrModel;
import com.ixronex.ssp.model.SalesRetHdrModel;
import com.ixronex.ssp.printing.SampleData;
import com.ixronex.ssp.salesreturn.SalesReturnTabActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.ixronex.ssp.activities.SalesReturnTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The order and return lists show a customer's documents, the sales history the division's invoices, and each opens one. */
@RunWith(RobolectricTestRunner.class)
public class SalesListsTest {
    @Before
    public void signIn() throws Exception {
        SampleData.load(RuntimeEnvironment.getApplication());
    }

    @Test
    public void orderListOpensTheCustomersOrder() throws Exception {
        SalesOrderListView list = Robolectric.buildActivity(SalesOrderListView.class,
                new Intent().putExtra(CustomerModel.CONTENT_URI.toString(), "2")).setup().get();
        Intent next = openFirstRow(list);
        assertEquals(SalesOrderTabView.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra(SalesOdrHdrModel.CONTENT_URI.toString()));
        assertEquals("SO", next.getStringExtra("Type"));
    }

    @Test
    public void returnListOpensTheCustomersReturn() throws Exception {
        // The sample returns carry no order type; the list shows trade returns, type "m".
        UserDatabaseFactory.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase()
                .execSQL("UPDATE sales_ret_hdr SET order_type = 'm' WHERE id = 1");
        SalesReturnListView list = Robolectric.buildActivity(SalesReturnListView.class,
                new Intent().putExtra(CustomerModel.CONTENT_URI.toString(), "1")).setup().get();
        Intent next = openFirstRow(list);
        assertEquals(SalesReturnTabActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra(SalesRetHdrModel.CONTENT_URI.toString()));
    }

    @Test
    public void salesHistoryOpensTheLatestInvoice() throws Exception {
        SalesHistoryListView list = Robolectric.buildActivity(SalesHistoryListView.class).setup().get();
        Intent next = openFirstRow(list);
        assertEquals(SalesHistoryTabView.class.getName(), next.getComponent().getClassName());
        assertEquals("3", next.getStringExtra(DoInvHdrModel.CONTENT_URI.toString()));
    }

    private static Intent openFirstRow(Activity screen) throws Exception {
        ListView rows = screen.findViewById(android.R.id.list);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        rows.getOnItemClickListener().onItemClick(rows, rows.getAdapter().getView(0, null, rows), 0, 0);
        return shadowOf(screen).getNextStartedActivity();
    }
}
