/*
 * Two-tab collection summary screen: a per-customer list tab and a dashboard tab, both using one
 * activity-scoped ViewModel. The tabs use TabLayout's fixed mode, which spreads them across the
 * full width instead of scrolling.
 */
package com.ixronex.ssp.collection.summary;

import com.google.android.material.tabs.TabLayout;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.tab.SFATabsActivity;

public class CollectionSummaryActivity extends SFATabsActivity {

    @Override
    protected void preInitUI() {
        super.preInitUI();
        tabMode = TabLayout.MODE_FIXED;
    }

    @Override
    protected void initUI() {
        super.initUI();
        setTitle(getString(R.string.collection_summary));
    }

    @Override
    protected void setupTabs() {
        adapter.addTab(getString(R.string.By_Customer), new CollectionSummaryFragment(), R.mipmap.account);
        adapter.addTab(getString(R.string.Summary), new CollectionDashboardFragment(), R.mipmap.chart);
    }

}
