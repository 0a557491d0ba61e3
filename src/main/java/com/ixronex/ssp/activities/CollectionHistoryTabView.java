/*
 * Hosts a past collection in a single header tab. Before the UI is built, it resets the shared
 * payment lists and selected currency in MyApplication, with rate 1.0, so the header starts with
 * no leftovers from other screens. Back on the first tab goes to the header's own handler, which
 * closes the screen; on any other tab it returns to the first.
 */
package com.ixronex.ssp.activities;

import com.ixronex.ssp.tab.SFATabsActivity;
import com.ixronex.ssp.util.MyApplication;

import java.util.Vector;

public class CollectionHistoryTabView extends SFATabsActivity {
    private CollectionHistoryHeaderFragment headerView;

    @Override
    protected void setupTabs() {
        headerView = new CollectionHistoryHeaderFragment();
        adapter.addTab(getString(R.string.Header), headerView);
    }
    
    @Override
    protected void preInitUI() {
    	autoHideTabs = true;
        
        MyApplication.PAYMENT_LIST = new Vector<>();
        MyApplication.TO_DELETE_PAYMENT_LIST = new Vector<>();
        MyApplication.SELECTED_CURRENCY_ID = "";
        MyApplication.SELECTED_CURRENCY_SYMBOL = "";
        MyApplication.SELECTED_CURRENCY_RATE = 1.0;
    }
    
    @Override
    protected void initUI() {
    	super.initUI();
        
        setTitle(R.string.Collection_History);
    }

    @Override
    public void onBackPressed() {
        if(mBinding.viewPager.getCurrentItem() == 0) {
            headerView.onBackPressed();
        }else{
        	mBinding.viewPager.setCurrentItem(0);
        }
    }
}
