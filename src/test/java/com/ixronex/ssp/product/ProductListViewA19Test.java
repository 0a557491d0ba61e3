/*
 * Opens the item list screen directly over the sample data, waits for its rows, and checks that a
 * tap starts ProductTabView with the item's id. The second test drives the whole app instead:
 * start, sync against BackOffice, login and the item search bar. After each test, tearDown stops
 * BackOffice and resets app state through StockDbRulesTest.resetApp.
 */
package com.ixronex.ssp.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.ixronex.ssp.activities.ProductTabView;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.invoice.InvoiceHistTest;
import com.ixronex.ssp.printing.SampleData;
import com.ixronex.ssp.start.StartDriver;
import com.ixronex.ssp.stock.StockDbRulesTest;
import com.ixronex.ssp.util.MyApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import ssp.server.BackOffice;

/** The older item list that the customer screen opens to view items: the division's items, each opening its details. */
@RunWith(RobolectricTestRunner.class)
public class ProductListViewA19Test {
    @After
    public void tearDown() throws Exception {
        BackOffice.stop();
        StockDbRulesTest.resetApp();
    }

    @Test
    public void listsTheDivisionsItemsAndOpensTheTappedOne() throws Exception {
        SampleData.load(RuntimeEnvironment.getApplication());
        // SampleData.load sets the user and division but not the company or the division's
        // warehouse, so the screen's queries get them here.
        MyApplication.SELECTED_COMPANY = "1";
        MyApplication.DIVISION_LOCATION_ID = "1";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductListViewA19.class).putExtra("IsViewItem", "true");
        ProductListViewA19 screen = Robolectric.buildActivity(ProductListViewA19.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.listView);
        // The rows arrive after setup, so this waits up to 50 polls of 100 ms (5 s) and idles the
        // main looper each time so their delivery runs.
        for (int i = 0; i < 50 && (list.getAdapter() == null || list.getAdapter().getCount() == 0); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(5, list.getAdapter().getCount());
        // Row 0's texts are joined with "|", as the expected string shows.
        assertTrue(InvoiceHistTest.texts(list.getAdapter().getView(0, null, list)).contains("DRK-001|Sunrise Cola 330ml|"));
        // Sizes and lays out the list so that a row view exists at position 0 for the click.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        shadowOf(list).performItemClick(0);
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(ProductTabView.class.getName(), opened.getComponent().getClassName());
        // Sample item 1 is DRK-001, the row tapped.
        assertEquals("1", opened.getStringExtra("id"));
    }

    /** Home > Item, through the start: the search bar's keyword field and both its buttons are in a finger's reach. */
    @Test
    public void theSearchBarsButtonsSearchAndClear() throws Exception {
        StartDriver app = new StartDriver();
        app.startApp();
        // BackOffice.start() supplies the server that the sync downloads alice's data from.
        app.sync(BackOffice.start(), "alice", "alice123");
        app.tap("Home");
        app.login("alice", "alice123");
        app.back(); // the release notes shown on the first start
        app.tap("btnItem");
        app.tap("menu_search");
        app.type("input_keyword", "chips");
        app.tap("button_search");
        // The screen text is passed as the failure message, so a failing run shows what was on
        // screen.
        assertTrue(app.screen(), app.screen().contains("Total results: 1"));
        app.tap("menu_search");
        app.type("input_keyword", "chips");
        // The keyword is typed again before the clear, so an empty field shows that clear emptied
        // it.
        app.tap("button_clear");
        assertEquals("", ((TextView) app.find("input_keyword")).getText().toString());
    }
}
