/*
 * Hosts PurchaseOrdersFragment under the purchase orders title.
 */
package com.ixronex.ssp.purchaseorder;

import androidx.fragment.app.Fragment;

import com.ixronex.ssp.activities.BaseFragmentActivity;
import com.ixronex.ssp.activities.R;

public class PurchaseOrdersActivity extends BaseFragmentActivity {
    @Override
    protected void initUI() {
        super.initUI();

        setTitle(R.string.purchase_orders);
    }

    @Override
    protected Fragment initFragment() {
        return new PurchaseOrdersFragment();
    }
}
