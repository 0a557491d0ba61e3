/*
 * Hosts a ConsignmentQtyFragment as the activity's only fragment.
 */
package com.ixronex.ssp.stock.consignment.batch;

import androidx.fragment.app.Fragment;

import com.ixronex.ssp.base.SFACompatFragmentActivity;

public class ConsignmentQtyActivity extends SFACompatFragmentActivity {
    @Override
    protected Fragment getFragment() {
        return new ConsignmentQtyFragment();
    }
}
