/*
 * Shows ProjectsFragment as this activity's fragment and titles the screen for project search once
 * the base UI setup has run.
 */
package com.ixronex.ssp.project;

import androidx.fragment.app.Fragment;

import com.ixronex.ssp.activities.BaseFragmentActivity;
import com.ixronex.ssp.activities.R;

public class ProjectsActivity extends BaseFragmentActivity {
    @Override
    protected void initUI() {
        super.initUI();
        setTitle(R.string.Search_Project);
    }

    @Override
    protected Fragment initFragment() {
        return new ProjectsFragment();
    }
}
