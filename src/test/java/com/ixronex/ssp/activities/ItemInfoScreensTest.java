package com.ixronex.ssp.activities;

import static com.ixronex.ssp.activities.CustomerScreensTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;
import android.widget.TextView;

import com.ixronex.ssp.db.factory.UserDatabaseFactory;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.printing.SampleData;
import com.ixronex.ssp.stock.StockDbRulesTest;

import java.time.LocalDate;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The item info screen that a call card line's product code opens, with its item and sales history tabs. */
@RunWith(RobolectricTestRunner.class)
public class ItemInfoScreensTest {
    @After
    public void tearDown() throws Exception {
        StockDbRulesTest.resetApp();
    }

    @Test
    public void callCardBalanceRowOpensTheItemsInfoAndItsMonthlySales() throws Exception {
        SampleData.load(RuntimeEnvironment.getApplication());
        SQLiteDatabase db = UserDatabaseFactory.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase();
        db.execSQL("UPDATE item SET status = 'a'");
        db.execSQL("UPDATE customer SET ref_code = ''");
        // The history counts posted invoices (status 4) at the customer's branch ("0" for none) of the last four
        // months: customer 1's invoice of 2 cartons of the item last month, and customer 2's of the item this month.
        db.execSQL("UPDATE do_inv_hdr SET doc_date = ? WHERE id = 1", new Object[] {LocalDate.now().minusMonths(1).withDayOfMonth(1) + " 00:00:00"});
        db.execSQL("UPDATE do_inv_hdr SET status = 4, doc_date = ? WHERE id = 3", new Object[] {LocalDate.now().withDayOfMonth(1) + " 00:00:00"});
        // The back office's setting for the older call card screen.
        SampleData.setting(RuntimeEnvironment.getApplication(), "ccA19", "0");
        Activity menu = LegacyPickListsTest.open(CustomerDetailView.class, new Intent().putExtra(CustomerModel.CONTENT_URI.toString(), "1"));
        idleUntil(() -> ((TextView) menu.findViewById(R.id.lblCustCodeData)).length() > 0);
        menu.findViewById(R.id.btnCallCard).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(DMSCallCardTabViewV2.class.getName(), intent.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(DMSCallCardTabViewV2.class, intent).setup().visible().get();
        screen.getActionBar().setSelectedNavigationItem(3); // Balance
        idleUntil(() -> false);
        ListView list = CallCardTabScreensTest.tab(screen, CallCardInventoryViewV2.class).getListView();
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        list.getAdapter().getView(0, null, list).findViewById(R.id.txtProductCode).performClick();

        Intent info = shadowOf(screen).getNextStartedActivity();
        assertEquals(ItemInfoTabView.class.getName(), info.getComponent().getClassName());
        assertEquals("1", info.getStringExtra("id"));
        TabActivity tabs = Robolectric.buildActivity(ItemInfoTabView.class, info).setup().get();
        assertEquals("Item Price", tabs.getTabHost().getCurrentTabTag());
        // The host's first two tabs get its extras.
        Activity item = LegacyPickListsTest.open(DMSDisplayItemView.class, new Intent().putExtras(info));
        assertEquals("DRK-001", ((TextView) item.findViewById(R.id.product_code)).getText().toString());
        assertEquals("Sunrise Cola 330ml", ((TextView) item.findViewById(R.id.prd_desc_1)).getText().toString());
        Activity history = LegacyPickListsTest.open(ItemSalesHistoryView.class, new Intent().putExtras(info));
        assertEquals("DRK-001", ((TextView) history.findViewById(R.id.product_code)).getText().toString());
        ListView months = LegacyPickListsTest.rows(history, 4);
        assertEquals(4, months.getAdapter().getCount());
        // This month first, in units.
        assertEquals("Qty : 0.0 Unit", texts(months, 0));
        assertEquals("Qty : 48.0 Unit", texts(months, 1));
    }

    private static String texts(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.quantity)).getText().toString();
    }
}
