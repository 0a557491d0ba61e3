/*
 * Shows the logs as tabs: it sets tab mode 1 with auto-hidden tabs, adds one crash tab backed by
 * CrashLogsFragment, and updates the title when a page is selected.
 */
package com.ixronex.ssp.log;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.tab.SFATabsActivity;

public class LogsActivity extends SFATabsActivity {
    @Override
    protected void preInitUI() {
        super.preInitUI();

        this.tabMode = 1;
        this.autoHideTabs = true;
    }

    @Override
    protected void setupTabs() {
        this.addTab(R.string.crash, new CrashLogsFragment(), R.mipmap.error);
    }

    @Override
    public void onPageSelected(int position) {
        this.updateTitle(position);
    }
}
