/*
 * Screen that shows a single subtask as one header tab, built by the SFATabsActivity from the base
 * package. Pressing back on the first tab asks for confirmation before closing the screen; on any
 * other tab it returns to the first tab.
 */
package com.ixronex.ssp.task;

import android.os.Bundle;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.base.SFATabsActivity;
import com.ixronex.ssp.dialog.SimpleDialog;

public class SubtaskActivity extends SFATabsActivity {

    @Override
    protected void initUI() {
        super.initUI();
    }

    @Override
    protected void setupTabsInfo() {
        // The last argument is a lambda that builds a new SubtaskFragment when the base class asks
        // for the tab's fragment.
        addTab(R.string.Header, R.string.subtask_header, R.mipmap.edit, () -> {
            return  new SubtaskFragment();
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        if (getSelectedTabIndex() == 0) {
            // The screen finishes only when the quit dialog's button callback runs.
            SimpleDialog.quit(this, (dialog, which) -> finish()).show();
        } else {
            setTabPosition(0);
        }
    }
}
