/*
 * Shows a new CallCardDeliveryFragment through the shared fragment activity base and, after the
 * base UI setup, titles the screen with the delivery details string.
 */
package com.ixronex.ssp.callcard.delivery;

import androidx.fragment.app.Fragment;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.base.SFACompatFragmentActivity;

public class CallCardDeliveryActivity extends SFACompatFragmentActivity {
    @Override
    protected void initUI() {
        super.initUI();

        setTitle(R.string.Delivery_Details);
    }

    @Override
    protected Fragment getFragment() {
        return new CallCardDeliveryFragment();
    }
}
