/*
 * Sets up the stock count screen: it fixes the tab mode, sets the title, turns on autoHideTabs,
 * and then adds a single Header tab that shows the list of stock counts.
 */
package com.ixronex.ssp.stock.count;

import com.google.android.material.tabs.TabLayout;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.tab.SFATabsActivity;

public class StkCountsActivity extends SFATabsActivity {

    @Override
    protected void preInitUI() {
        super.preInitUI();
        this.tabMode = TabLayout.MODE_FIXED;
        setTitle(R.string.stock_count);
        this.autoHideTabs = true;
    }

    @Override
    protected void setupTabs() {
        addTab(R.string.Header, new StkCountsFragment(), R.mipmap.list);
    }
}
