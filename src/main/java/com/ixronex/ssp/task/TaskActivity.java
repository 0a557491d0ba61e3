/*
 * Screen for one task, with a header tab and a subtasks tab, built on the SFATabsActivity from the
 * base package. Both tabs share the activity-scoped TaskViewModel. Back on the first tab asks for
 * confirmation to quit; on the second it returns to the first tab.
 */
package com.ixronex.ssp.task;

import android.os.Bundle;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.base.SFATabsActivity;
import com.ixronex.ssp.dialog.SimpleDialog;

public class TaskActivity extends SFATabsActivity {

    @Override
    protected void initUI() {
        super.initUI();
    }

    @Override
    protected void setupTabsInfo() {
        // Tab order matters: the header tab is index 0, which onBackPressed treats as the place
        // where back means quit.
        addTab(R.string.Header, R.string.task_header, R.mipmap.edit, () -> {
            return  new TaskHdrFragment();
        });
        // The subtasks tab does not load data itself; it shows what the header tab's load call
        // posts to the shared view model.
        addTab(R.string.subtasks, R.string.task_subtasks, R.mipmap.list, () -> {
            return  new TaskSubtasksFragment();
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        if (getSelectedTabIndex() == 0) {
            SimpleDialog.quit(this, (dialog, which) -> finish()).show();
        } else {
            setTabPosition(0);
        }
    }
}
