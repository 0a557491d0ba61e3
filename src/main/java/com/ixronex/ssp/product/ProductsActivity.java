/*
 * Hosts ProductsFragment as its only content fragment and sets the screen title to the Product
 * string resource.
 */
package com.ixronex.ssp.product;

import androidx.fragment.app.Fragment;

import com.ixronex.ssp.activities.BaseFragmentActivity;
import com.ixronex.ssp.activities.R;

public class ProductsActivity extends BaseFragmentActivity {
    @Override
    protected void initUI() {
        super.initUI();
        setTitle(R.string.Product);
    }

    @Override
    protected Fragment initFragment() {
        return new ProductsFragment();
    }

}
