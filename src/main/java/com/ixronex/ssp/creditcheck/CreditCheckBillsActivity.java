/*
 * Tabbed screen of a customer's bills. preInitUI reads the CreditCheck extra before the tabs are
 * set up. setupTabs adds the credit-check tab only when that flag is true, then the open-bills
 * tab, and the title follows the label of the selected tab.
 */
package com.ixronex.ssp.creditcheck;

import android.os.Bundle;

import com.google.android.material.tabs.TabLayout;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.openbill.OpenBillsFragment;
import com.ixronex.ssp.tab.SFATabsActivity;

public class CreditCheckBillsActivity extends SFATabsActivity {
    /**
     * Stays true when the activity is started with no extras.
     */
    private boolean creditCheck = true;

    @Override
    protected void preInitUI() {
        super.preInitUI();

        autoHideTabs = true;
        tabMode = TabLayout.MODE_FIXED;

        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            // Bundle.getBoolean returns false when the key is absent, so extras without this key
            // hide the credit-check tab.
            creditCheck = bundle.getBoolean("CreditCheck");
        }
    }

    @Override
    protected void setupTabs() {
        if (creditCheck) {
            addTab(R.string.credit_check, new CreditCheckBillsFragment(), R.mipmap.check_list);
        }
        addTab(R.string.OpenBills, new OpenBillsFragment(), R.mipmap.list);
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        setTitle(adapter.getTabInfo(position).getLabel());
    }
}
