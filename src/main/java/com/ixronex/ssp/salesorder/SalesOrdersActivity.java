/*
 * Sales order screen: initUI sets the sales order title, and getFragment returns a new
 * SalesOrdersFragment on every call.
 */
package com.ixronex.ssp.salesorder;

import androidx.fragment.app.Fragment;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.base.SFACompatFragmentActivity;

public class SalesOrdersActivity extends SFACompatFragmentActivity {

    @Override
    protected void initUI() {
        super.initUI();

        setTitle(R.string.sales_order);
    }

    @Override
    protected Fragment getFragment() {
        return new SalesOrdersFragment();
    }
}
