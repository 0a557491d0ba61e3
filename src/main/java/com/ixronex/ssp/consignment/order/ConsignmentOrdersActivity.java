/*
 * Single-fragment screen for the list of consignment orders. After the base UI setup it sets the
 * title, and getFragment gives the base class a new ConsignmentOrdersFragment.
 */
package com.ixronex.ssp.consignment.order;

import androidx.fragment.app.Fragment;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.base.SFACompatFragmentActivity;

public class ConsignmentOrdersActivity extends SFACompatFragmentActivity {

    @Override
    protected void initUI() {
        super.initUI();

        setTitle(R.string.consignment_orders);
    }

    @Override
    protected Fragment getFragment() {
        return new ConsignmentOrdersFragment();
    }

}
