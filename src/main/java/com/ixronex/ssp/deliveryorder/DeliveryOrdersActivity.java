/*
 * Hosts DeliveryOrdersFragment under the delivery order title set after the base UI setup.
 */
package com.ixronex.ssp.deliveryorder;

import androidx.fragment.app.Fragment;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.base.SFACompatFragmentActivity;

public class DeliveryOrdersActivity extends SFACompatFragmentActivity {
    @Override
    protected void initUI() {
        super.initUI();
        setTitle(R.string.delivery_order);
    }

    @Override
    protected Fragment getFragment() {
        return new DeliveryOrdersFragment();
    }
}
