/*
 * Shows a two-tab screen, header first and details second. Back on the details tab returns to the
 * header, and back on the header closes the activity.
 */
package com.ixronex.ssp.einvoice;

import com.google.android.material.tabs.TabLayout;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.tab.SFATabsActivity;

public class EInvoiceActivity extends SFATabsActivity {
    public EInvoiceActivity() {
        super();
    }

    /* FRAMEWORK METHODS */
    @Override
    protected void preInitUI() {
        super.preInitUI();
        setTitle(R.string.e_invoice);
        // Fixed mode gives the tabs equal width instead of letting them scroll.
        tabMode = TabLayout.MODE_FIXED;
    }

    @Override
    protected void setupTabs() {
        addTab(R.string.Header, new EInvoiceHeaderFragment(), R.mipmap.home);
        addTab(R.string.Details, new EInvoiceDetailsFragment(), R.mipmap.list);
    }

    /* OVERRIDDEN METHODS */
    @Override
    public void onBackPressed() {
        if (getSelectedTabIndex() == 0) {
            finish();
        } else {
            setTabPosition(0);
        }
    }
}
