/*
 * Hosts the device settings screen: after the base UI setup it titles the screen with the
 * device_settings string, and it supplies a DevSettingsFragment as its content.
 */
package com.ixronex.ssp.settings.device;

import androidx.fragment.app.Fragment;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.base.SFACompatFragmentActivity;

public class DevSettingsActivity extends SFACompatFragmentActivity {

    @Override
    protected void initUI() {
        super.initUI();
        setTitle(R.string.device_settings);
    }

    @Override
    protected Fragment getFragment() {
        return new DevSettingsFragment();
    }
}
