/*
 * Sets the van credit note title and hosts a VanCreditNotesFragment as its single fragment.
 */
package com.ixronex.ssp.creditnote;

import androidx.fragment.app.Fragment;

import com.ixronex.ssp.activities.BaseFragmentActivity;
import com.ixronex.ssp.activities.R;

public class VanCreditNotesActivity extends BaseFragmentActivity {

	@Override
	protected void initUI() {
		super.initUI();
		
		setTitle(R.string.van_credit_note);
	}
	
	@Override
	protected Fragment initFragment() {
		return new VanCreditNotesFragment();
	}
}
