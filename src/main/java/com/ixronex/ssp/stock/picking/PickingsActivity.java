/*
 * Shows the picking screen as three tabs: pickings, unsynced pickings and assignment. It keeps an
 * AssignPickingsViewModel scoped to this activity and reloads it each time the assignment tab,
 * index 2, is selected. Back on the unsynced tab returns to the first tab instead of leaving.
 */
package com.ixronex.ssp.stock.picking;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.stock.picking.assign.AssignPickingsFragment;
import com.ixronex.ssp.stock.picking.assign.AssignPickingsViewModel;
import com.ixronex.ssp.tab.SFATabsActivity;

public class PickingsActivity extends SFATabsActivity {

    protected AssignPickingsViewModel assignPickingsVM;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindViewModels();
    }

    @Override
    protected void preInitUI() {
        super.preInitUI();
        setTitle(R.string.picking);
        tabMode = 1;
    }

    @Override
    protected void setupTabs() {
        addTab(R.string.picking, new PickingsFragment(), R.mipmap.edit);
        addTab(R.string.unsync, new UnSyncPickingsFragment(), R.mipmap.list);
        addTab(R.string.assign, new AssignPickingsFragment(), R.mipmap.add_list);
    }

    @Override
    public void onBackPressed() {
        // Only tab index 1 redirects Back to the first tab; on the other tabs Back behaves as
        // usual.
        if (this.getSelectedTabIndex() == 1) {
            setTabPosition(0);
        } else {
            super.onBackPressed();
        }
    }

    protected void bindViewModels() {
        // An activity-scoped ViewModel survives configuration changes, and anything requesting it
        // from this activity gets the same instance.
        assignPickingsVM = new ViewModelProvider(this).get(AssignPickingsViewModel.class);
    }

    @Override
    public void onPageSelected(int position) {
        if (position == 2) {
            assignPickingsVM.load();
        }

        super.onPageSelected(position);
    }
}
