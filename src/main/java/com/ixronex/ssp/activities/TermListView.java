/*
 * Screen that sets its title to the Term string and shows a TermsFragment as its content.
 */
package com.ixronex.ssp.activities;

import androidx.fragment.app.Fragment;

import com.ixronex.ssp.term.TermsFragment;

public class TermListView extends BaseFragmentActivity {
	
	@Override
	protected void initUI() {
		super.initUI();
		this.setTitle(R.string.Term);
	}
	
	@Override
	protected Fragment initFragment() {
		return new TermsFragment();
	}
}
