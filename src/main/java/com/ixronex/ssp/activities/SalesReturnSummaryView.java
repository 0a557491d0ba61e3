/*
 * Tabbed screen holding one tab with a new SalesReturnSummaryListViewV2, titled with the trade
 * return summary string. autoHideTabs is set after the superclass preInitUI has run.
 */
package com.ixronex.ssp.activities;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.tab.SFATabsActivity;

public class SalesReturnSummaryView extends SFATabsActivity {

    @Override
    protected void preInitUI() {
        super.preInitUI();

        autoHideTabs = true;
    }

    @Override
    protected void initUI() {
        super.initUI();

        setTitle(getString(R.string.trade_return_summary));
    }

    @Override
    protected void setupTabs() {
        adapter.addTab(getString(R.string.trade_return), new SalesReturnSummaryListViewV2());
    }
}
