/*
 * Hosts the batch balance list fragment and titles the screen with the batch number label.
 */
package com.ixronex.ssp.stock.batch;

import androidx.fragment.app.Fragment;

import com.ixronex.ssp.activities.BaseFragmentActivity;
import com.ixronex.ssp.activities.R;

public class StkBatchBalanceActivity extends BaseFragmentActivity {

    @Override
    protected void initUI() {
        super.initUI();
        setTitle(R.string.batch_no);
    }

    @Override
    protected Fragment initFragment() {
        return new StkBatchBalanceFragment();
    }
}
