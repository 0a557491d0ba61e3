/*
 * Screen that hosts DrfProductsFragment, the list of draft products, and sets its title to the
 * draft product string.
 */
package com.ixronex.ssp.product.draft;

import androidx.fragment.app.Fragment;

import com.ixronex.ssp.activities.BaseFragmentActivity;
import com.ixronex.ssp.activities.R;

public class DrfProductsActivity extends BaseFragmentActivity {
    @Override
    protected void initUI() {
        super.initUI();
        
        setTitle(R.string.draft_product);
    }
    
    @Override
    protected Fragment initFragment() {
        return new DrfProductsFragment();
    }
}
