/*
 * Supplies a new NumpadFragment through getFragment, the only hook it overrides from
 * SFACompatFragmentActivity.
 */
package com.ixronex.ssp.numpad;

import androidx.fragment.app.Fragment;

import com.ixronex.ssp.base.SFACompatFragmentActivity;

public class NumpadActivity extends SFACompatFragmentActivity {
    @Override
    protected Fragment getFragment() {
        return new NumpadFragment();
    }
}
