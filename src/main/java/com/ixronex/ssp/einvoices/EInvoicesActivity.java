/*
 * Screen for e-invoices: initUI sets the e-invoices title string, and getFragment supplies a new
 * EInvoicesFragment each time it is called.
 */
package com.ixronex.ssp.einvoices;

import androidx.fragment.app.Fragment;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.base.SFACompatFragmentActivity;

public class EInvoicesActivity extends SFACompatFragmentActivity {
    @Override
    protected void initUI() {
        super.initUI();
        this.setTitle(R.string.e_invoices);
    }

    @Override
    protected Fragment getFragment() {
        return new EInvoicesFragment();
    }
}
