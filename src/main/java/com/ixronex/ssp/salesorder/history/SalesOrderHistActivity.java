/*
 * Shows SalesOrderHistFragment as its content and titles the screen with the sales order history
 * string.
 */
package com.ixronex.ssp.salesorder.history;

import androidx.fragment.app.Fragment;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.base.SFACompatFragmentActivity;

public class SalesOrderHistActivity extends SFACompatFragmentActivity {
	@Override 
	protected void initUI(){
		super.initUI();
		this.setTitle(R.string.sales_order_hist);
	}
	
	@Override
	protected Fragment getFragment(){
		return new SalesOrderHistFragment();
	}
}
