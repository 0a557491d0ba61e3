/*
 * Hosts an AutoPromotionFragment as the single screen content returned to the base activity's
 * getFragment hook.
 */
package com.ixronex.ssp.callcard.promo.autopromotion;

import androidx.fragment.app.Fragment;

import com.ixronex.ssp.base.SFACompatFragmentActivity;

public class AutoPromotionActivity extends SFACompatFragmentActivity {

    @Override
    protected Fragment getFragment() {
        return new AutoPromotionFragment();
    }
}
