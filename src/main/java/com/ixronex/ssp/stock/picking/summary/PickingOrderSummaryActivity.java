/*
 * Hosts PickingOrderSummaryFragment in the shared fragment-activity shell and titles the screen
 * with the order summary string.
 */
package com.ixronex.ssp.stock.picking.summary;

import androidx.fragment.app.Fragment;

import com.ixronex.ssp.activities.BaseFragmentActivity;
import com.ixronex.ssp.activities.R;

public class PickingOrderSummaryActivity extends BaseFragmentActivity {

	@Override
	protected void initUI() {
		super.initUI();
		this.setTitle(R.string.order_summary);
	}

	@Override
	protected Fragment initFragment() {
		return new PickingOrderSummaryFragment();
	}
}
