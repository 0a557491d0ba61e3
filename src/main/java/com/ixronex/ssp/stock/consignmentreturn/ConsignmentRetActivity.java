/*
 * Builds the consignment return screen as a tab activity with header and details tabs, setting tab
 * mode and title before the tabs are set up.
 */
package com.ixronex.ssp.stock.consignmentreturn;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.tab.SFATabsActivity;

public class ConsignmentRetActivity extends SFATabsActivity {

    @Override
    protected void preInitUI() {
        super.preInitUI();
        tabMode = 1;

        setTitle(R.string.consignment_ret);
    }

    @Override
    protected void setupTabs() {
        addTab(R.string.Header, new ConsignmentRetHeaderFragment(), R.mipmap.home);
        addTab(R.string.Details, new ConsignmentRetDetailsFragment(), R.mipmap.list);
    }
}
