/*
 * Runs the old call card's list activities inside a tab host and checks the rows they load from
 * the sample database for customer 1. Each test seeds the database in signIn and may change a row
 * through db. It then calls open, which hosts the list as the third tab and waits for its first
 * rows, and tearDown resets the application after each test. The configured shadows give the tab
 * host, tab specs, activity group and tab activity their real behaviour, so the third tab actually
 * starts its activity.
 */
package com.ixronex.ssp.activities;

import static com.ixronex.ssp.activities.CustomerScreensTest.idleUntil;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;

import com.ixronex.ssp.settings.SysSettings;
import com.ixronex.ssp.start.ShadowLocalActivityManager;
import com.ixronex.ssp.stock.StockDbRulesTest;
import com.ixronex.ssp.util.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The old call card's promotion and must-sell lists, each the third tab of its tab host, for customer C0001. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowLocalActivityManager.class, ShadowLocalActivityManager.RealTabHost.class,
        ShadowLocalActivityManager.RealTabSpec.class, ShadowLocalActivityManager.RealActivityGroup.class, ShadowLocalActivityManager.RealTabActivity.class})
public class CallCardDisplayListViewsTest {
    /** A tab host as the old call card's: two tabs, then the list its intent names as the third. */
    public static class Host extends TabActivity {
        /**
         * The two placeholder tabs each build a bare View, so only the third tab starts an
         * activity: the intent passed under the tab extra.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            TabHost host = getTabHost();
            for (int i = 0; i < 2; i++) {
                host.addTab(host.newTabSpec("tab" + i).setIndicator("Tab " + i).setContent(tag -> new View(this)));
            }
            host.addTab(host.newTabSpec("list").setIndicator("List").setContent((Intent) getIntent().getParcelableExtra("tab")));
            // Index 2 is the third tab; making it current starts the list activity, which open
            // then reaches through getCurrentActivity.
            host.setCurrentTab(2);
        }
    }

    // Kept from signIn so a test can change sample rows before its list loads them.
    android.database.sqlite.SQLiteDatabase db;

    @Before
    public void signIn() throws Exception {
        db = StockDbRulesTest.loadSample();
        // These shared MyApplication selections are set before any list opens; tearDown's resetApp
        // runs after each test.
        MyApplication.USER_ID = "1";
        MyApplication.SELECTED_DIVISION = "1";
        MyApplication.SELECTED_CUSTOMER_ID = "1";
        new SysSettings(RuntimeEnvironment.getApplication()).load();
    }

    @After
    public void tearDown() throws Exception {
        StockDbRulesTest.resetApp();
    }

    // Wraps the list activity in an intent, adds the optional Type extra, and hosts it as Host's
    // third tab. It returns once the adapter holds at least one row, not a final count, so callers
    // assert the count themselves.
    private static ListView open(Class<? extends Activity> list, String type) throws InterruptedException {
        Intent tab = new Intent(RuntimeEnvironment.getApplication(), list);
        if (type != null) {
            // A string of its own, as a started activity reads its extras from a parcel on a device.
            tab.putExtra("Type", new String(type));
        }
        Host host = Robolectric.buildActivity(Host.class, new Intent().putExtra("tab", tab)).setup().get();
        ListView rows = host.getCurrentActivity().findViewById(android.R.id.list);
        // Rows appear only after the list loads, so this waits until the adapter exists and is
        // non-empty.
        idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        return rows;
    }

    @Test
    public void promotionsListTheCustomersPromotions() throws Exception {
        ListView rows = open(CallCardDisplayPromoListView.class, null);
        // The null guard turns a list that never got an adapter into a count of 0, which fails the
        // assertion instead of throwing.
        assertEquals(2, rows.getAdapter() == null ? 0 : rows.getAdapter().getCount());
    }

    @Test
    public void mustSellRowsShowTheirDescriptionsWithoutTheValidityLine() throws Exception {
        // Cola's promotion as a must-sell (type m) one.
        db.execSQL("UPDATE promotion_hdr SET promotion_type = 'm' WHERE id = 1");
        // The Type m extra matches the promotion_type just set on promotion 1, and exactly one row
        // is expected.
        ListView rows = open(CallCardDisplayMustSellListView.class, "m");
        assertEquals(1, rows.getAdapter() == null ? 0 : rows.getAdapter().getCount());
        // A fresh row view is built by the adapter, with no recycled view, so its unit price line
        // can be checked.
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals(View.GONE, row.findViewById(R.id.txtUnitPrice).getVisibility());
    }
}
