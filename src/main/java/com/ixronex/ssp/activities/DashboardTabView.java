/*
 * Activity with a single sales dashboard tab holding the overview chart, with its title set and
 * tab auto-hiding turned on before setup. It also serves a user guide: displayUserGuide builds an
 * IntroDialog from the DashboardUserGuide content and shows it, and userGuideEnabled always
 * reports true.
 */
package com.ixronex.ssp.activities;

import com.ixronex.ssp.R;
import com.ixronex.ssp.dashboard.OverviewChartFragment;
import com.ixronex.ssp.guide.DashboardUserGuide;
import com.ixronex.ssp.intrface.UserGuideView;
import com.ixronex.ssp.tab.SFATabsActivity;
import com.ixronex.ssp.widgets.IntroDialog;

public class DashboardTabView extends SFATabsActivity implements UserGuideView {
    @Override
    protected void setupTabs() {
        String h = getString(R.string.sales_dashboard);
        adapter.addTab(h, new OverviewChartFragment());
    }

    @Override
    protected void preInitUI() {
        setTitle(R.string.sales_dashboard);
        // With only one tab added in setupTabs, this flag lets the tab bar hide.
        autoHideTabs = true;
    }

    @Override
    public void displayUserGuide() {
        IntroDialog introDialog = new IntroDialog(this);
        introDialog.addIntroTabs(new DashboardUserGuide(this).getContent());
        introDialog.show();
    }

    @Override
    public boolean userGuideEnabled() {
        return true;
    }
}
