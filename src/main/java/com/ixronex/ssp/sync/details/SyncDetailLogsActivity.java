/*
 * Tabbed screen holding one log tab backed by SyncDetailLogsFragment, with its tab bar
 * auto-hidden.
 */
package com.ixronex.ssp.sync.details;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.tab.SFATabsActivity;

public class SyncDetailLogsActivity extends SFATabsActivity {
    @Override
    protected void preInitUI() {
        super.preInitUI();

        // Assigned after super.preInitUI so they override whatever it sets.
        autoHideTabs = true;
        // fixed tab mode
        tabMode = 1;
    }

    @Override
    protected void setupTabs() {
        addTab(R.string.log, new SyncDetailLogsFragment());
    }
}
