/*
 * Sets up the collection entry screen as tabs: a header tab always, and a photos tab only when the
 * photo limit setting is positive. Before the UI is built, it clears the shared payment list, the
 * delete list and the selected currency held on MyApplication, so each opening starts with no
 * payments and a rate of 1. The photos tab title follows the size of the photo list in the shared
 * view model.
 */
package com.ixronex.ssp.collection;

import android.util.Log;

import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.tabs.TabLayout;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.tab.SFATabsActivity;
import com.ixronex.ssp.util.MyApplication;

import java.util.Vector;

public class CollectionTabActivity extends SFATabsActivity {
    private static final String TAG = CollectionTabActivity.class.getSimpleName();
    
    private boolean showPhotoTab;
    private CollectionHeaderFragment headerView;
    
    @Override
    protected void preInitUI () {
        int moDebtorPhotos = 0;
        try {
            String str = MyApplication.SYSTEM_SETTINGS.get("moDebtorPhotos");
            if (str != null) {
                moDebtorPhotos = Integer.parseInt(str);
            }
        } catch (NumberFormatException e) {
            Log.w(TAG, "Unable to parse moDebtorPhotos to integer");
        }
        showPhotoTab = moDebtorPhotos > 0;
        
        autoHideTabs = true;
        tabMode = TabLayout.MODE_FIXED;

        MyApplication.PAYMENT_LIST = new Vector<>();
        MyApplication.TO_DELETE_PAYMENT_LIST = new Vector<>();
        MyApplication.SELECTED_CURRENCY_ID = "";
        MyApplication.SELECTED_CURRENCY_SYMBOL = "";
        MyApplication.SELECTED_CURRENCY_RATE = 1d;
    }
    
    @Override
    protected void setupTabs () {
        headerView = new CollectionHeaderFragment();
        
        addTab(getString(R.string.Header), headerView, R.mipmap.edit);
        if (showPhotoTab) {
            addTab(getString(R.string.photos), new CollectionPhotosFragment(), R.mipmap.photo_lib);
        }
    }
    
    @Override
    protected void initUI () {
        super.initUI();
        
        setTitle(R.string.collection);
        
        bindViewModels();
    }
    
    private void bindViewModels () {
        if (showPhotoTab) {
            // Scoped to this activity, so it is the same instance the photos fragment gets; index
            // 1 below is the photos tab because the header tab is added first.
            CollectionViewModel vm = ViewModelProviders.of(this).get(CollectionViewModel.class);
            vm.getPhotos().observe(this, (photos) -> {
                if (photos != null) {
                    adapter.renameTab(1, getString(R.string.attachments_n, photos.size()));
                }
            });
        }
    }
    
    @Override
    public void onBackPressed() {
        // Back on the header tab is handed to the header fragment; from any other tab it returns
        // to the header tab instead of leaving the screen.
        if (mBinding.viewPager.getCurrentItem() == 0) {
            headerView.onBackPressed();
        } else {
            mBinding.viewPager.setCurrentItem(0);
        }
    }
 
}
