/*
 * Screen that sets the item price history title and hosts the fragment that shows the list.
 */
package com.ixronex.ssp.itemprice.history;

import androidx.fragment.app.Fragment;

import com.ixronex.ssp.activities.BaseFragmentActivity;
import com.ixronex.ssp.activities.R;

public class ItemPriceHistActivity extends BaseFragmentActivity {
    @Override
    protected void initUI() {
        super.initUI();
        setTitle(R.string.Item_Price_History);
    }

    @Override
    protected Fragment initFragment() {
        return new ItemPriceHistFragment();
    }
}
