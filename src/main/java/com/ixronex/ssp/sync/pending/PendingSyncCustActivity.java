/*
 * Single-tab screen that shows the selected customer's pending transactions through
 * PendingSyncCustFragment.
 */
package com.ixronex.ssp.sync.pending;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.base.SFATabsActivity;

public class PendingSyncCustActivity extends SFATabsActivity {

    @Override
    protected void initUI() {
        super.initUI();
        // Set after super.initUI so it overrides any title set there.
        setTitle(R.string.pending_transactions);
    }

    @Override
    protected void setupTabsInfo() {
        addTab(R.string.transactions, R.string.pending_transactions, R.mipmap.list, () -> {
            return new PendingSyncCustFragment();
        });
    }
}
