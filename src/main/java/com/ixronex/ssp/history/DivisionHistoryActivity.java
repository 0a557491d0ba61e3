/*
 * Hosts DivisionHistoryFragment and titles the screen with the History_Division string, resolved
 * through getString before it is set.
 */
package com.ixronex.ssp.history;

import androidx.fragment.app.Fragment;

import com.ixronex.ssp.activities.BaseFragmentActivity;
import com.ixronex.ssp.activities.R;

public class DivisionHistoryActivity extends BaseFragmentActivity {
    @Override
    protected void initUI() {
        super.initUI();
        setTitle(getString(R.string.History_Division));
    }

    @Override
    protected Fragment initFragment() {
        return new DivisionHistoryFragment();
    }
}
