/*
 * Pending-sync screen with up to three tabs: an optional dashboard, the pending transactions list
 * and the sync log. Whether the dashboard appears is read from SysSettings once in initProperties,
 * so setupTabsInfo must run after it.
 */
package com.ixronex.ssp.sync.pending;

import android.os.Bundle;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.base.SFATabsActivity;
import com.ixronex.ssp.settings.SysSettings;
import com.ixronex.ssp.sync.details.SyncDetailLogsFragment;

public class PendingSyncActivity extends SFATabsActivity {
    private SysSettings sysSettings;

    private boolean moPtDashboard;

    @Override
    protected void initProperties(Bundle savedInstances) {
        super.initProperties(savedInstances);
        sysSettings = new SysSettings(this);

        moPtDashboard = sysSettings.isMoPTDsh();
    }

    @Override
    protected void setupTabsInfo() {
        if (moPtDashboard) {
            addTab(R.string.dashboard, R.string.pending_transactions, R.mipmap.home, () -> {
                return new PendingSyncDashboardFragment();
            });
        }
        addTab(R.string.transactions, R.string.pending_transactions, R.mipmap.list, () -> {
            return new PendingSyncFragment();
        });
        // The log fragment shows every session's log unless this activity was started with a
        // session_id extra.
        addTab(R.string.log, R.string.sync_log, R.mipmap.check_list, () -> new SyncDetailLogsFragment());
    }
}
