/*
 * Tabbed check-in screen with a header tab and, when the "moCheckinPhotos" system setting parses
 * to a positive integer, a photos tab. setupTabsInfo and bindViewModels read showPhotoTab, so they
 * rely on initProperties having run first. The photos tab title tracks the photo count from the
 * shared view model.
 */
package com.ixronex.ssp.location;

import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.ViewModelProviders;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.base.SFAFragment;
import com.ixronex.ssp.base.SFATabsActivity;
import com.ixronex.ssp.location.check.LocationCheckInFragment;
import com.ixronex.ssp.location.photo.CheckInViewModel;
import com.ixronex.ssp.location.photo.CheckinPhotoFragment;
import com.ixronex.ssp.util.MyApplication;

public class LocationCheckInTabActivity extends SFATabsActivity {
    private static final String TAG = "LocationCheckInTabActivity";
    private boolean showPhotoTab;

    @Override
    protected void initProperties(Bundle savedInstanceState) {
        super.initProperties(savedInstanceState);

        // A missing or unparsable setting leaves 0 and hides the photos tab; "2" shows it, "abc"
        // logs a warning and hides it.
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
    }

    protected void setupTabsInfo() {
        addTab(R.string.Header, R.string.Header, R.mipmap.edit, () -> {
            return new LocationCheckInFragment();
        });

        if ( showPhotoTab ) {
            addTab(R.string.photos, R.string.photos, R.mipmap.photo_lib, () -> {
                return new CheckinPhotoFragment();
            });
        }
    }

    protected void initUI() {
        super.initUI();
        bindViewModels();
    }

    protected void bindViewModels() {
        if ( showPhotoTab ) {
            CheckInViewModel viewModel = ViewModelProviders.of(this)
                    .get(CheckInViewModel.class);

            viewModel.getPhotos().observe(this, photos -> {
                if ( photos != null ) {
                    // Index 1 is the photos tab because it is added second, right after the header
                    // tab.
                    adapter.renameTab(1, getString(R.string.photos_n, photos.size()));
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // On the first tab back closes the screen, through the fragment's finish when it is an
        // SFAFragment; on any other tab it returns to the first tab.
        if(mBinding.viewPager.getCurrentItem() == 0){
            if(getSelectedTabFragment() instanceof SFAFragment) {
                ((SFAFragment) getSelectedTabFragment()).finish();
            }else{
                finish();
            }
        } else {
            mBinding.viewPager.setCurrentItem(0);
        }
    }
}
