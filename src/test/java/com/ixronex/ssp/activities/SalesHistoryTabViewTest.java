/*
 * Robolectric tests of the sales history's invoice screen. One test builds the tab view straight
 * from an intent that carries an invoice header id, then reads the Header tab's amount fields and
 * the Details tab's list rows. The other reaches the same invoice through StartDriver's taps and
 * compares the background colours of the tab labels. Both need the shadows in their Config so that
 * real tab hosts and activity groups run, and the back-office server is stopped after each test.
 */
package com.ixronex.ssp.activities;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.ixronex.ssp.model.DoInvHdrModel;
import com.ixronex.ssp.printing.SampleData;
import com.ixronex.ssp.start.ShadowLocalActivityManager;
import com.ixronex.ssp.start.StartDriver;
import com.ixronex.ssp.util.MyApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ssp.server.BackOffice;

import static com.ixronex.ssp.activities.SalesReturnTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/**
 * An invoice opened from the customer's sales history: its Header tab shows the invoice's amounts
 * (the lines' amounts before tax, taxed once), its Details tab lists the invoice's lines.
 */
@RunWith(RobolectricTestRunner.class)
public class SalesHistoryTabViewTest {
    @After
    public void stopServer() {
        // Runs after every test in the class, so the server started by the start-through test does
        // not outlive it.
        BackOffice.stop();
    }

    @Test
    @Config(shadows = {ShadowLocalActivityManager.class, ShadowLocalActivityManager.RealTabHost.class,
            ShadowLocalActivityManager.RealTabSpec.class, ShadowLocalActivityManager.RealActivityGroup.class, ShadowLocalActivityManager.RealTabActivity.class})
    public void headerTaxesTheLinesOnceAndDetailsListThem() throws Exception {
        SampleData.load(RuntimeEnvironment.getApplication());
        // INV-2026-0150, as the history list's row passes it.
        Intent intent = new Intent().putExtra(DoInvHdrModel.CONTENT_URI.toString(), "2");
        SalesHistoryTabView tabs = Robolectric.buildActivity(SalesHistoryTabView.class, intent).setup().get();
        // The lines arrive in the shared SALES_DETAIL_LIST after the screen is set up; waiting for
        // both keeps the checks from reading a half-loaded invoice.
        waitFor(() -> MyApplication.SALES_DETAIL_LIST.size() == 2);
        Activity header = tabs.getCurrentActivity();
        // The amount fields fill after the lines. 28.08 is 6% of 468.00 and 496.08 is their sum,
        // so a tax taken twice on lines that already hold tax would show here.
        waitFor(() -> !((TextView) header.findViewById(R.id.tax_amt)).getText().toString().isEmpty());
        assertEquals("468.00 28.08 496.08", text(header, R.id.total_amt) + " " + text(header, R.id.tax_amt) + " " + text(header, R.id.nett_amt));

        // Tab 1 is Details.
        tabs.getTabHost().setCurrentTab(1);
        // The current activity is read again after the switch because each tab runs its own
        // activity.
        ListView lines = tabs.getCurrentActivity().findViewById(android.R.id.list);
        waitFor(() -> lines.getCount() == 2);
        // Each row as the list draws it.
        assertEquals("1) DRK-002", code(lines, 0));
        assertEquals("2) DRK-003", code(lines, 1));
    }

    /** Through the start, alice's invoice from home > History > Sales: the shown tab's label stands out, and the mark moves with it. */
    @Test
    @Config(shadows = {ShadowLocalActivityManager.class, ShadowLocalActivityManager.RealTabHost.class,
            ShadowLocalActivityManager.RealTabSpec.class, ShadowLocalActivityManager.RealActivityGroup.class, ShadowLocalActivityManager.RealTabActivity.class})
    public void shownTabIsMarked() throws Exception {
        StartDriver app = new StartDriver();
        app.startApp();
        app.sync(BackOffice.start(), "alice", "alice123");
        app.tap("Home");
        app.login("alice", "alice123");
        app.back(); // the release notes shown on the first start
        app.tap("History");
        app.tap("btnSales");
        app.tap("INV-2026-0150");
        TabWidget tabs = ((TabActivity) app.top()).getTabWidget();
        // Tab 0, Header, is shown on opening, so its colour is the shown colour and tab 1's colour
        // is the other.
        int shown = color(tabs, 0);
        int other = color(tabs, 1);
        assertNotEquals(shown, other);
        app.tap("Details");
        // After tapping Details the colours must have swapped: tab 1 now has the shown colour and
        // tab 0 the other.
        assertEquals(shown + " " + other, color(tabs, 1) + " " + color(tabs, 0));
    }

    private static int color(TabWidget tabs, int index) {
        // getCurrent picks the drawable for the tab view's present state, so the colour read
        // follows selection.
        return ((ColorDrawable) tabs.getChildTabViewAt(index).getBackground().getCurrent()).getColor();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String code(ListView lines, int position) {
        // Builds the row's view afresh from the adapter, so the text checked is what the list
        // would draw rather than the raw line data.
        return ((TextView) lines.getAdapter().getView(position, null, lines).findViewById(R.id.txtItemCode)).getText().toString();
    }
}
