/*
 * Hosts the division picker fragment under the Division title; the fragment sets this activity's
 * result and finishes it.
 */
package com.ixronex.ssp.division;

import androidx.fragment.app.Fragment;

import com.ixronex.ssp.activities.BaseFragmentActivity;
import com.ixronex.ssp.activities.R;

public class DivisionsActivity extends BaseFragmentActivity {
	@Override
	protected void initUI() {
		super.initUI();
		setTitle(R.string.Division);
	}
	
	@Override
	protected Fragment initFragment() {
		return new DivisionsFragment();
	}
}
