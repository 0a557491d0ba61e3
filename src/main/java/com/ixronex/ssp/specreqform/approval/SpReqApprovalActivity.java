/*
 * Shows one special request in three tabs (header, details and promos) and routes the back key to
 * focusFirstTabOrFinish instead of closing directly.
 */
package com.ixronex.ssp.specreqform.approval;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.base.SFATabsActivity;

public class SpReqApprovalActivity extends SFATabsActivity {
    @Override
    protected void setupTabsInfo() {
        addTab(R.string.Header, R.string.Special_Request, R.mipmap.home, SpReqApprovalHdrFragment::new);
        addTab(R.string.Details, R.string.Special_Request, R.mipmap.list, SpReqApprovalDtlsFragment::new);
        addTab(R.string.Promo, R.string.Promo, R.mipmap.check_list, SRFPromosFragment::new);
    }

    @Override
    public void onBackPressed() {
        focusFirstTabOrFinish();
    }
}
