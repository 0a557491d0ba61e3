/*
 * Hosts the check-in history screen: after base UI setup it sets the window title from a string
 * resource, and it supplies a LocationCheckinHistFragment as its content.
 */
package com.ixronex.ssp.location.check.history;

import androidx.fragment.app.Fragment;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.base.SFACompatFragmentActivity;

public class LocationCheckInHistActivity extends SFACompatFragmentActivity {
    @Override
    protected void initUI() {
        super.initUI();
        setTitle(R.string.Check_In);
    }

    @Override
    protected Fragment getFragment() {
        return new LocationCheckinHistFragment();
    }
}
