/*
 * Builds the sales return approval tabs: an approvals list and a statuses list. A "Database" extra
 * forces the approvals tab on and the statuses tab off. Without it, both tabs depend on
 * SysSettings flags, and if neither flag is set no tab is added.
 */
package com.ixronex.ssp.salesreturn.approval;

import android.os.Bundle;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.base.SFATabsActivity;
import com.ixronex.ssp.settings.SysSettings;

public class SRApprovalsTabActivity extends SFATabsActivity {
    protected String database;
    protected String divisionId;
    private SysSettings sysSettings;
    private boolean moSRApprove;
    private boolean moSRHist;

    @Override
    protected void initProperties(Bundle savedInstanceState) {
        super.initProperties(savedInstanceState);
        Bundle extras = this.getExtras();
        if (extras != null) {
            this.database = extras.getString("Database");
            this.divisionId = extras.getString("DivisionId");
        }

        // Only the presence of a database name matters here; divisionId is stored but does not
        // affect which tabs appear.
        if (database != null) {
            this.moSRApprove = true;
            this.moSRHist = false;
        } else {
            sysSettings = new SysSettings(this);
            moSRApprove = sysSettings.isMoSRApprove();
            moSRHist = sysSettings.isMoSRHist();
        }
    }

    @Override
    protected void setupTabsInfo() {
        if (moSRApprove)
            addTab(R.string.approvals,R.string.sr_approvals,R.mipmap.list,SRApprovalsFragment::new);
        if (moSRHist)
            addTab(R.string.statuses,R.string.sr_statuses,R.mipmap.check_list,SRStatusesFragment::new);
    }
}
