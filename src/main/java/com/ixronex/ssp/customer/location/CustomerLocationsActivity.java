/*
 * Hosts a CustomerLocationsFragment as the content of the base fragment activity.
 */
package com.ixronex.ssp.customer.location;

import androidx.fragment.app.Fragment;

import com.ixronex.ssp.base.SFACompatFragmentActivity;

public class CustomerLocationsActivity extends SFACompatFragmentActivity {
    @Override
    protected Fragment getFragment() {
        return new CustomerLocationsFragment();
    }
}
