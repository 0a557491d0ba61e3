/*
 * Screen that titles itself with the collections string and hosts a CollectionsHistoryFragment as
 * its single fragment, through the base activity's initUI and initFragment hooks.
 */
package com.ixronex.ssp.collection.history;

import androidx.fragment.app.Fragment;

import com.ixronex.ssp.activities.BaseFragmentActivity;
import com.ixronex.ssp.activities.R;

public class CollectionsHistoryActivity extends BaseFragmentActivity {

    @Override
    protected void initUI() {
        super.initUI();
        setTitle(R.string.collections);
    }

    @Override
    protected Fragment initFragment() {
        return new CollectionsHistoryFragment();
    }
}
