/*
 * Hosts ItemGroup1sFragment and titles the screen with what MyApplication.getSystemSettings
 * returns for "moLblItemGroup1", given the Category string as its second argument.
 */
package com.ixronex.ssp.itemgroup1;

import androidx.fragment.app.Fragment;

import com.ixronex.ssp.activities.BaseFragmentActivity;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.util.MyApplication;

public class ItemGroup1sActivity extends BaseFragmentActivity {
    @Override
    protected void initUI(){
        super.initUI();
        setTitle(MyApplication.getSystemSettings("moLblItemGroup1", getString(R.string.Category)));
    }
    
    @Override
    protected Fragment initFragment(){
        return new ItemGroup1sFragment();
    }

}
