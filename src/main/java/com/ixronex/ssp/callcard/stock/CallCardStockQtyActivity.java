/*
 * Hosts the call card stock quantity screen by giving the base activity a new
 * CallCardStockQtyFragment to show.
 */
package com.ixronex.ssp.callcard.stock;

import androidx.fragment.app.Fragment;

import com.ixronex.ssp.base.SFACompatFragmentActivity;

public class CallCardStockQtyActivity extends SFACompatFragmentActivity {
	@Override
	protected Fragment getFragment() {
		return new CallCardStockQtyFragment();
	}
}
