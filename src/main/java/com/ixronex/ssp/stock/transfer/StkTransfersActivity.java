/*
 * Titles itself with the stock transfers string and hosts the StkTransfersFragment that
 * initFragment returns to the base activity.
 */
package com.ixronex.ssp.stock.transfer;

import androidx.fragment.app.Fragment;

import com.ixronex.ssp.activities.BaseFragmentActivity;
import com.ixronex.ssp.activities.R;

public class StkTransfersActivity extends BaseFragmentActivity {
    public StkTransfersActivity() {
        super();
    }

    @Override
    protected void initUI() {
        super.initUI();

        setTitle(R.string.stock_transfers);
    }

    @Override
    protected Fragment initFragment() {
        return new StkTransfersFragment();
    }
}
