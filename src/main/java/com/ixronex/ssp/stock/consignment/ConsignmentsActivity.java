/*
 * Sets the consignments title after the base UI setup, and getFragment supplies a new
 * ConsignmentsFragment for the base activity.
 */
package com.ixronex.ssp.stock.consignment;

import androidx.fragment.app.Fragment;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.base.SFACompatFragmentActivity;

public class ConsignmentsActivity extends SFACompatFragmentActivity {

    @Override
    protected void initUI() {
        super.initUI();
        setTitle(R.string.consignments);
    }

    @Override
    protected Fragment getFragment() {
        return new ConsignmentsFragment();
    }
}
