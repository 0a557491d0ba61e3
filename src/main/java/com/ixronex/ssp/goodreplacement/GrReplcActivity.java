package com.ixronex.ssp.goodreplacement;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.tab.SFATabsActivity;
import com.ixronex.ssp.util.MyApplication;

import java.util.HashMap;
import java.util.Vector;

/**
 * One good replacement document: header and details tabs, each given the activity's extras. The
 * header fragment loads the document named by "id", or starts one for the customer passed.
 */
public class GrReplcActivity extends SFATabsActivity {
    @Override
    protected void preInitUI() {
        setTitle(R.string.gr_replc);
        this.tabMode = TabLayout.MODE_FIXED;
        MyApplication.SALES_DETAIL_LIST = new Vector<>();
        MyApplication.TO_DELETE_SALES_DETAIL_LIST = new Vector<>();
        MyApplication.DELIVERY_DETAILS = new HashMap<>();
        MyApplication.PHOTOS = new Vector<>();
    }

    @Override
    protected void setupTabs() {
        Fragment fragment = new GrReplcHeaderFragment();
        fragment.setArguments(getIntent().getExtras());
        addTab(R.string.Header, fragment, R.mipmap.home);

        fragment = new GrReplcDetailsFragment();
        fragment.setArguments(getIntent().getExtras());
        addTab(R.string.Details, fragment, R.mipmap.list);
    }
}
