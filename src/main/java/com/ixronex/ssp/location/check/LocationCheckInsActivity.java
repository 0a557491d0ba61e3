/*
 * Hosts the check-ins list screen: it sets the title to the check-ins string and shows a new
 * LocationCheckInsFragment as its content.
 */
package com.ixronex.ssp.location.check;

import androidx.fragment.app.Fragment;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.base.SFACompatFragmentActivity;

public class LocationCheckInsActivity extends SFACompatFragmentActivity {

    @Override
    protected void initUI() {
        super.initUI();
        setTitle(R.string.check_ins);
    }

    @Override
    protected Fragment getFragment() {
        return new LocationCheckInsFragment();
    }

}
