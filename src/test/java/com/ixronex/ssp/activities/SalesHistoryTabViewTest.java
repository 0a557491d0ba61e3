package com.ixronex.ssp.activities;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.ixronex.ssp.model.DoInvHdrModel;
import com.ixronex.ssp.printing.SampleData;
import com.ixronex.ssp.start.ShadowLocalActivityManager;
import com.ixronex.ssp.util.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static com.ixronex.ssp.activities.SalesReturnTest.waitFor;
import static org.junit.Assert.assertEquals;

/**
 * An invoice opened from the customer's sales history: its Header tab shows the invoice's amounts
 * (the lines' amounts before tax, taxed once), its Details tab lists the invoice's lines.
 */
@RunWith(RobolectricTestRunner.class)
public class SalesHistoryTabViewTest {
    @Test
    @Config(shadows = {ShadowLocalActivityManager.class, ShadowLocalActivityManager.RealTabHost.class,
            ShadowLocalActivityManager.RealTabSpec.class, ShadowLocalActivityManager.RealActivityGroup.class, ShadowLocalActivityManager.RealTabActivity.class})
    public void headerTaxesTheLinesOnceAndDetailsListThem() throws Exception {
        SampleData.load(RuntimeEnvironment.getApplication());
        // INV-2026-0150, as the history list's row passes it.
        Intent intent = new Intent().putExtra(DoInvHdrModel.CONTENT_URI.toString(), "2");
        SalesHistoryTabView tabs = Robolectric.buildActivity(SalesHistoryTabView.class, intent).setup().get();
        waitFor(() -> MyApplication.SALES_DETAIL_LIST.size() == 2);
        Activity header = tabs.getCurrentActivity();
        waitFor(() -> !((TextView) header.findViewById(R.id.tax_amt)).getText().toString().isEmpty());
        assertEquals("468.00 28.08 496.08", text(header, R.id.total_amt) + " " + text(header, R.id.tax_amt) + " " + text(header, R.id.nett_amt));

        tabs.getTabHost().setCurrentTab(1);
        ListView lines = tabs.getCurrentActivity().findViewById(android.R.id.list);
        waitFor(() -> lines.getCount() == 2);
        // Each row as the list draws it.
        assertEquals("1) DRK-002", code(lines, 0));
        assertEquals("2) DRK-003", code(lines, 1));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String code(ListView lines, int position) {
        return ((TextView) lines.getAdapter().getView(position, null, lines).findViewById(R.id.txtItemCode)).getText().toString();
    }
}
