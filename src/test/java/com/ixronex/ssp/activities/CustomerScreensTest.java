package com.ixronex.ssp.activities;

import static com.ixronex.ssp.activities.LegacyPickListsTest.open;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.printing.SampleData;
import com.ixronex.ssp.stock.StockDbRulesTest;
import com.ixronex.ssp.util.AppVersionService;
import com.ixronex.ssp.util.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The legacy customer screens: the list opens a customer's menu, which opens its call card, history and transactions. */
@RunWith(RobolectricTestRunner.class)
public class CustomerScreensTest {
    @Before
    public void signIn() throws Exception {
        SampleData.load(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        MyApplication.SYSTEM_SETTINGS.remove("moVanSales");
        StockDbRulesTest.resetApp();
    }

    static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void customerListShowsTheDivisionsCustomersAndOpensTheTappedOnesMenu() throws Exception {
        Class<?> type = AppVersionService.getCustomerListClass();
        Activity screen = open(type.asSubclass(Activity.class), new Intent());
        ExpandableListView list = screen.findViewById(R.id.listview);
        idleUntil(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() > 0);
        assertEquals("Total results: 4", ((TextView) screen.findViewById(R.id.txtTotalResults)).getText().toString());

        MyApplication.SYSTEM_SETTINGS.put("moVanSales", "1");
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(VanCustomerDetailView.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra(CustomerModel.CONTENT_URI.toString()));
    }
}
