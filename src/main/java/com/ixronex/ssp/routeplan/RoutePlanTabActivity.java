/*
 * Builds the route-plan tab screen. It shows the route list tab first, a visit-suggestion tab only
 * when the "ShowSuggest" extra is true, and a summary tab last. The title is refreshed whenever
 * the selected page changes.
 */
package com.ixronex.ssp.routeplan;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.tab.SFATabsActivity;

public class RoutePlanTabActivity extends SFATabsActivity {
    private boolean showSuggest;

    @Override
    protected void preInitUI() {
        super.preInitUI();
        tabMode = 1;
        // The extra defaults to false, which leaves only two tabs. The summary tab index then
        // depends on this flag.
        showSuggest = getIntent().getBooleanExtra("ShowSuggest", false);
    }

    @Override
    protected void setupTabs() {
        addTab(R.string.route_plan, new RoutePlanFragment(), R.mipmap.direction);
        if (showSuggest) {
            addTab(R.string.cust_visit_suggest, new VisitSuggestFragment(), R.mipmap.bulb);
        }
        addTab(R.string.Summary, new RoutePlanSummaryFragment(), R.mipmap.chart);
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);

        // Runs after the base class handles the selection, so the title reflects the newly
        // selected tab.
        updateTitle( getSelectedTabIndex() );
    }
}
