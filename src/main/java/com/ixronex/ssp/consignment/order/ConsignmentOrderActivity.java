/*
 * Tabbed screen for one consignment order. After the base UI setup it sets the title, and
 * setupTabs registers three tabs: header, stock and order. Each tab gets a label, an icon and a
 * constructor reference for its fragment.
 */
package com.ixronex.ssp.consignment.order;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.base.SFATabsActivity;

public class ConsignmentOrderActivity extends SFATabsActivity {
    @Override
    protected void initUI() {
        super.initUI();

        setTitle(R.string.consignment_order);
    }

    @Override
    protected void setupTabsInfo() {
        addTab(R.string.Header, R.string.consignment_order, R.mipmap.home, ConsignmentOrderHdrFragment::new);
        addTab(R.string.stock, R.string.consignment_order, R.mipmap.edit, ConsignmentOrderStkFragment::new);
        addTab(R.string.Order, R.string.consignment_order, R.mipmap.cart, ConsignmentOrderDetailsFragment::new);
    }
}
