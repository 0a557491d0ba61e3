/*
 * Hosts TaxInfoRequestsFragment in a fragment activity and titles the screen as the tax info
 * requests list.
 */
package com.ixronex.ssp.taxinforequest;

import androidx.fragment.app.Fragment;

import com.ixronex.ssp.activities.BaseFragmentActivity;
import com.ixronex.ssp.activities.R;

public class TaxInfoRequestsActivity extends BaseFragmentActivity {

    @Override
    protected void initUI() {
        super.initUI();
        setTitle(R.string.tax_info_requests);
    }

    @Override
    protected Fragment initFragment() {
        return new TaxInfoRequestsFragment();
    }
}
