/*
 * Hosts the invoice history screen: the base activity builds it, this class titles it Invoices,
 * and InvoiceHistFragment supplies its content.
 */
package com.ixronex.ssp.invoice.history;

import androidx.fragment.app.Fragment;

import com.ixronex.ssp.activities.BaseFragmentActivity;
import com.ixronex.ssp.activities.R;

public class InvoiceHistActivity extends BaseFragmentActivity
{
    @Override
    protected void initUI()
    {
        super.initUI();
        setTitle(R.string.invoices);
    }

    @Override
    protected Fragment initFragment()
    {
        return new InvoiceHistFragment();
    }
}
