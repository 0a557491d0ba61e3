/*
 * Hosts the vendor list screen: the base activity shows the VendorsFragment returned by
 * initFragment, under the vendors title.
 */
package com.ixronex.ssp.vendor;

import androidx.fragment.app.Fragment;

import com.ixronex.ssp.activities.BaseFragmentActivity;
import com.ixronex.ssp.activities.R;

public class VendorsActivity extends BaseFragmentActivity {
    @Override
    protected void initUI() {
        super.initUI();
        setTitle(R.string.vendors);
    }

    @Override
    protected Fragment initFragment() {
        return new VendorsFragment();
    }
}
