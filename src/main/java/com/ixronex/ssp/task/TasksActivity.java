/*
 * Hosts the task list screen: the inherited fragment container shows a TasksFragment, and the
 * title is set to the tasks string.
 */
package com.ixronex.ssp.task;

import androidx.fragment.app.Fragment;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.base.SFACompatFragmentActivity;

public class TasksActivity extends SFACompatFragmentActivity {
    @Override
    protected void initUI() {
        super.initUI();
        setTitle(R.string.tasks);
    }

    @Override
    protected Fragment getFragment() {
        return new TasksFragment();
    }
}
