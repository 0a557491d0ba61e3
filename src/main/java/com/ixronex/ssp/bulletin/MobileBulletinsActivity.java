/*
 * Hosts the bulletin list screen, setting the Bulletin title during UI setup and supplying the
 * list fragment.
 */
package com.ixronex.ssp.bulletin;

import androidx.fragment.app.Fragment;

import com.ixronex.ssp.activities.BaseFragmentActivity;
import com.ixronex.ssp.activities.R;

public class MobileBulletinsActivity extends BaseFragmentActivity {

	@Override
	protected void initUI() {
		super.initUI();
		setTitle(R.string.Bulletin);
	}
	
	@Override
	protected Fragment initFragment() {
		return new MobileBulletinsFragment();
	}
}
