/*
 * Hosts ItemGroup2sFragment and titles the screen with what MyApplication.getSystemSettings
 * returns for "moLblItemGroup2", given the Brand string as its second argument.
 */
package com.ixronex.ssp.itemgroup2;

import androidx.fragment.app.Fragment;

import com.ixronex.ssp.activities.BaseFragmentActivity;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.util.MyApplication;

public class ItemGroup2sActivity extends BaseFragmentActivity {
    @Override
    protected void initUI(){
        super.initUI();
        setTitle(MyApplication.getSystemSettings("moLblItemGroup2", getString(R.string.Brand)));
    }
    
    @Override
    protected Fragment initFragment(){
        return new ItemGroup2sFragment();
    }

}
