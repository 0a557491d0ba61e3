/*
 * Shows a new CurrenciesFragment supplied through getFragment, and sets the screen title to the
 * Currency string after the base UI setup.
 */
package com.ixronex.ssp.currency;

import androidx.fragment.app.Fragment;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.base.SFACompatFragmentActivity;

public class CurrenciesActivity extends SFACompatFragmentActivity {
    @Override
    protected void initUI() {
        super.initUI();
        setTitle(R.string.Currency);
    }

    @Override
    protected Fragment getFragment() {
        return new CurrenciesFragment();
    }
}
