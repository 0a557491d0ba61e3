/*
 * Hosts two tabs, the product list for choosing an item to edit and the list of unsynced edits,
 * and shows the action bar whenever a page is selected.
 */
package com.ixronex.ssp.product.edit;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.tab.SFATabsActivity;

public class EditProductsTabActivity extends SFATabsActivity {
    @Override
    protected void preInitUI() {
        super.preInitUI();
        setTitle(R.string.product_barcode);
        this.tabMode = 1;
    }

    @Override
    protected void setupTabs() {
        addTab(R.string.Product, new ProductsFragment(), R.mipmap.edit);
        addTab(R.string.unsync, new EditProductsFragment(), R.mipmap.list);
    }

    @Override
    public void onBackPressed() {
        // Back leaves the activity only from the first tab; from the second it switches to the
        // first.
        if (getSelectedTabIndex() == 0) {
            finish();
        } else {
            mBinding.viewPager.setCurrentItem(0);
        }
    }

    @Override
    public void onPageSelected(int i) {
        super.onPageSelected(i);
        showActionBar(true);
    }
}
