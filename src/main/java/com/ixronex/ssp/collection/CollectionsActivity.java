/*
 * Hosts the collections list screen: the base activity's setup runs first, then the title is set,
 * and the only fragment shown is a new CollectionsFragment.
 */
package com.ixronex.ssp.collection;

import androidx.fragment.app.Fragment;

import com.ixronex.ssp.activities.BaseFragmentActivity;
import com.ixronex.ssp.activities.R;

public class CollectionsActivity extends BaseFragmentActivity {
    @Override
    protected void initUI () {
        super.initUI();
        
        setTitle(R.string.collections);
    }
    
    @Override
    protected Fragment initFragment () {
        return new CollectionsFragment();
    }
}
