/*
 * Supplies a SalesHistFragment as the screen's content and, in initUI, sets the sales history
 * title after the base setup runs.
 */
package com.ixronex.ssp.sales.history;

import androidx.fragment.app.Fragment;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.base.SFACompatFragmentActivity;

public class SalesHistActivity extends SFACompatFragmentActivity {
    @Override
    protected void initUI() {
        super.initUI();

        setTitle(R.string.sales_hist);
    }

    @Override
    protected Fragment getFragment() {
        return new SalesHistFragment();
    }
}
