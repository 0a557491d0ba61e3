/*
 * Sets up a two-tab packing screen whose packing and unsync tabs both hold a PlaceholderFragment,
 * and sets tabMode to 1 after the parent's preInitUI.
 */
package com.ixronex.ssp.stock.packing;

import com.rallevia.frameworkui.placeholder.PlaceholderFragment;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.tab.SFATabsActivity;

public class PackingsActivity extends SFATabsActivity {


    @Override
    protected void preInitUI() {
        super.preInitUI();
        setTitle(R.string.packing);
        tabMode = 1;
    }

    @Override
    protected void setupTabs() {
        addTab(R.string.packing, new PlaceholderFragment(), R.mipmap.edit);
        addTab(R.string.unsync, new PlaceholderFragment(), R.mipmap.list);
    }
}
