/*
 * Shows a consignment as two fixed tabs, header first and then details, each backed by its own
 * fragment.
 */
package com.ixronex.ssp.stock.consignment;

import com.google.android.material.tabs.TabLayout;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.tab.SFATabsActivity;

public class ConsignmentActivity extends SFATabsActivity {
    @Override
    protected void preInitUI() {
        super.preInitUI();
        // Fixed mode spreads both tabs across the width instead of making them scroll.
        tabMode = TabLayout.MODE_FIXED;
        setTitle(R.string.consignment);
    }

    @Override
    protected void setupTabs(){
        addTab(R.string.Header, new ConsignmentHeaderFragment(), R.mipmap.home);
        addTab(R.string.Details, new ConsignmentDetailsFragment(), R.mipmap.list);
    }
}
