/*
 * Shows the branch list by hosting a BranchesFragment in an activity titled with the Branch
 * string.
 */
package com.ixronex.ssp.activities;

import androidx.fragment.app.Fragment;

import com.ixronex.ssp.customer.branch.BranchesFragment;

public class DeliveryAddrListView extends BaseFragmentActivity {

	@Override
	protected void initUI(){
		super.initUI();
		setTitle(R.string.Branch);
	}
	
	@Override
	protected Fragment initFragment() {
		
		return new BranchesFragment();
	}

}
