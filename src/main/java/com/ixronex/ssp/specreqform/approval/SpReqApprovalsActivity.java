/*
 * Hosts the special-request tabs, choosing which ones to show from the launch extras or, when no
 * database extra is given, from the system settings. initProperties sets the two flags, and
 * setupTabsInfo adds one tab for each flag that is true.
 */
package com.ixronex.ssp.specreqform.approval;

import android.os.Bundle;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.base.SFATabsActivity;
import com.ixronex.ssp.settings.SysSettings;

public class SpReqApprovalsActivity extends SFATabsActivity {
    protected String database;
    protected String divisionId;
    protected boolean moSRFApprove;
    protected boolean moSRFHist;

    @Override
    protected void initProperties(Bundle savedInstanceState) {
        super.initProperties(savedInstanceState);

        Bundle extras = getExtras();
        if (extras != null) {
            database = extras.getString("Database");
            divisionId = extras.getString("DivisionId");
        }

        // A database extra forces the approvals tab on and the history tab off. Otherwise both
        // flags come from SysSettings, and if both are false no tab is added.
        if (database != null) {
            moSRFApprove = true;
            moSRFHist = false;
        } else {
            SysSettings sysSetting = new SysSettings(this);

            moSRFApprove = sysSetting.isMoSRFApprove();
            moSRFHist = sysSetting.isMoSRFHist();
        }


    }

    @Override
    protected void setupTabsInfo() {
        // Relies on the flags already having been set by initProperties.
        if (moSRFApprove) {
            addTab(R.string.approvals, R.string.srf_approvals, R.mipmap.list, SpReqApprovalsFragment::new);
        }

        if (moSRFHist) {
            addTab(R.string.statuses, R.string.srf_statuses, R.mipmap.check_list, SRFsFragment::new);
        }
    }
}
