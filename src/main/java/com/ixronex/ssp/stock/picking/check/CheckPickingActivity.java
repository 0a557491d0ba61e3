/*
 * Two-tab picking check screen: a home tab for scanning and confirming, and a details tab listing
 * the invoice lines. Both tabs share one activity-scoped view model.
 */
package com.ixronex.ssp.stock.picking.check;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.base.SFATabsActivity;

public class CheckPickingActivity extends SFATabsActivity {
    @Override
    protected void setupTabsInfo(){
        addTab(R.string.home,R.string.check_picking, R.mipmap.home,
                ()->{return new CheckPickingFragment();});
        addTab(R.string.Details,R.string.check_picking,R.mipmap.list,
                ()->{return new CheckPickingDetailsFragment();});
    }
}
