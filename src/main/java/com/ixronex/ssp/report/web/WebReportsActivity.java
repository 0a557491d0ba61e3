/*
 * Activity that shows WebReportsFragment under the Report title.
 */
package com.ixronex.ssp.report.web;

import androidx.fragment.app.Fragment;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.base.SFACompatFragmentActivity;

public class WebReportsActivity extends SFACompatFragmentActivity {
    @Override
    protected void initUI() {
        super.initUI();
        setTitle(R.string.Report);
    }

    @Override
    protected Fragment getFragment() {
        // A new fragment instance is returned on each call.
        return new WebReportsFragment();
    }
}
