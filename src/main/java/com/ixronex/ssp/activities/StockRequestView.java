/*
 * A tabbed stock request screen whose setupTabs only sets the title.
 */
package com.ixronex.ssp.activities;

import com.ixronex.ssp.tab.SFATabsActivity;

public class StockRequestView extends SFATabsActivity {
	@Override
	protected void setupTabs() {
		setTitle(getString(R.string.Stock_Request));
	}
}
