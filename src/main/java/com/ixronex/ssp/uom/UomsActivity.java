/*
 * Hosts UomsFragment in a BaseFragmentActivity, whose hooks supply the fragment and set the title
 * from the UOM string resource.
 */
package com.ixronex.ssp.uom;

import androidx.fragment.app.Fragment;

import com.ixronex.ssp.activities.BaseFragmentActivity;
import com.ixronex.ssp.activities.R;

public class UomsActivity extends BaseFragmentActivity {
    @Override
    protected void initUI() {
        super.initUI();

        setTitle(R.string.UOM);
    }

    @Override
    protected Fragment initFragment() {
        return new UomsFragment();
    }
}
