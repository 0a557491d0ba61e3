/*
 * Tabbed customers screen with a customers tab always, and a branches tab only when the
 * customer-branch setting is on. preInitUI fixes the tab mode, turns on automatic tab hiding and
 * reads that setting, which setupTabs then relies on. The window title follows the selected page.
 */
package com.ixronex.ssp.customer;

import com.google.android.material.tabs.TabLayout;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.customer.branch.BranchesFragment;
import com.ixronex.ssp.settings.SysSettings;
import com.ixronex.ssp.tab.SFATabsActivity;

public class CustomersActivity extends SFATabsActivity {

    protected SysSettings sysSettings;
    
    protected boolean moShowCustBrch;
    
    @Override
    protected void preInitUI() {
        super.preInitUI();
        autoHideTabs = true;
        
        tabMode = TabLayout.MODE_FIXED;
        
        sysSettings = new SysSettings(this);
        moShowCustBrch = sysSettings.isMoShowCustBrch();
    }
    
    @Override
    protected void setupTabs() {    
        addTab(R.string.customers, new CustomersFragment(), R.mipmap.account);
        if (moShowCustBrch) {
            addTab(R.string.Branch, new BranchesFragment(), R.mipmap.list);
        }
    }
    
    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        setTitle(adapter.getPageTitle(position));
    }
}
