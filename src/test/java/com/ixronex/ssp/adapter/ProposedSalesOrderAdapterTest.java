/*
 * Checks the adapter's filter over three orders, two with customers and one without. A query
 * matches the customer code or company name without regard to case. An order with no customer
 * drops out of any filtered result, so even an empty query leaves 2 of the 3 orders. The filter
 * helper waits for each asynchronous filter pass to publish before counts are read.
 */
package com.ixronex.ssp.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.ixronex.ssp.object.CustomerObject;
import com.ixronex.ssp.object.SalesOrderObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProposedSalesOrderAdapterTest {
    @Test
    public void filterMatchesCustomerCodeOrNameAndSkipsOrdersWithoutCustomer() throws Exception {
        ProposedSalesOrderAdapter adapter = new ProposedSalesOrderAdapter(ApplicationProvider.getApplicationContext());
        SalesOrderObject alpha = order("C001", "Alpha Trading");
        adapter.setItems(Arrays.asList(alpha, order("C002", "Beta Store"), order(null, null)));
        assertEquals(3, adapter.getCount());

        filter(adapter, "alp");
        assertEquals(1, adapter.getCount());
        assertSame(alpha, adapter.getSalesOrder(0));

        filter(adapter, "c00");
        // "c00" matches both codes C001 and C002 in spite of the case difference.
        assertEquals(2, adapter.getCount());

        filter(adapter, "");
        assertEquals(2, adapter.getCount());
    }

    private static SalesOrderObject order(String code, String name) {
        SalesOrderObject salesOrder = new SalesOrderObject();
        if (code != null) {
            CustomerObject customer = new CustomerObject();
            customer.setCode(code);
            customer.setCompanyName(name);
            salesOrder.setCustomer(customer);
        }
        return salesOrder;
    }

    private static void filter(ProposedSalesOrderAdapter adapter, String query) throws InterruptedException {
        // Filtering runs off the main thread and publishes on the main looper. The helper sleeps
        // and idles that looper until the listener fires, for at most 200 rounds of 10 ms. If time
        // runs out it returns quietly, and the next count assertion catches it.
        CountDownLatch done = new CountDownLatch(1);
        adapter.getFilter().filter(query, count -> done.countDown());
        for (int i = 0; i < 200 && done.getCount() > 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
