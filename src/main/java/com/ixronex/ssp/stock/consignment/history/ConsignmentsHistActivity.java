/*
 * Hosts a single consignment history fragment in the shared fragment-activity base and titles the
 * screen with the consignment string resource.
 */
package com.ixronex.ssp.stock.consignment.history;

import androidx.fragment.app.Fragment;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.base.SFACompatFragmentActivity;

public class ConsignmentsHistActivity extends SFACompatFragmentActivity {

    @Override
    protected void initUI() {
        super.initUI();

        setTitle(getString(R.string.consignment));
    }

    @Override
    protected Fragment getFragment() {
        return new ConsignmentsHistFragment();
    }
}
