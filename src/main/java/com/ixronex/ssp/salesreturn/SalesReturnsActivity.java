/*
 * Sets the title to the sales return string and uses SalesReturnsFragment as the single fragment
 * the base activity hosts.
 */
package com.ixronex.ssp.salesreturn;

import androidx.fragment.app.Fragment;

import com.ixronex.ssp.activities.BaseFragmentActivity;
import com.ixronex.ssp.activities.R;

public class SalesReturnsActivity extends BaseFragmentActivity {
	
	@Override
	protected void initUI(){
		super.initUI();
		setTitle(R.string.Sales_Return);
	}
	
	@Override
	protected Fragment initFragment() {
		return new SalesReturnsFragment();
	}

}
