/*
 * Hosts GPSTesterFragment as its only fragment, with the window titled by the gps_tester string
 * resource.
 */
package com.ixronex.ssp.gps;

import androidx.fragment.app.Fragment;

import com.ixronex.ssp.activities.BaseFragmentActivity;
import com.ixronex.ssp.activities.R;

public class GPSTesterActivity extends BaseFragmentActivity {
    @Override
    protected void initUI() {
        super.initUI();
        setTitle(R.string.gps_tester);
    }

    @Override
    protected Fragment initFragment() {
        return new GPSTesterFragment();
    }
}
