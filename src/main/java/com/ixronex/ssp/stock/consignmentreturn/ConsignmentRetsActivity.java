/*
 * Hosts the consignment returns list fragment in the shared fragment-activity base and titles the
 * screen with the returns string resource.
 */
package com.ixronex.ssp.stock.consignmentreturn;

import androidx.fragment.app.Fragment;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.base.SFACompatFragmentActivity;

public class ConsignmentRetsActivity extends SFACompatFragmentActivity {

    @Override
    protected void initUI() {
        super.initUI();

        setTitle(R.string.consignment_rets);
    }

    @Override
    protected Fragment getFragment() {
        return new ConsignmentRetsFragment();
    }
}
