/*
 * Hosts SalesReturnProductFragment inside the shared fragment activity base class.
 */
package com.ixronex.ssp.salesreturn;

import androidx.fragment.app.Fragment;

import com.ixronex.ssp.base.SFACompatFragmentActivity;

public class SalesReturnProductActivity extends SFACompatFragmentActivity {

    @Override
    protected Fragment getFragment() {
        return new SalesReturnProductFragment();
    }
}
