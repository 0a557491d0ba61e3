/*
 * Hosts the bulletin detail screen by supplying the detail fragment to the base fragment activity.
 */
package com.ixronex.ssp.bulletin;

import androidx.fragment.app.Fragment;

import com.ixronex.ssp.base.SFACompatFragmentActivity;

public class MobileBulletinActivity extends SFACompatFragmentActivity {

	@Override
	protected Fragment getFragment() {
		return new MobileBulletinFragement();
	}
}
