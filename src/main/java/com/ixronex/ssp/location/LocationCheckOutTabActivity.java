/*
 * Tabbed check-out screen with a header tab and an optional photos tab, shown when the
 * "moCheckinPhotos" system setting parses to a positive integer. preInitUI sets that flag and the
 * tab options before setupTabs and bindViewModels read them. The photos fragment gets type "O" in
 * its arguments, and its tab title tracks the photo count in the shared view model.
 */
package com.ixronex.ssp.location;

import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.tabs.TabLayout;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.location.check.LocationCheckOutFragment;
import com.ixronex.ssp.location.photo.CheckInViewModel;
import com.ixronex.ssp.location.photo.CheckinPhotoFragment;
import com.ixronex.ssp.tab.SFATabsActivity;
import com.ixronex.ssp.util.MyApplication;

public class LocationCheckOutTabActivity extends SFATabsActivity {
    private static final String TAG = "LocationCheckOutTabActivity";
    private LocationCheckOutFragment locationCheckOutView;
    private boolean showPhotoTab;

    @Override
    protected void preInitUI() {
        // A missing or unparsable setting leaves 0, so the photos tab is hidden.
        String moCheckinPhotoStr = MyApplication.SYSTEM_SETTINGS.get("moCheckinPhotos");
        int moCheckinPhoto = 0;
        if ( moCheckinPhotoStr != null ) {
            try {
                moCheckinPhoto = Integer.parseInt(moCheckinPhotoStr);
            } catch (NumberFormatException e) {
                Log.w(TAG, "Unable to parse moCheckinPhotos to integer");
            }
        }
        showPhotoTab = (moCheckinPhoto > 0);
        autoHideTabs = true;
        tabMode = TabLayout.MODE_FIXED;
    }

    protected void setupTabs() {
        // Kept in a field because onBackPressed calls it directly.
        locationCheckOutView = new LocationCheckOutFragment();
        addTab(getString(R.string.Header), locationCheckOutView, R.mipmap.edit);

        if ( showPhotoTab ) {
            Bundle args = new Bundle();
            args.putString("type", "O");
            CheckinPhotoFragment checkinPhotoView = new CheckinPhotoFragment();
            checkinPhotoView.setArguments(args);
            addTab(getString(R.string.photos), checkinPhotoView, R.mipmap.photo_lib);
        }
    }

    protected void initUI() {
        super.initUI();
        setTitle(getString(R.string.Check_Out));
        bindViewModels();
    }

    private void bindViewModels() {
        if ( showPhotoTab ) {
            CheckInViewModel viewModel = ViewModelProviders.of(this)
                    .get(CheckInViewModel.class);

            viewModel.getPhotos().observe(this, photos -> {
                if ( photos != null ) {
                    // Index 1 is the photos tab, the second tab added.
                    adapter.renameTab(1, getString(R.string.photos_n, photos.size()));
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        if(mBinding.viewPager.getCurrentItem() == 0){
            // The fragment's back handling runs before the activity's default back behavior.
            locationCheckOutView.onBackPressed();
            super.onBackPressed();
        } else {
            mBinding.viewPager.setCurrentItem(0);
        }
    }
}
