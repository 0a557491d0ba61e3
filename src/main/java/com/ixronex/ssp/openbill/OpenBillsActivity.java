/*
 * Hosts a single OpenBillsFragment through the base fragment activity and sets the open bills
 * title after the base UI setup.
 */
package com.ixronex.ssp.openbill;

import androidx.fragment.app.Fragment;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.base.SFACompatFragmentActivity;

public class OpenBillsActivity extends SFACompatFragmentActivity {

    @Override
    protected void initUI() {
        super.initUI();
        setTitle(R.string.OpenBills);
    }

    @Override
    protected Fragment getFragment() {
        return new OpenBillsFragment();
    }
}
