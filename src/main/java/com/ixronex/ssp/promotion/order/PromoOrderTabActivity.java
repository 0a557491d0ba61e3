/*
 * Hosts the tabs of one promotion order. The config comes from the promotion_type extra, and
 * setupTabsInfo reads it to pick the tabs. Header and Order are always added, Group only when
 * chooseProduct is true and FOC only when chooseFoc is true, in that order.
 */
package com.ixronex.ssp.promotion.order;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.base.SFATabsActivity;
import com.ixronex.ssp.promotion.order.config.PromoConfig;
import com.ixronex.ssp.promotion.order.config.PromoConfigs;

public class PromoOrderTabActivity extends SFATabsActivity {
    protected PromoConfig config;

    @Override
    protected void initProperties(@Nullable Bundle savedInstanceState) {
        super.initProperties(savedInstanceState);
        Bundle extras = getExtras();
        if (extras != null) {
            String type = extras.getString("promotion_type");
            config = PromoConfigs.getInstance().getConfig(type);
        }
    }

    @Override
    protected void setupTabsInfo() {
        addTab(R.string.Header, R.mipmap.edit, PromoOrderHdrFragment::new);

        if (config.chooseProduct()) {
            addTab(R.string.Group, R.mipmap.check_list, PromoOrderGroupFragment::new);
        }

        addTab(R.string.Order, R.mipmap.cart, PromoOrderQtyFragment::new);

        if (config.chooseFoc()) {
            addTab(R.string.FOC, R.mipmap.list, PromoOrderFocFragment::new);
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through focusFirstTabOrFinish instead of closing the activity immediately.
        focusFirstTabOrFinish();
    }
}
