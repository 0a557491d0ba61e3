/*
 * Hosts the credit note history list in the shared fragment activity shell, titled with the credit
 * notes string.
 */
package com.ixronex.ssp.creditnote.history;

import androidx.fragment.app.Fragment;

import com.ixronex.ssp.activities.BaseFragmentActivity;
import com.ixronex.ssp.activities.R;

public class CNHistActivity extends BaseFragmentActivity {
	protected void initUI() {
		super.initUI();
		setTitle(R.string.credit_notes);
	}

	protected Fragment initFragment() {
		return new CNHistoryFragment();
	}
}
