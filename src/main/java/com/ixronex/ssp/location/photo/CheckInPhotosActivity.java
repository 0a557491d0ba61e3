/*
 * Tabbed screen with a single tab holding a LocationCheckInPhotoFragment, which gets the launching
 * intent's extras as its arguments; autoHideTabs is set before the UI is built.
 */
package com.ixronex.ssp.location.photo;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.tab.SFATabsActivity;

public class CheckInPhotosActivity extends SFATabsActivity {
    @Override
    protected void preInitUI() {
        autoHideTabs = true;
    }

    @Override
    protected void setupTabs() {
        LocationCheckInPhotoFragment fragment = new LocationCheckInPhotoFragment();
        fragment.setArguments(getIntent().getExtras());
        adapter.addTab(getString(R.string.Header), fragment);
    }
}
