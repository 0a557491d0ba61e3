/*
 * Single-tab screen for credit note references. initConfig turns on autoHideTabs, initUI sets the
 * title after the base setup, and setupTabs adds one CreditRefFragment under the pending invoices
 * label.
 */
package com.ixronex.ssp.openbill;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.tab.SFATabsActivity;

public class CreditRefActivity extends SFATabsActivity {

    @Override
    protected void initConfig() {
        autoHideTabs = true;
    }

    @Override
    protected void initUI() {
        super.initUI();
        setTitle(R.string.Cn_Ref);
    }

    @Override
    protected void setupTabs() {
        adapter.addTab(getString(R.string.pending_invoices), new CreditRefFragment());
    }
}
