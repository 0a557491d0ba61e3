/*
 * Activity opened by the details fragment to add or edit one consignment line; getFragment gives
 * the base class a fresh ConsignmentProductFragment.
 */
package com.ixronex.ssp.stock.consignment;

import androidx.fragment.app.Fragment;

import com.ixronex.ssp.base.SFACompatFragmentActivity;

public class ConsignmentProductActivity extends SFACompatFragmentActivity {
    public final String TAG = "ConsignmentProductActivity";

    @Override
    protected Fragment getFragment() {
        return new ConsignmentProductFragment();
    }
}
