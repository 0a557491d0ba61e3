/*
 * Screen that shows the call card history list under its title.
 */
package com.ixronex.ssp.callcard.history;

import androidx.fragment.app.Fragment;

import com.ixronex.ssp.activities.BaseFragmentActivity;
import com.ixronex.ssp.activities.R;

public class CallCardsHistActivity extends BaseFragmentActivity {
    @Override
    protected void initUI() {
        super.initUI();
        setTitle(R.string.Call_Card_History);
    }

    @Override
    protected Fragment initFragment() {
        return new CallCardsHistFragment();
    }
}
