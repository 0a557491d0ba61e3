/*
 * Tab activity with two order summary tabs, one for current orders and one for synced orders. The
 * "type" extra picks the tab titles: "v" in any letter case gives the van sales titles, while any
 * other value or a missing extra gives the call card titles. Both fragments receive the same
 * intent extras, so both read the same type.
 */
package com.ixronex.ssp.activities;

import android.os.Bundle;

import com.ixronex.ssp.R;
import com.ixronex.ssp.tab.SFATabsActivity;

public class CallCardSummaryView extends SFATabsActivity {
    private boolean isVanSales = false;


    @Override
    protected void preInitUI() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String type = bundle.getString("type", "m");
            this.isVanSales = "v".equalsIgnoreCase(type);
        }
        tabMode = 1;
    }

    @Override
    protected void setupTabs() {
        String so_call = getString(isVanSales ? R.string.Van_Sales_Order : R.string.Call_card_order);
        String so_synch_call = getString(isVanSales ? R.string.Synced_Van_Sales_Order : R.string.Synced_Callcard_Order);

        CallCardSummaryListViewV2 frag_so_call_summary = new CallCardSummaryListViewV2();
        frag_so_call_summary.setArguments(getIntent().getExtras());
        addTab(so_call, frag_so_call_summary, R.mipmap.list);

        CallCardSyncedSummaryListViewV2 frag_so_synch_call_summary = new CallCardSyncedSummaryListViewV2();
        frag_so_synch_call_summary.setArguments(getIntent().getExtras());
        addTab(so_synch_call, frag_so_synch_call_summary, R.mipmap.check_list);
    }

    @Override
    public void onPageSelected(int i) {
        super.onPageSelected(i);
        // Refreshes the title on each page change from the selected tab index.
        updateTitle(getSelectedTabIndex());
    }
}
