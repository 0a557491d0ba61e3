/*
 * Supplies a SalesmansFragment through initFragment and, in initUI, sets the salesman title after
 * the base setup.
 */
package com.ixronex.ssp.salesman;

import androidx.fragment.app.Fragment;

import com.ixronex.ssp.activities.BaseFragmentActivity;
import com.ixronex.ssp.activities.R;

public class SalesmansActivity extends BaseFragmentActivity {

    @Override
    protected void initUI() {
        super.initUI();

        setTitle(R.string.Salesman);
    }

    @Override
    protected Fragment initFragment() {
        return new SalesmansFragment();
    }
}
