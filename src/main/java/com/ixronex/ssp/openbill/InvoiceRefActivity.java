/*
 * Single-tab screen for invoice references. initConfig turns on autoHideTabs, initUI sets the
 * title after the base setup, and setupTabs adds one InvoiceRefFragment under the pending invoices
 * label.
 */
package com.ixronex.ssp.openbill;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.tab.SFATabsActivity;

public class InvoiceRefActivity extends SFATabsActivity {

    @Override
    protected void initConfig() {
        autoHideTabs = true;
    }

    @Override
    protected void initUI() {
        super.initUI();
        setTitle(R.string.Inv_Ref);
    }

    @Override
    protected void setupTabs() {
        adapter.addTab(getString(R.string.pending_invoices), new InvoiceRefFragment());
    }
}
