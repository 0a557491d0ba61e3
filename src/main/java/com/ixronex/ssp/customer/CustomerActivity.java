/*
 * Shows the customer screen as a main tab and an info tab, and picks the fragment for the main tab
 * from the sales-mode flags read in initProperties. On a fresh start it resets the shared check-in
 * globals in MyApplication and takes the branch id from the launch extras. Back first returns to
 * the main tab, then lets that tab's fragment finish if it is an SFAFragment.
 */
package com.ixronex.ssp.customer;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.base.SFAFragment;
import com.ixronex.ssp.base.SFATabsActivity;
import com.ixronex.ssp.model.CustomerBranchModel;
import com.ixronex.ssp.util.MyApplication;

public class CustomerActivity extends SFATabsActivity {
    protected boolean moVanSales;
    protected boolean moMerch;
    protected boolean moMerchTask;
    protected void initProperties(Bundle savedInstanceState){
        super.initProperties(savedInstanceState);
        moVanSales = sysSettings.isVanSales();
        moMerch = sysSettings.isMerch();
        moMerchTask = sysSettings.isMerchTask();
        // Only on a fresh start; when saved state is being restored, the check-in id and branch id
        // already in MyApplication are kept.
        if(savedInstanceState == null){
            MyApplication.CHECKIN_ID = "0";
            MyApplication.CHECKIN_BRANCH_ID = "";
            Bundle extras = getExtras();
            if(extras != null){
                // The extras key is the branch content URI with "/id" appended; if the key is
                // absent, the branch id stays empty.
                MyApplication.CHECKIN_BRANCH_ID = extras.getString(CustomerBranchModel.CONTENT_URI + "/id", "");
            }
        }
    }

    @Override
    protected void initUI() {
        super.initUI();

        setTitle(R.string.Customer);
    }

    @Override
    protected void setupTabsInfo() {
        addTab(R.string.main, R.mipmap.home);
        addTab(R.string.info, R.mipmap.info);
    }

    protected Fragment createTabFragment(int position){
        switch(position){
            case 0:
                return getCustomerFragment();
            case 1:
                return new CustomerInfoFragment();
        }

        // Positions other than 0 and 1 fall back to the base class.
        return super.createTabFragment(position);
    }

    protected void updateTabTitle(int position){


    }



    /**
     * The flags are tested in a fixed order, so merch wins over merch task, which wins over van
     * sales; with none set, DMS mode picks between the two remaining fragments.
     */
    protected Fragment getCustomerFragment(){
        if(moMerch){
            return new MerchCustomerFragment();
        }
        else if(moMerchTask){
            return new MerchTaskCustomerFragment();
        }
        else if(moVanSales){
            return new VanCustomerFragment();
        }
        else{
            return MyApplication.DMS_MOBILE != null ? new DMSCustomerFragment() : new CustomerFragment();
        }
    }

    @Override
    public void onBackPressed() {
        if(mBinding.viewPager.getCurrentItem() != 0){
            mBinding.viewPager.setCurrentItem(0);
        }
        else{
            if (getSelectedTabFragment() instanceof SFAFragment) {
                ((SFAFragment) getSelectedTabFragment()).finish();
            }
            else {
                this.finish();
            }
        }
    }
}
