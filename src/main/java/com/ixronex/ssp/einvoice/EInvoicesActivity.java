/*
 * Hosts an EInvoicesFragment in the app's base fragment activity and sets the screen title to the
 * e-invoices string.
 */
package com.ixronex.ssp.einvoice;

import androidx.fragment.app.Fragment;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.base.SFACompatFragmentActivity;

public class EInvoicesActivity extends SFACompatFragmentActivity {
    @Override
    protected void initUI() {
        super.initUI();
        setTitle(R.string.e_invoices);
    }

    @Override
    protected Fragment getFragment() {
        return new EInvoicesFragment();
    }
}
