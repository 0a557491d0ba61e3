/*
 * Hosts the batch picker fragment in a compat fragment screen.
 */
package com.ixronex.ssp.stock.batch;

import androidx.fragment.app.Fragment;

import com.ixronex.ssp.base.SFACompatFragmentActivity;

public class StkBatchesActivity extends SFACompatFragmentActivity {

    @Override
    protected Fragment getFragment() {
        return new StkBatchesFragment();
    }
}
