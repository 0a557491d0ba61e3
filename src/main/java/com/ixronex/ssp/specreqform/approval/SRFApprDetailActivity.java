/*
 * Builds a two-tab screen, detail first and remark second, and each tab creates a new fragment
 * through a factory lambda.
 */
package com.ixronex.ssp.specreqform.approval;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.base.SFATabsActivity;

public class SRFApprDetailActivity extends SFATabsActivity {
    @Override
    protected void setupTabsInfo() {
        addTab(R.string.detail, R.string.spec_req_form, R.mipmap.home, () -> new SRFApprDetailFragment());
        addTab(R.string.Remark, R.string.spec_req_form, R.mipmap.edit, () -> new SRFApprRemarkFragment());
    }
}
