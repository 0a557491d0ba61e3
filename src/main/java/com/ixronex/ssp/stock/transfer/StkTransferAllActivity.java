/*
 * Activity whose fragment, supplied to its base class, is a new StkTransferAllFragment.
 */
package com.ixronex.ssp.stock.transfer;

import androidx.fragment.app.Fragment;

import com.ixronex.ssp.base.SFACompatFragmentActivity;

public class StkTransferAllActivity  extends SFACompatFragmentActivity {
    @Override
    protected Fragment getFragment() {
        return new StkTransferAllFragment();
    }
}
