/*
 * Hosts AppSettingsFragment as the content of a fragment activity and gives the screen the
 * settings title.
 */
package com.ixronex.ssp.settings.app;

import androidx.fragment.app.Fragment;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.base.SFACompatFragmentActivity;

public class AppSettingsActivity extends SFACompatFragmentActivity {
    
    @Override
    protected void initUI() {
        super.initUI();
        
        setTitle(R.string.settings);
    }
    
    @Override
    protected Fragment getFragment() {
        return new AppSettingsFragment();
    }
}
