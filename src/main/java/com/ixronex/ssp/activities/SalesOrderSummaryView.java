/*
 * The sales order summary screen, titled to match, with one tab showing
 * SalesOrderSummaryListViewV2.
 */
package com.ixronex.ssp.activities;

import com.ixronex.ssp.tab.SFATabsActivity;

public class SalesOrderSummaryView extends SFATabsActivity {

	@Override
	protected void setupTabs() {
		setTitle(getString(R.string.sales_order_summary));
		adapter.addTab(getString(R.string.sales_order), new SalesOrderSummaryListViewV2());
	}
	
}
