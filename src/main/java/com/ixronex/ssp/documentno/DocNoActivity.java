/*
 * Single-tab screen that shows DocNoFragment under the home title, with autoHideTabs turned on
 * during pre-initialisation.
 */
package com.ixronex.ssp.documentno;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.tab.SFATabsActivity;

public class DocNoActivity extends SFATabsActivity {

    @Override
    protected void preInitUI() {
        super.preInitUI();
        autoHideTabs = true;
    }

    @Override
    protected void setupTabs() {
        addTab(R.string.home, new DocNoFragment());
    }
}
