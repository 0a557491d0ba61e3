/*
 * Tabbed screen for one sales return approval, with a header tab and a details tab built from
 * their fragment constructors; back is handed to focusFirstTabOrFinish.
 */
package com.ixronex.ssp.salesreturn.approval;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.base.SFATabsActivity;

public class SRApprovalActivity extends SFATabsActivity {

    @Override
    protected void initUI() {
        super.initUI();
    }

    @Override
    protected void setupTabsInfo() {
        addTab(R.string.Header, R.string.Sales_Return, R.mipmap.home, SRHdrApprovalFragment::new);
        addTab(R.string.Details, R.string.Sales_Return, R.mipmap.list, SRDtlsApprovalFragment::new);
    }

    @Override
    public void onBackPressed() {
        focusFirstTabOrFinish();
    }
}
