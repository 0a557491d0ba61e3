/*
 * Hosts VanLocationsFragment inside the base fragment activity and sets the screen title to the
 * Location string.
 */
package com.ixronex.ssp.location;

import androidx.fragment.app.Fragment;

import com.ixronex.ssp.activities.BaseFragmentActivity;
import com.ixronex.ssp.activities.R;

public class VanLocationsActivity extends BaseFragmentActivity {

    
    @Override
    protected void initUI() {
        super.initUI();
        setTitle(R.string.Location);
    }
    
    @Override
    protected Fragment initFragment() {
        return new VanLocationsFragment();
    }


}
