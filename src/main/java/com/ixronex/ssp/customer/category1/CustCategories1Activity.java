/*
 * Hosts CustCategories1Fragment and titles the screen with the customer-category label from
 * SysSettings. sysSettings is created in initProperties and read in initUI, so that order is
 * required.
 */
package com.ixronex.ssp.customer.category1;

import androidx.fragment.app.Fragment;

import com.ixronex.ssp.activities.BaseFragmentActivity;
import com.ixronex.ssp.settings.SysSettings;

public class CustCategories1Activity extends BaseFragmentActivity {
	private SysSettings sysSettings;
	
	@Override
	protected void initProperties() {
		super.initProperties();
		sysSettings = new SysSettings(this);
	}

	@Override
	protected void initUI() {
		super.initUI();
		this.setTitle(sysSettings.getCustCatLbl());
	}
	
	@Override
	protected Fragment initFragment() {
		return new CustCategories1Fragment();
	}
}
