/*
 * Screen that lists purchase returns: it sets the title and supplies PurchaseReturnsFragment as
 * its content.
 */
package com.ixronex.ssp.purchasereturn;

import androidx.fragment.app.Fragment;

import com.ixronex.ssp.activities.BaseFragmentActivity;
import com.ixronex.ssp.activities.R;

public class PurchaseReturnsActivity extends BaseFragmentActivity {

	@Override
	protected void initUI() {
		super.initUI();
		
		setTitle(R.string.purchase_return);
	}

	@Override
	protected Fragment initFragment() {
		return new PurchaseReturnsFragment();
	}
}
