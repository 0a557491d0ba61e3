/*
 * Hosts ProductUomsFragment as its single tab under the home label, with fixed tab mode and
 * autoHideTabs set before the UI is built.
 */
package com.ixronex.ssp.product.uom;

import com.google.android.material.tabs.TabLayout;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.tab.SFATabsActivity;

public class ProductUomsActivity extends SFATabsActivity {
    @Override
    protected void preInitUI() {
        super.preInitUI();
        tabMode = TabLayout.MODE_FIXED;
        autoHideTabs = true;
    }

    @Override
    protected void setupTabs() {
        addTab(R.string.home, new ProductUomsFragment(), R.mipmap.home);
    }
}
