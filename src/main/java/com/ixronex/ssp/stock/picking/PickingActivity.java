/*
 * Hosts the picking screen as a Header tab and a Details tab, which share an activity-scoped
 * PickingViewModel. A non-null status filter from that model switches to Details. Back on Details
 * returns to Header, and back on Header asks for confirmation before finishing.
 */
package com.ixronex.ssp.stock.picking;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.dialog.SimpleDialog;
import com.ixronex.ssp.tab.SFATabsActivity;

public class PickingActivity extends SFATabsActivity {
    protected PickingViewModel pickingVM;
    
    @Override
    protected void preInitUI() {
        super.preInitUI();
        setTitle(R.string.picking);
        tabMode = 1;
    }

    @Override
    protected void setupTabs() {
        addTab(R.string.Header, new PickingHdrFragment(), R.mipmap.edit);
        addTab(R.string.Details, new PickingDetailsFragment(), R.mipmap.list);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindViewModels();
    }

    protected void bindViewModels() {
        // The model is scoped to this activity, so a fragment that requests it from the activity
        // gets the same instance.
        pickingVM = new ViewModelProvider(this).get(PickingViewModel.class);
        pickingVM.getStatusFilter().observe(this, status -> {
            if (status != null) {
                setTabPosition(1);
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (getSelectedTabIndex() == 0) {
            SimpleDialog.quit(this, ((dialog, which) -> {
                finish();
            })).show();
        }
        else {
            setTabPosition(0);
        }
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);

        // The action bar is shown again on every page change.
        showActionBar(true);
    }
}
