/*
 * Shows PromotionsFragment as the fragment of a BaseFragmentActivity and adds no other setup of
 * its own.
 */
package com.ixronex.ssp.promotion;

import androidx.fragment.app.Fragment;

import com.ixronex.ssp.activities.BaseFragmentActivity;

public class PromotionsActivity extends BaseFragmentActivity {
    @Override
    protected Fragment initFragment() {
        return new PromotionsFragment();
    }
}
