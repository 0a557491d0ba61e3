/*
 * Hosts the commission screens as two fixed tabs: the current record and the history list. It
 * switches to the first tab whenever the shared CommissionViewModel emits a report, so picking a
 * history row brings its detail into view.
 */
package com.ixronex.ssp.commission.view;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.tabs.TabLayout;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.commission.viewmodel.CommissionViewModel;
import com.ixronex.ssp.tab.SFATabsActivity;

public class CommissionTabActivity extends SFATabsActivity {
    private CommissionViewModel commissionVM;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        bindViewModels();
        
    }
    
    protected void bindViewModels() {
        // This is the same activity-scoped instance that both fragments fetch through
        // getActivity().
        commissionVM = new ViewModelProvider(this).get(CommissionViewModel.class);
        commissionVM.getReport().observe(this, (report) -> {
            setTabPosition(0);
        });
    }
    
    @Override
    protected void preInitUI() {
        super.preInitUI();
        
        setTitle(R.string.commission);
        
        tabMode = TabLayout.MODE_FIXED;
    }
    
    @Override
    protected void setupTabs() {
        // Tab 0 is CommissionFragment, the position that the report observer switches to.
        addTab(R.string.info, new CommissionFragment(), R.mipmap.info);
        addTab(R.string.History, new CommissionsFragment(), R.mipmap.list);
    }
}
