/*
 * Hosts ItemGroupsFragment and titles the screen with what MyApplication.getSystemSettings returns
 * for "moLblItemGroup", given the Group string as its second argument.
 */
package com.ixronex.ssp.itemgroup;

import androidx.fragment.app.Fragment;

import com.ixronex.ssp.activities.BaseFragmentActivity;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.util.MyApplication;

public class ItemGroupsActivity extends BaseFragmentActivity {
    @Override
    protected void initUI(){
        super.initUI();
        setTitle(MyApplication.getSystemSettings("moLblItemGroup", getString(R.string.Group)));
    }
    
    @Override
    protected Fragment initFragment(){
        return new ItemGroupsFragment();
    }

}
