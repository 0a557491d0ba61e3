/*
 * Screen for the connectivity test: it titles itself with the connectivity string and supplies a
 * new ConnectivityFragment as its content.
 */
package com.ixronex.ssp.connectivity;

import androidx.fragment.app.Fragment;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.base.SFACompatFragmentActivity;

public class ConnectivityActivity extends SFACompatFragmentActivity {
    @Override
    protected void initUI() {
        super.initUI();
        
        setTitle(R.string.connectivity);
    }

    @Override
    protected Fragment getFragment() {
        return new ConnectivityFragment();
    }
}
