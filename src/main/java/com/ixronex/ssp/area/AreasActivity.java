/*
 * Hosts the area list as a titled screen; picking an area and returning it happen in
 * AreasFragment.
 */
package com.ixronex.ssp.area;

import androidx.fragment.app.Fragment;

import com.ixronex.ssp.activities.BaseFragmentActivity;
import com.ixronex.ssp.activities.R;

public class AreasActivity extends BaseFragmentActivity {
	
	@Override
    protected void initUI() {
        super.initUI();
        this.setTitle(R.string.Area);
    }
    
	@Override
	protected Fragment initFragment() {
		return new AreasFragment();
	}
}
