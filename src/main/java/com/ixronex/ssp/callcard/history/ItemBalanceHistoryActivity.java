/*
 * Screen that shows the item balance history list under its title.
 */
package com.ixronex.ssp.callcard.history;

import androidx.fragment.app.Fragment;

import com.ixronex.ssp.activities.BaseFragmentActivity;
import com.ixronex.ssp.activities.R;

public class ItemBalanceHistoryActivity extends BaseFragmentActivity {
    @Override
    protected void initUI() {
        super.initUI();

        setTitle(R.string.item_bal_hist);
    }

    @Override
    protected Fragment initFragment() {
        return new ItemBalanceHistoryFragment();
    }
}
