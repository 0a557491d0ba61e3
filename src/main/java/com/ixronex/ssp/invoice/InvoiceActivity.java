/*
 * Invoice screen with header and details tabs. Pressing back on the details tab returns to the
 * header tab, and only back on the header tab closes the activity.
 */
package com.ixronex.ssp.invoice;

import com.google.android.material.tabs.TabLayout;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.tab.SFATabsActivity;

public class InvoiceActivity extends SFATabsActivity {
    @Override
    protected void preInitUI() {
        super.preInitUI();

        setTitle(R.string.Invoice);
        // Fixed mode shows both tabs at once across the width instead of scrolling them.
        tabMode = TabLayout.MODE_FIXED;
    }

    @Override
    protected void setupTabs() {
        addTab(R.string.Header, new InvoiceHeaderFragment(), R.mipmap.home);
        addTab(R.string.Details, new InvoiceDetailsFragment(), R.mipmap.list);
    }

    @Override
    public void onBackPressed() {
        if (getSelectedTabIndex() == 0) {
            this.finish();
        } else {
            setTabPosition(0);
        }
    }
}
