/*
 * Tabbed screen with one tab for call-card orders and one for synced orders. The "type" extra
 * picks van sales captions when it is "v", and both tab fragments receive the activity's extras as
 * arguments, so they read the same type the captions were chosen from.
 */
package com.ixronex.ssp.summary.callcard;

import android.os.Bundle;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.base.SFATabsActivity;

public class CallCardSummaryActivity extends SFATabsActivity {
    private boolean isVanSales = false;

    @Override
    protected void initProperties(Bundle bundle) {
        super.initProperties(bundle);
        Bundle extra = getIntent().getExtras();
        if (extra != null) {
            // Only "v", in any case, selects van sales; a missing extra defaults to "m", giving
            // false.
            isVanSales = "v".equalsIgnoreCase(extra.getString("type", "m"));
        }
    }

    @Override
    protected void setupTabsInfo() {
        int orderCaption = isVanSales ? R.string.Van_Sales_Order : R.string.Call_card_order;
        int syncCaption = isVanSales ? R.string.Synced_Van_Sales_Order : R.string.Synced_Callcard_Order;

        // Each tab gets a lambda that builds a new fragment and passes it the activity's extras.
        addTab(orderCaption, orderCaption, R.mipmap.list, () -> {
            CallCardSummariesFragment fragment = new CallCardSummariesFragment();
            Bundle extra = getIntent().getExtras();
            fragment.setArguments(extra);

            return fragment;
        });

        addTab(syncCaption, syncCaption, R.mipmap.check_list, () -> {
            CallCardSyncedSummariesFragment fragment = new CallCardSyncedSummariesFragment();
            Bundle extra =  getIntent().getExtras();
            fragment.setArguments(extra);

            return fragment;
        });
    }
}
