/*
 * Runs the tax info request screen as tabs: a header tab always, and a photos tab only when a
 * system setting allows photos. It renames the photos tab with the current photo count from the
 * activity-scoped photo view model, and back returns to the first tab before offering to quit.
 */
package com.ixronex.ssp.taxinforequest;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProviders;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.base.SFATabsActivity;
import com.ixronex.ssp.dialog.SimpleDialog;
import com.ixronex.ssp.settings.SysSettings;

public class TaxInfoRequestActivity extends SFATabsActivity {
    private boolean showPhotoTab;

    @Override
    protected void initProperties(Bundle b) {
        super.initProperties(b);
        SysSettings settings = new SysSettings();
        // A setting of zero or below hides the photos tab.
        showPhotoTab = settings.getMoTaxInfoReqPhotos() > 0;
    }

    @Override
    protected void setupTabsInfo() {
        addTab(R.string.Header, R.string.Header, R.mipmap.edit, () -> {
            return new TaxInfoRequestFragment();
        });
        if (showPhotoTab) {
            addTab(R.string.photos, R.string.photos, R.mipmap.photo_lib, () -> {
                return new TaxInfoRequestPhotoFragment();
            });
        }
    }

    @Override
    protected void initUI() {
        super.initUI();

        bindViewModels();
    }

    @Override
    protected void bindViewModels() {
        TaxInfoRequestPhotoViewModel photosVM = ViewModelProviders.of(this).get(TaxInfoRequestPhotoViewModel.class);
        photosVM.getPhotos().observe(this, photos -> {
            if (photos != null) {
                // Index 1 is the photos tab because it is added right after the header tab.
                adapter.renameTab(1, getString(R.string.photos_n, photos.size()));
            }
        });
    }

    @Override
    public void onBackPressed() {
        // On the first tab, back asks to quit and finishes from the dialog callback; on any other
        // tab it only returns to the first tab.
        if (mBinding.viewPager.getCurrentItem() == 0) {
            SimpleDialog.quit(this, (_dialog, which) -> {
                finish();
            }).show();
        } else {
            mBinding.viewPager.setCurrentItem(0);
        }
    }
}
