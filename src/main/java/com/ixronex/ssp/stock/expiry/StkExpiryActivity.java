/*
 * Hosts StkExpiryFragment as the screen content, with the title set from R.string.inv_exp after
 * the base UI is set up.
 */
package com.ixronex.ssp.stock.expiry;

import androidx.fragment.app.Fragment;

import com.ixronex.ssp.activities.BaseFragmentActivity;
import com.ixronex.ssp.activities.R;

public class StkExpiryActivity extends BaseFragmentActivity {

    @Override
    protected void initUI() {
        super.initUI();
        setTitle(R.string.inv_exp);
    }

    @Override
    protected Fragment initFragment() {
        return new StkExpiryFragment();
    }
}
