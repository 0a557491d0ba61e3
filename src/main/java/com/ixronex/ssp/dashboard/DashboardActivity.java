/*
 * Hosts the sales dashboard screen: the base activity builds the UI, while this subclass sets the
 * title and supplies an overview chart fragment as the content.
 */
package com.ixronex.ssp.dashboard;

import androidx.fragment.app.Fragment;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.base.SFACompatFragmentActivity;

public class DashboardActivity extends SFACompatFragmentActivity {

    @Override
    protected void initUI() {
        super.initUI();

        setTitle(R.string.sales_dashboard);
    }

    @Override
    protected Fragment getFragment() {
        return new OverviewChartFragment();
    }
}
